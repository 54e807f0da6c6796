/*
 * Builds a points-history screen with four tabs, labelled all, earned, spent and expired, that
 * share one total-points label. When the view is created, findViews creates one MallPointsBasePage
 * per label, sets each page's status to its tab index as a string ("0" to "3"), and hands the
 * pages to the TabSlideContainer together with the ViewPager. Each tab switch reaches
 * onPageChanged, which asks that page to load its data. Pages call refreshMallPoints with each
 * response to update the total. The view must be inflated before findViews runs, and findViews
 * must run before any tab callback, because it fills mTabViews.
 */
package com.galdetor.mobile.am.mallpoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabSlideContainer;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabViewPager;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.mallpoints.bean.MallPointsBean;
import com.galdetor.mobile.am.mallpoints.pageview.MallPointsBasePage;

import java.util.ArrayList;
import java.util.List;

public class MallPointsFragment extends BaseFragment implements TabSlideContainer.OnTabSwitchPageChangeListener {

    public static final String TAG = MallPointsFragment.class.getSimpleName();

    /**
     * Label showing the overall point total; only refreshMallPoints writes to it, whichever tab
     * supplied the data.
     */
    private TextView fragment_mall_points_tv_value;

    private TabSlideContainer switchContainer;

    private TabViewPager mViewPager;

    /**
     * One MallPointsBasePage per tab, in tab order, so a tab index from the container is also an
     * index into this list.
     */
    private List<View> mTabViews = new ArrayList<View>();

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        Mlog.log("MallPointFragment-getNavigtionUpToFragment()");
        return null;
    }

    @Override
    protected void findViews(View view) {
        Mlog.log("MallPointFragment-findViews()");
        // findViews runs on every view creation, so clearing prevents pages from an earlier view
        // piling up ahead of the new ones and being returned by getCurrentPage.
        mTabViews.clear();
        switchContainer = (TabSlideContainer)view.findViewById(R.id.fragment_mall_points_tabcontainer);
        mViewPager = (TabViewPager)view.findViewById(R.id.viewpager);
        fragment_mall_points_tv_value = (TextView)view.findViewById(R.id.fragment_mall_points_tv_value);
        String[] statusTypes = {"全部","获得","支出","过期"};
        for (int i=0;i< statusTypes.length;i++){
            // The cast holds only while the root of fragment_mall_points_base_page is a
            // MallPointsBasePage. No parent is given because the container adds the page itself.
            MallPointsBasePage mallPointsBasePage = (MallPointsBasePage)LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mallpoints_base_page, null);
            // The page needs this fragment before its first response arrives so it can push the
            // total back through refreshMallPoints.
            mallPointsBasePage.setupController(this);
            mallPointsBasePage.status = String.valueOf(i);
            mTabViews.add(mallPointsBasePage);
        }
        switchContainer.setOnTabSwitchPageChangeListener(this);
        // The listener is registered before the tabs are set up, and the explicit
        // onPageSelected(0) that follows makes the first tab load without waiting for a user
        // swipe.
        switchContainer.setupViews(mViewPager, mTabViews, statusTypes);
        //请求数据
        switchContainer.onPageSelected(0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
    /**
     * Called by whichever page received a response. A null bean leaves the label as it was; a
     * total of "120" is shown as "120积分".
     */
    public void refreshMallPoints(MallPointsBean mallPointsBean){
        if(mallPointsBean != null){
            fragment_mall_points_tv_value.setText(mallPointsBean.getTotalPoint() + "积分");
        }
    }

    @Override
    public void onPageChanged(int jumpType) {
        //请求数据
        getCurrentPage(jumpType).requestData();
    }

    /**
     * Expects an index between 0 and 3; anything else goes past the four pages that findViews
     * created.
     */
    private MallPointsBasePage getCurrentPage(int index) {
        return (MallPointsBasePage) this.mTabViews.get(index);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Mlog.log("MallPointFragment-onCreateView()");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mall_points, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews runs before initViews, so the pages and the tab container already exist by the
        // time initViews is called.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The hosting activity must be a FrameSecondLevelActivity, since the cast is used to set the
     * action bar title before the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.fragment_mypoint_actionbar_title));
        super.onCreateOptionsMenu(menu, inflater);
    }
}
