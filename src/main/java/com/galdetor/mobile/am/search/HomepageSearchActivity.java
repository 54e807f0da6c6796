/*
 * Runs a keyword search screen whose input field lives in a custom action bar view built in
 * onCreateOptionsMenu, while onCreate reads the launch extras and prepares a RecyclerView that
 * first shows saved search history. Typing keeps searchStr in step with the field; a keyboard
 * editor action uppercases it and queues a network search whose listener replaces the list with
 * suggestion results. Picking a history entry, picking a suggestion, pressing the search button or
 * using the keyboard search action all end in startIntentClick, which opens the product list with
 * the category and keyword and then finishes this screen. The category values are static, so they
 * carry over between instances of this screen.
 */
package com.galdetor.mobile.am.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.magic.recyclerview.DividerItemDecoration;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.db.util.DbUtilSearchHistory;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.search.adapter.SearchAdapter;
import com.galdetor.mobile.am.search.adapter.SearchHistoryAdapter;
import com.galdetor.mobile.am.search.bean.SearchBean;
import com.galdetor.mobile.am.search.request.HomeSearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomepageSearchActivity extends BaseActionBarActivity {

    //Activity需要的传参
    //fromHome
    private static String secondType;
    /**
     * Both this and secondType are static, so an earlier instance's values stay until initViews
     * receives an extras bundle or startIntentClick blanks them.
     */
    private static String threeType;

    public static final String TAG = HomepageSearchActivity.class.getSimpleName();
    /**
     * Serves as the Context inside the anonymous listeners below.
     */
    public Activity mInstances = this;
    private View actionbar_search_clear;
    private EditText actionbar_search_et;
    private View actionbar_search_start;
    private View actionbar_search_back;
    private RecyclerView search_recyclerview_detail;
    /**
     * Overwritten by history or suggestion clicks just before navigation, and set to null when the
     * extras bundle has no productCode.
     */
    private String searchStr = "";
    private Dialog searchDialog = null;
    private HomeSearchRequest homeSearchRequest;
    /**
     * Built once by initSearchLintener during initViews and passed to every request, so
     * requestSearch depends on initViews having run.
     */
    private ResponseListener<BaseResponseBean<ArrayList<SearchBean>>> searchListener;
    /**
     * When true, startIntentClick blanks both category values so the product list receives only
     * the keyword.
     */
    private boolean fromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mlog.log("oncreate---onCreate()");
        setContentView(R.layout.fragment_homepage_search);
        Mlog.log("AAA fromHome "+fromHome);
        // Defaults to false when the launcher did not put the extra.
        fromHome = getIntent().getBooleanExtra("fromHome", false);


        // Must come before initViews, which configures the RecyclerView looked up here.
        findViews();
        initViews(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Mlog.log("oncreate---onCreateOptionsMenu");
        // The search widgets and their listeners exist only after this runs, so code touching
        // actionbar_search_et relies on the menu having been created.
        searchActionbar();
        return super.onCreateOptionsMenu(menu);
    }


    private void searchActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        View v = mInflater.inflate(R.layout.actionbar_search, null);
        //右边关闭
        actionbar_search_clear = v.findViewById(R.id.actionbar_search_clear);
        actionbar_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs afterTextChanged, which hides this button and shows
                // history again.
                actionbar_search_et.setText("");
            }
        });
        //返回
        actionbar_search_back = v.findViewById(R.id.actionbar_back_container);
        //搜索
        actionbar_search_start = v.findViewById(R.id.actionbar_search_start_container);
        //EditText
        actionbar_search_et = (EditText) v.findViewById(R.id.actionbar_search_et);

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The support action bar hosts the custom view in a Toolbar; zeroing its content insets
        // lets the search view span the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        // Runs before the TextWatcher is attached, so prefilling the launch keyword does not
        // reload the history list.
        actionbar_search_et.setText(searchStr);
        if (StringUtils.isEmpty(searchStr)) {
            actionbar_search_clear.setVisibility(View.GONE);
        } else {
            actionbar_search_clear.setVisibility(View.VISIBLE);
        }
        // Moves the cursor to the end of the prefilled text, e.g. "ABC" puts it at position 3.
        CharSequence text = actionbar_search_et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        actionbar_search_et.requestFocus();

        actionbar_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mlog.log("HomepageSearchFragment-点击了返回按钮");
                // With no category context the user goes to the home tab; otherwise back returns
                // to the product list with the current keyword and categories.
                if (StringUtils.isEmpty(secondType) && StringUtils.isEmpty(threeType)) {
                    HmdUtils.hideSoftInputWindow(mInstances, v);
                    PreferencesUtils.putInt(mInstances, "tabIndex", 0);//清除到之前的fragment，并跳到home
                    Intent mIntent = new Intent(mInstances, FrameTabActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } else {
                    startIntentClick();
                }
            }
        });


        actionbar_search_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HmdUtils.hideSoftInputWindow(mInstances, v);
                // Only a non-empty keyword not already in the history table is saved, so repeats
                // add no duplicates; navigation happens even with an empty keyword.
                if (!StringUtils.isEmpty(searchStr)) {
                    if (!DbUtilSearchHistory.selBySearch(searchStr)) {
                        DbUtilSearchHistory.addSearchHistory(searchStr);
                    }
                }

                startIntentClick();
            }
        });

        actionbar_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Mlog.log("点击了--键盘。。。" + actionId);
                if (searchStr != null) {
                    // Only the stored keyword is uppercased, not the field text, e.g. "abc" typed
                    // sends "ABC"; the next keystroke resets searchStr to the field text.
                    searchStr = searchStr.toUpperCase();
                }
                // A request is sent for any editor action. Only IME_ACTION_SEARCH with a keyword
                // leaves the screen; returning false lets the default handling of other actions go on.
                HomepageSearchActivity.this.startSearch();
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (StringUtils.isEmpty(searchStr)) {
                        // Consumes the action and stays here; startSearch has already focused the
                        // field and shown the prompt toast.
                        return true;
                    }
                    HmdUtils.hideSoftInputWindow(mInstances, v);
                    startIntentClick();
                    return true;
                }
                return false;
            }
        });
        //文字改变监听
        actionbar_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text re-displays history and hides the clear button; non-empty text only
                // shows the button.
                searchStr = s.toString();
                if (StringUtils.isEmpty(searchStr)) {
                    // When the history table is empty no new adapter is set, so earlier suggestion
                    // results stay visible.
                    addHistoryAdapter();
                    actionbar_search_clear.setVisibility(View.GONE);
                } else {
                    actionbar_search_clear.setVisibility(View.VISIBLE);
                }
            }

        });
    }


    @Override
    protected void findViews() {
        search_recyclerview_detail = (RecyclerView) findViewById(R.id.fragment_home_search_recyclerview_detail);
    }

    @Override
    protected void initViews(Bundle bundle) {

        // Without extras the static category values from a previous instance stay as they were;
        // with extras all three are overwritten, with null for any missing key.
        if (bundle != null) {
            secondType = bundle.getString("secondType");
            threeType = bundle.getString("threeType");
            searchStr = bundle.getString("productCode");
            Mlog.log("HomepageSearchActivity-initViews-secondType=" + secondType + ", threeType=" + threeType + ", searchStr=" + searchStr);
        }

        //搜索内容模块RecyclerView
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_recyclerview_detail.setLayoutManager(llManager);
        search_recyclerview_detail.addItemDecoration(new DividerItemDecoration(this, 1));

        // The listener must exist before any request is sent, and history fills the list until a
        // search returns.
        initSearchLintener();
        addHistoryAdapter();
    }

    private void addHistoryAdapter() {
        final List<String> list = DbUtilSearchHistory.selAll();
        // An empty history sets no adapter, leaving whatever the list already showed.
        if (!ListUtils.isEmpty(list)) {
            SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(list);
            historyAdapter.setOnHistorItemClickListener(new SearchHistoryAdapter.OnHistoryItemClickListener() {
                @Override
                public void onItemClick(View v, int positon) {
                    // The position indexes the same list handed to the adapter, so the clicked
                    // row's text becomes the keyword.
                    searchStr = list.get(positon);
                    startIntentClick();
                }

                //清除历史
                @Override
                public void onLastItemClick(View v, int positon) {
                    // Deletes every stored entry and removes the adapter so the list shows
                    // nothing.
                    DbUtilSearchHistory.delTable();
                    search_recyclerview_detail.setAdapter(null);
                }
            });
            search_recyclerview_detail.setAdapter(historyAdapter);
        }
    }

    private void requestSearch(String keyword) {
        // The city code is read from the application-wide field at the moment the request is
        // built.
        HomeSearchRequest request = new HomeSearchRequest(GaldetorAmApplication.CityCode, keyword, searchListener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }


    private void initSearchLintener() {
        searchListener = new ResponseListener<BaseResponseBean<ArrayList<SearchBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<SearchBean>> response) {
                // A null response leaves the list unchanged; the adapter and its click handler
                // share the same data list, so positions line up.
                if (response != null) {
                    final ArrayList<SearchBean> searchBeans = response.getData();
                    final SearchAdapter searchAdapter = new SearchAdapter(searchBeans);
                    searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
                        @Override
                        public void OnItemClick(View v, int positon) {
                            SearchBean searchBean = searchBeans.get(positon);
                            searchStr = searchBean.getKeyword();
                            // The suggestion's category replaces the static secondType, which
                            // startIntentClick then sends unless fromHome blanks it.
                            secondType = searchBean.getCategory();
                            Mlog.log(TAG, "HomepageSearchActivity-searchListener-商品id-secondType:" + secondType);
                            startIntentClick();
                        }
                    });
                    search_recyclerview_detail.setAdapter(searchAdapter);
                }
            }
        };

    }


    private void startSearch() {
        // An empty keyword sends nothing and instead focuses the field with a prompt toast.
        if (!StringUtils.isEmpty(searchStr)) {
            HashMap<String, String> searchMaps = new HashMap<String, String>();
            String sysName = UserLoginService.getInstance(mInstances).getSysName();
            if (!StringUtils.isEmpty(sysName)) {
                searchMaps.put(sysName, searchStr);
            } else {
                searchMaps.put("galdetor", searchStr);
            }
            // The request carries only the keyword and the city code; results arrive through
            // searchListener.
            requestSearch(searchStr);
        } else {
            actionbar_search_et.requestFocus();
            showToast("请输入搜索条件");
        }
    }

    /**
     * 取消进度条
     */
    private void cancelDialog() {
        // Cancels only when a dialog exists and is showing, so calling this with none is harmless.
        if (null != searchDialog && searchDialog.isShowing()) {
            searchDialog.cancel();
        }
    }


    private void startIntentClick() {
        cancelDialog();
        Mlog.log("HomepageSearchActivity-startIntentClick-secondType=" + secondType + ", threeType=" + threeType + ", searchStr=" + searchStr);
        // The target is resolved by this action string rather than a class reference.
        Intent startIntent = new Intent("com.galdetor.mobile.am.productlist.ProductListActivity");
        Bundle bundle = new Bundle();
        Mlog.log("BBB fromHome "+fromHome);
        // For example, with fromHome true and a suggestion of category X, secondType becomes X and
        // is then blanked here, so the product list receives empty strings for both categories.
        if (fromHome) {
            threeType = "";
            secondType = "";
        }
        bundle.putString("secondType", secondType);
        bundle.putString("threeType", threeType);
        bundle.putString("productCode", searchStr);
        startIntent.putExtras(bundle);
        mInstances.startActivity(startIntent);
        // Finishing removes this screen from the back stack, so leaving the product list does not
        // return here.
        mInstances.finish();
    }

}
