/*
 * Sets the mode and closes the other rows, for an adapter that coordinates swipeable rows.
 */
package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe;

/**
 * 可滑动条目的开合管理（BaseSwipeAdapter 实现）
 */
public interface SwipeItemManagerInterface {

	/** Single：同时只打开一条；Multiple：可同时打开多条 */
	enum Mode {
		Single, Multiple
	}

	void setMode(Mode mode);

	Mode getMode();

	/** 收起除 layout 以外所有打开的条目 */
	void closeAllExcept(SwipeLayout layout);
}
