/*
 * Pager adapter over a list of image URLs. Each page is a PhotoView created on demand that first
 * shows the default product picture, then the downloaded bitmap once NetroidManager's listener
 * delivers it. Taps are not handled here; they are posted to the default EventBus together with
 * the tapped view. Each page is keyed by its own view, added in instantiateItem and removed in
 * destroyItem.
 */
package com.galdetor.mobile.am.imagebrowser;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.photoview.PhotoView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;
import com.galdetor.mobile.am.imagebrowser.event.ImageBrowserViewItemOnClickEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 图片浏览：每页一张可缩放的网络图片（PhotoView）。单击图片时在 EventBus 上发送
 * ImageBrowserViewItemOnClickEvent，由 ImageBrowserActivity 关闭浏览。
 */
public class ImageBrowserAdapter extends PagerAdapter
{
	private FragmentActivity mActivity;

	private ArrayList<String> mImageUrls;

	public ImageBrowserAdapter(FragmentActivity activity, ArrayList<String> imageUrls) {
		mActivity = activity;
		mImageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mImageUrls == null ? 0 : mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final PhotoView photoView = new PhotoView(mActivity, null);
		// The placeholder stays if the download fails or yields no bitmap.
		photoView.setImageResource(R.drawable.product_detail_default_pic);
		// Declared final so the listener can name the URL in its error log.
		final String url = mImageUrls.get(position);
		NetroidManager.getBitmapFromUrl(url, new ImageLoader.ImageListener() {
			@Override
			public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
				// A null bitmap is skipped, keeping the placeholder.
				if (response.getBitmap() != null) {
					photoView.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onError(NetroidError error) {
				Mlog.log("ImageBrowserAdapter-图片加载失败-" + url + "-" + error);
			}
		});
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ImageBrowserViewItemOnClickEvent(photoView));
			}
		});
		// The page fills the pager in both directions.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
