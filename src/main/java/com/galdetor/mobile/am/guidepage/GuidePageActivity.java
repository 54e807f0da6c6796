/*
 * Shows a swipeable guide whose pages come from two string arrays, one title and one text per
 * page, each labelled with an index such as 2/4. initData reads the app's version name before
 * initViews builds the pager. Only the last page's button calls enterFrame, which stores that
 * version under "isGuidePage", opens FrameTabActivity and finishes the guide.
 */
package com.galdetor.mobile.am.guidepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;

/**
 * 引导页：每个新版本首次启动时显示，最后一页的"立即体验"记下已看过的版本并进入框架。
 */
public class GuidePageActivity extends BaseFragmentActivity {

	private ViewPager guidePageVp;

	/**
	 * Version name read in initData and saved by enterFrame as the guide version already seen.
	 */
	private String versionString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		findViews();
		// initData runs before initViews so that versionString is set before any page can call
		// enterFrame.
		initData(savedInstanceState);
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews() {
		guidePageVp = (ViewPager) findViewById(R.id.guide_page_vp);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Both arrays are indexed by page position, so texts needs at least as many entries as
		// titles, which sets the page count.
		String[] titles = getResources().getStringArray(R.array.guide_page_titles);
		String[] texts = getResources().getStringArray(R.array.guide_page_texts);
		guidePageVp.setAdapter(new GuidePageAdapter(titles, texts));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		versionString = PackageUtils.getAppVersionName(this);
	}

	/**
	 * 进入框架：记下当前版本已看过引导页，WelcomeActivity 下次直接进入框架
	 */
	private void enterFrame() {
		PreferencesUtils.putString(this, "isGuidePage", versionString);
		startActivity(new Intent(this, FrameTabActivity.class));
		// Finishing removes the guide from the back stack, so back does not return to it.
		finish();
	}

	private class GuidePageAdapter extends PagerAdapter {
		private final String[] titles;
		private final String[] texts;

		GuidePageAdapter(String[] titles, String[] texts) {
			this.titles = titles;
			this.texts = texts;
		}

		@Override
		public int getCount() {
			// The page count follows titles alone.
			return titles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without being attached; it is added to the container below and returned as
			// the key that isViewFromObject compares.
			View page = LayoutInflater.from(container.getContext()).inflate(R.layout.activity_guide_page_item,
					container, false);
			((TextView) page.findViewById(R.id.guide_page_item_title)).setText(titles[position]);
			((TextView) page.findViewById(R.id.guide_page_item_text)).setText(texts[position]);
			((TextView) page.findViewById(R.id.guide_page_item_index)).setText((position + 1) + "/" + getCount());
			// 只有最后一页显示"立即体验"
			if (position == getCount() - 1) {
				// The enter button shows only on the last page; with 4 titles that is position 3.
				View enter = page.findViewById(R.id.guide_page_item_btn_enter);
				enter.setVisibility(View.VISIBLE);
				enter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enterFrame();
					}
				});
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key.
			container.removeView((View) object);
		}
	}
}
