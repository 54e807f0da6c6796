/*
 * Feeds a ViewPager one network-loaded image view per page: instantiateItem builds and adds each
 * view, and destroyItem removes it. When looping is on and the list has images, the page count
 * becomes Integer.MAX_VALUE, and page position maps to image position % image count, so the images
 * repeat. A click reports the index last passed to setCurrentPosition, not the tapped page's own
 * index, so the caller has to keep that index current as pages change.
 */
package com.galdetor.mobile.am.commoncomponents.customadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

import java.util.ArrayList;

/**
 * 图片轮播：每页一张网络图片。循环模式下页数取很大的值，第 position 页显示第 position % 图片数 张。
 * 点击图片时回调当前图片的序号（由 setCurrentPosition 告知）。
 */
public class ImagePagerAdapter extends PagerAdapter {

	public interface OnImageViewClickListener {
		void onClick(int position);
	}

	private final Context mContext;
	private final ArrayList<String> mImageUrls;
	private final int mLoadingResId;
	private final int mFailResId;
	private boolean isInfiniteLoop;
	private int mCurrentPosition;
	private OnImageViewClickListener mOnImageViewClickListener;

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, int loadingResId, int failResId) {
		mContext = context;
		mImageUrls = imageUrls;
		mLoadingResId = loadingResId;
		mFailResId = failResId;
	}

	public void setOnClickListener(OnImageViewClickListener listener) {
		mOnImageViewClickListener = listener;
	}

	public void setInfiniteLoop(boolean infiniteLoop) {
		isInfiniteLoop = infiniteLoop;
		// Notifies the pager because getCount switches between the list size and
		// Integer.MAX_VALUE.
		notifyDataSetChanged();
	}

	/** 当前显示的图片序号（0 到图片数 - 1） */
	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even in loop mode, so the pager asks for no pages and the modulo
		// in instantiateItem never runs with a zero divisor.
		return isInfiniteLoop && !mImageUrls.isEmpty() ? Integer.MAX_VALUE : mImageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NetworkImageView imageView = new NetworkImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Example: page 7 with 3 images shows image 1 (7 % 3). The loading and failure
		// placeholders come from the constructor's resource ids.
		NetroidManager.displayImage(mImageUrls.get(position % mImageUrls.size()), imageView, mLoadingResId, mFailResId);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnImageViewClickListener != null) {
					mOnImageViewClickListener.onClick(mCurrentPosition);
				}
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
