/*
 * Holds a horizontally scrolling row of radio-button tabs, one inflated per title. A click only
 * reports the tab's index. Highlighting happens when the caller calls changeTabTextColor, which
 * checks the matching RadioButton and sets its colour.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galdetor.mobile.R;

import java.util.List;

/**
 * 可横向滚动的一排标签（一级分类）：第 0 个子 View 是放标签的 LinearLayout，每个标签是 id 为 sub_radio_bt 的 RadioButton。
 * 点标签通知 OnTabSwitchPageChangeListener（由监听者决定是否 changeTabTextColor）。
 */
public class TabSwitchContainer extends HorizontalScrollView {

	public interface OnTabSwitchPageChangeListener {
		void onPageChanged(int position);
	}

	private LinearLayout mContainer;
	private OnTabSwitchPageChangeListener mListener;

	public TabSwitchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里没写标签容器时自己建一个
		if (getChildCount() == 0) {
			LinearLayout container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Any first child supplied by the layout must be a LinearLayout for this cast to succeed.
		// Tabs are added to it.
		mContainer = (LinearLayout) getChildAt(0);
	}

	public LinearLayout getContainer() {
		return mContainer;
	}

	public void setOnTabSwitchPageChangeListener(OnTabSwitchPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 每个标题加一个标签。一级分类只有标签、没有翻页，调用方给 viewPager 和 views 传 null，这里不用它们。
	 */
	public void setupViews(ViewPager viewPager, List<View> views, List<String> titles) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Tabs are appended after any tabs already present.
		for (int i = 0; i < titles.size(); i++) {
			// Inflated with the container as parent, which supplies layout params, but not
			// attached until the addView below.
			RadioButton tab = (RadioButton) inflater.inflate(R.layout.widget_tab_switch_item, mContainer, false);
			tab.setText(titles.get(i));
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPageChanged(position);
					}
				}
			});
			mContainer.addView(tab);
		}
	}

	/**
	 * 高亮第 position 个标签，其余恢复普通颜色。
	 */
	public void changeTabTextColor(int position) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			// Looks up sub_radio_bt within each child. It also matches when the child itself
			// carries that id.
			RadioButton tab = (RadioButton) mContainer.getChildAt(i).findViewById(R.id.sub_radio_bt);
			tab.setChecked(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.app_orange_color : R.color.app_black_color));
		}
	}
}
