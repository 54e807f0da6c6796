/*
 * Shows a two-column picker: a list of areas (zones) and, beside it, the plates of the chosen
 * area. Tapping a plate posts an AreaPlateSelectEvent on the default EventBus and closes the
 * activity. Data can arrive two ways: an UploadImagesBean passed in the intent extras under "bean"
 * fills the lists in initViews, and a request queued in onCreate refills them in the listener's
 * onSuccess. Both paths share zoneDtoList, plateDtoList and areaPos. areaPos records the area
 * whose plates are shown, so the posted event pairs that area with the tapped plate, and two inner
 * adapters render the lists and keep one row each highlighted.
 */
package com.galdetor.mobile.am.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.AreaPlateBean;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.homepage.event.AreaPlateSelectEvent;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AreaPlateSelectActivity extends BaseActionBarActivity {

    /**
     * Left list of areas and right list of plates, looked up in findViews from the
     * dialog_personcenter_register_plate layout; both must be set before initViews or onSuccess
     * attach adapters to them.
     */
    private ListView personcenter_register_area_list;
    private ListView personcenter_register_plate_list;

    /**
     * These are replaced rather than updated: every area change builds a fresh PlateAdapter, and a
     * successful response builds a fresh AreaAdapter.
     */
    private AreaAdapter areaAdapter;
    private PlateAdapter plateAdapter;

    private TextView actionbar_home_tv_title;

    //板块Bean
    private UploadImagesBean uploadImagesBean;

    //请求参数
    private UploadImagRequest uploadImagRequest;
    /**
     * Built by initUploadListener and handed to UploadImagRequest when the request is constructed,
     * so it must exist before requestUpload runs.
     */
    private ResponseListener<BaseResponseBean<UploadImagesBean>> uploadListener;

    //区域
    private ArrayList<UploadZoneBean> zoneDtoList;
    //板块
    private ArrayList<AreaPlateBean> plateDtoList = new ArrayList<AreaPlateBean>();

    /**
     * Index into zoneDtoList of the area whose plates are on screen; it starts at 0 to match the
     * first area row, which AreaAdapter highlights by default.
     */
    private int areaPos = 0;

    /**
     * Creates the callback for the city request; its onSuccess replaces the lists with the
     * response data and rewires both click listeners so they read the new zoneDtoList.
     */
    private void initUploadListener() {
        uploadListener = new ResponseListener<BaseResponseBean<UploadImagesBean>>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponseBean<UploadImagesBean> response) {

                // A null response leaves the lists and listeners set up by initViews as they were.
                if (response != null) {

                    uploadImagesBean = response.getData();

                    zoneDtoList = uploadImagesBean.getZoneDtoList();

                    areaAdapter = new AreaAdapter(AreaPlateSelectActivity.this, zoneDtoList);
                    personcenter_register_area_list.setAdapter(areaAdapter);

                    // With at least one area, the first one is preselected and its plates are
                    // shown; with none, the area list is empty and the plate list keeps whatever
                    // adapter it already had.
                    if (!ListUtils.isEmpty(zoneDtoList)) {
                        plateDtoList = zoneDtoList.get(0).getPlateDtoList();
                        // Reset so that a plate tap after a reload pairs with area 0, the one now
                        // highlighted.
                        areaPos = 0;
                        areaAdapter.setItemClickPosition(0);

                        plateAdapter = new PlateAdapter(AreaPlateSelectActivity.this, plateDtoList);
                        personcenter_register_plate_list.setAdapter(plateAdapter);
                    }

                    personcenter_register_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Stored before the plate list changes so the plate handler below
                            // looks up the same area whose plates it is showing.
                            areaPos = position;

                            plateDtoList = zoneDtoList.get(position).getPlateDtoList();
                            areaAdapter.setItemClickPosition(position);

                            // A new adapter per area starts with itemClickPosition 0, so the first
                            // plate of the newly chosen area is highlighted.
                            plateAdapter = new PlateAdapter(AreaPlateSelectActivity.this, plateDtoList);
                            personcenter_register_plate_list.setAdapter(plateAdapter);
                        }
                    });

                    personcenter_register_plate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Example: with areaPos 2 and a tap on plate row 1, the event carries
                            // the AreaID and Area of zoneDtoList.get(2) and the PlateID and Plate
                            // of plateDtoList.get(1), in that argument order, and the activity
                            // then finishes.
                            plateAdapter.setItemClickPosition(position);
                            //处理数据
                            EventBus.getDefault().post(new AreaPlateSelectEvent(zoneDtoList.get(areaPos).getAreaID(), plateDtoList.get(position).getPlateID(), zoneDtoList.get(areaPos).getArea(), plateDtoList.get(position).getPlate()));
                            AreaPlateSelectActivity.this.finish();
                        }
                    });
                }

            }
        };
    }

    private void requestUpload(String cityCode) {
        // The listener is captured here, so initUploadListener must have run first; the
        // forced-update flag is set on each request before it joins the NetroidManager queue.
        uploadImagRequest = new UploadImagRequest(cityCode, uploadListener);
        uploadImagRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(uploadImagRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before findViews can find the lists, and findViews
        // must run before initViews uses them.
        this.setContentView(R.layout.dialog_personcenter_register_plate);
        this.findViews();
        this.initViews(savedInstanceState);

        initUploadListener();
        // The city comes from the static GaldetorAmApplication.CityCode.
        requestUpload(GaldetorAmApplication.CityCode);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Reads an UploadImagesBean serialized under "bean"; with no extras, the lists stay
        // without adapters until the request succeeds. This path shows no plates until an area is
        // tapped, although AreaAdapter highlights row 0 from the start.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            uploadImagesBean = (UploadImagesBean) bundle.getSerializable("bean");
            zoneDtoList = uploadImagesBean.getZoneDtoList();

            areaAdapter = new AreaAdapter(this, zoneDtoList);
            personcenter_register_area_list.setAdapter(areaAdapter);

            personcenter_register_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    areaPos = position;

                    plateDtoList = zoneDtoList.get(position).getPlateDtoList();
                    areaAdapter.setItemClickPosition(position);

                    plateAdapter = new PlateAdapter(AreaPlateSelectActivity.this, plateDtoList);
                    personcenter_register_plate_list.setAdapter(plateAdapter);
                }
            });

            // Posts the tapped plate together with the area at areaPos, then finishes the
            // activity.
            personcenter_register_plate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    plateAdapter.setItemClickPosition(position);
                    //处理数据
                    EventBus.getDefault().post(new AreaPlateSelectEvent(zoneDtoList.get(areaPos).getAreaID(), plateDtoList.get(position).getPlateID(), zoneDtoList.get(areaPos).getArea(), plateDtoList.get(position).getPlate()));
                    finish();
                }
            });
        }

    }

    @Override
    protected void findViews() {
        personcenter_register_area_list = (ListView) this.findViewById(R.id.personcenter_register_area_list);
        personcenter_register_plate_list = (ListView) this.findViewById(R.id.personcenter_register_plate_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar is built here, each time the options menu is created, rather than in
        // onCreate.
        this.createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 创建ActionBar
     */
    @SuppressWarnings("deprecation")
    private void createActionbar() {
        // Installs the actionbar_home layout as a full-size custom view, hiding its right-side
        // container and search box and keeping the back container, whose click finishes the
        // activity.
        final ActionBar bar = this.getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);

        View actionbar_home_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);

        actionbar_home_tv_right_container.setVisibility(View.GONE);

        actionbar_home_tv_title.setText("选择区域板块");

        actionbar_back_container.setVisibility(View.VISIBLE);
        v.findViewById(R.id.actionbar_home_ll_search).setVisibility(View.GONE);

        View actionbar_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        actionbar_tv_right_container.setVisibility(View.GONE);

        actionbar_back_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AreaPlateSelectActivity.this.finish();
            }
        });

        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is taken to be the support Toolbar; zeroing its content insets
        // removes the default start inset so the custom view reaches the edges of the bar.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Holds the single TextView of a dialog_personcenter_area_item row; both adapters store it as
     * the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView dialog_personcenter_area_title;
    }

    //区域适配器
    class AreaAdapter extends BaseAdapter {

        /**
         * Holds the list reference given to the constructor, so the initial empty list is replaced
         * at once; itemClickPosition is the highlighted row and stays 0 until changed.
         */
        private ArrayList<UploadZoneBean> zoneDtoList = new ArrayList<UploadZoneBean>();
        private Context mContext;
        private int itemClickPosition = 0;

        public AreaAdapter(Context mContext, ArrayList<UploadZoneBean> zoneDtoList) {
            this.zoneDtoList = zoneDtoList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Returns 0 when ListUtils.isEmpty reports the list empty, so the ListView asks for no
            // rows and getView is not reached.
            return ListUtils.isEmpty(zoneDtoList) ? 0 : zoneDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return zoneDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; otherwise the holder stored
            // in the recycled view's tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.dialog_personcenter_area_item, null);

                holder.dialog_personcenter_area_title = (TextView) convertView
                        .findViewById(R.id.dialog_personcenter_area_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UploadZoneBean uploadZoneBean = zoneDtoList.get(position);

            // Both branches set the background and text color because a recycled row may still
            // carry the styling of the row it last showed. The selected row is white with orange
            // text, and the others use the page background with black text.
            if (position == itemClickPosition) {
                holder.dialog_personcenter_area_title
                        .setVisibility(View.VISIBLE);
                holder.dialog_personcenter_area_title
                        .setBackgroundResource(R.color.app_white_color);
                holder.dialog_personcenter_area_title.setTextColor(mContext
                        .getResources().getColor(R.color.app_orange_color));
            } else {
                holder.dialog_personcenter_area_title
                        .setBackgroundResource(R.color.fragment_order_addaddress_bgcolor);
                holder.dialog_personcenter_area_title.setTextColor(mContext
                        .getResources().getColor(R.color.app_black_color));
            }

            holder.dialog_personcenter_area_title.setText(uploadZoneBean.getArea());
            return convertView;
        }

        /**
         * Moves the highlight; notifyDataSetChanged makes the list redraw, so the old row loses
         * the selected styling and the new row gains it.
         */
        public void setItemClickPosition(int itemClickPosition) {
            this.itemClickPosition = itemClickPosition;
            notifyDataSetChanged();
        }

    }

    //板块适配器
    class PlateAdapter extends BaseAdapter {

        /**
         * Built the same way as AreaAdapter but shows getPlate of each AreaPlateBean; a new
         * instance is made for every area shown.
         */
        private ArrayList<AreaPlateBean> plateDtoList = new ArrayList<AreaPlateBean>();
        private Context mContext;
        private int itemClickPosition = 0;

        public PlateAdapter(Context mContext, ArrayList<AreaPlateBean> plateDtoList) {
            this.plateDtoList = plateDtoList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return ListUtils.isEmpty(plateDtoList) ? 0 : plateDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return plateDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.dialog_personcenter_area_item, null);

                holder.dialog_personcenter_area_title = (TextView) convertView
                        .findViewById(R.id.dialog_personcenter_area_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AreaPlateBean areaPlateBean = plateDtoList.get(position);
            // The selected plate row gets the same white-and-orange styling, and with
            // itemClickPosition starting at 0 the first plate looks selected before any tap.
            if (position == itemClickPosition) {
                holder.dialog_personcenter_area_title
                        .setVisibility(View.VISIBLE);
                holder.dialog_personcenter_area_title
                        .setBackgroundResource(R.color.app_white_color);
                holder.dialog_personcenter_area_title.setTextColor(mContext
                        .getResources().getColor(R.color.app_orange_color));
            } else {
                holder.dialog_personcenter_area_title
                        .setBackgroundResource(R.color.fragment_order_addaddress_bgcolor);
                holder.dialog_personcenter_area_title.setTextColor(mContext
                        .getResources().getColor(R.color.app_black_color));
            }

            holder.dialog_personcenter_area_title.setText(areaPlateBean.getPlate());
            return convertView;
        }

        /**
         * Called from the plate click handlers just before the event is posted and the screen
         * closes.
         */
        public void setItemClickPosition(int itemClickPosition) {
            this.itemClickPosition = itemClickPosition;
            notifyDataSetChanged();
        }

    }


}
