package com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview;

/**
 * 列表滚动到末尾附近时请求加载更多（见 SuperRecyclerView.setupMoreListener）
 */
public interface OnMoreListener {

	/**
	 * @param overallItemsCount 当前条目总数
	 * @param itemsBeforeMore 距末尾多少条时触发
	 * @param maxLastVisiblePosition 最后一个可见条目的位置
	 */
	void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
