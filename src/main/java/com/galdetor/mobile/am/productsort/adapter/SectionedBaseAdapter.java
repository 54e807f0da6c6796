package com.galdetor.mobile.am.productsort.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Flattens sections into one list: each section gives one header row followed by its item
 * rows, so with sections of 3 and 2 items the rows are H0 i i i H1 i i. Headers show even for
 * empty sections. Headers and items are two view types, so a recycled view goes back to a row
 * of its own kind.
 */
public abstract class SectionedBaseAdapter extends ShoppingcartBaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += 1 + getCountForSection(s);
		}
		return count;
	}

	/** Headers have no item: null. */
	@Override
	public Object getItem(int position) {
		return isSectionHeader(position) ? null
				: getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return isSectionHeader(position) ? position
				: getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	/** The section a flat row belongs to; rows past the end belong to the last section. */
	public int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int s = 0; s < sections; s++) {
			int end = start + 1 + getCountForSection(s);
			if (position < end) {
				return s;
			}
			start = end;
		}
		return Math.max(0, sections - 1);
	}

	/** The index of a flat row inside its section; a header gives -1. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int end = start + 1 + getCountForSection(s);
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}
}
