// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): marks a field stored as a
// column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

	/**
	 * What an insert does when a unique column's value is already stored.
	 */
	enum ConflictAction {
		ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
	}

	/** the column name; empty means the field name */
	String name() default "";

	boolean unique() default false;

	ConflictAction onUniqueConflict() default ConflictAction.FAIL;
}
