/*
 * Shows one network-loaded image page per banner in a ViewPager and passes a tapped page's banner
 * url to an optional listener. instantiateItem inflates the page view, starts its image load, adds
 * it to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem both depend on that key being the view. The listener can be set or replaced at any
 * time, because each click handler reads the field only when the tap happens.
 */
package com.galdetor.mobile.am.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.homepage.bean.BannerBean;

import java.util.ArrayList;

public class AutomaticViewPageAdapter extends PagerAdapter {


    /**
     * Held by reference, not copied, and must not be null, since getCount reads its size directly.
     */
    ArrayList<BannerBean> pageBeans;
    private BannerItemClickListener bannerItemClickListener;

    public AutomaticViewPageAdapter(ArrayList<BannerBean> pageBeans) {
        this.pageBeans = pageBeans;
    }

    @Override
    public int getCount() {
        return pageBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Mlog.log("AutomaticViewPageAdapter-instantiateItem-position=" + position);
        NetworkImageView iv = (NetworkImageView) LayoutInflater.from(
                container.getContext()).inflate(
                R.layout.homepage_automatic_topview,
                null);
        final BannerBean bannerBean = pageBeans.get(position);
        String path = bannerBean.getImgPath();
        final String url = bannerBean.getUrl();
        // The default drawable is shown until the image at path loads.
        NetroidManager.displayImage(path, iv,R.drawable.fragment_home_new_automatic_vpage_default);

        container.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mlog.log("AutomaticViewPageAdapter-用户点击了-" + v.getTag());
                // With no listener set, a tap is only logged.
                if (bannerItemClickListener != null) {
                    bannerItemClickListener.onBannerClick(url);
                }
            }
        });
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    public void setBannerItemClickListener(BannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    public interface BannerItemClickListener {
        public void onBannerClick(String url);


    }
}
