/*
 * Shows a banner's web page. onCreateView inflates the layout, then onViewCreated looks up the
 * WebView and loads the URL passed in the "bannerUrl" argument, with JavaScript enabled. The host
 * must be a FrameSecondLevelActivity, because onCreateOptionsMenu casts to it to set the title.
 */
package com.galdetor.mobile.am.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;

/**
 * 活动详情: shows the page of a home banner (argument "bannerUrl") in a WebView.
 */
public class HomeBannerFragment extends BaseFragment {
    public static final String TAG = HomeBannerFragment.class.getSimpleName();

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        webView = (WebView) view.findViewById(R.id.fragment_home_banner_webview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle; if getArguments returns null,
        // this line throws.
        String bannerUrl = getArguments().getString("bannerUrl");
        // The URL is logged before loading so the exact address can be checked.
        Mlog.log("HomeBannerFragment-bannerUrl=" + bannerUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bannerUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("活动详情");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
