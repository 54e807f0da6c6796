/*
 * Lets the user pick an area and then one of its plates inside a DialogFragment. The
 * UploadImagesBean passed in the fragment arguments under "bean" fills the area list, and the
 * plates of the first area are shown. Tapping a plate posts an AreaPlateSelectEvent on the default
 * EventBus and dismisses the dialog. The two click handlers share zoneDtoList, plateDtoList and
 * areaPos, and areaPos tells the plate handler which area the shown plates belong to. No request
 * is made; all data comes from the arguments.
 */
package com.galdetor.mobile.am.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.homepage.bean.AreaPlateBean;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.homepage.event.AreaPlateSelectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * ClassName: AreaPlateSelectDialog
 * Function: 选择区域板块
 */
public class AreaPlateSelectDialog extends DialogFragment {

    /**
     * Both lists live in the fragment's own view and are found in onCreateView before any adapter
     * is attached.
     */
    private ListView personcenter_register_area_list;
    private ListView personcenter_register_plate_list;

    private AreaAdapter areaAdapter;
    private PlateAdapter plateAdapter;

    //板块Bean
    private UploadImagesBean uploadImagesBean;

    //区域
    private ArrayList<UploadZoneBean> zoneDtoList;
    //板块
    private ArrayList<AreaPlateBean> plateDtoList = new ArrayList<AreaPlateBean>();

    //默认选中第一个区域
    private int areaPos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment itself places the returned
        // view into its dialog.
        View view = inflater.inflate(R.layout.dialog_personcenter_register_plate, container,
                false);

        personcenter_register_area_list = (ListView) view.findViewById(R.id.personcenter_register_area_list);
        personcenter_register_plate_list = (ListView) view.findViewById(R.id.personcenter_register_plate_list);

        // Without arguments, the view is returned with both lists empty and no click handling.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            uploadImagesBean = (UploadImagesBean) bundle.getSerializable("bean");
            zoneDtoList = uploadImagesBean.getZoneDtoList();

            areaAdapter = new AreaAdapter(getActivity(), zoneDtoList);
            personcenter_register_area_list.setAdapter(areaAdapter);

            // A non-empty zone list gets its first area highlighted and that area's plates shown
            // at once, matching areaPos 0; an empty list leaves the plate list without an adapter.
            if (!ListUtils.isEmpty(zoneDtoList)) {
                plateDtoList = zoneDtoList.get(0).getPlateDtoList();
                areaAdapter.setItemClickPosition(0);

                plateAdapter = new PlateAdapter(getActivity(), plateDtoList);
                personcenter_register_plate_list.setAdapter(plateAdapter);
            }

            personcenter_register_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping area row 3 shows the plates of zoneDtoList.get(3) through a
                    // new PlateAdapter and sets areaPos to 3. Setting areaPos last is enough
                    // because the event is built only on a later plate tap.
                    plateDtoList = zoneDtoList.get(position).getPlateDtoList();
                    areaAdapter.setItemClickPosition(position);

                    plateAdapter = new PlateAdapter(getActivity(), plateDtoList);
                    personcenter_register_plate_list.setAdapter(plateAdapter);

                    areaPos = position;
                }
            });

            personcenter_register_plate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The event takes the area ID and name from zoneDtoList.get(areaPos) and the
                    // plate ID and name from plateDtoList.get(position), in the argument order
                    // shown; dismiss then removes the dialog.
                    plateAdapter.setItemClickPosition(position);
                    //处理数据
                    EventBus.getDefault().post(new AreaPlateSelectEvent(zoneDtoList.get(areaPos).getAreaID(), plateDtoList.get(position).getPlateID(), zoneDtoList.get(areaPos).getArea(), plateDtoList.get(position).getPlate()));
                    AreaPlateSelectDialog.this.dismiss();
                }
            });
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //去除Dialog标题栏
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed here, on the freshly created dialog before the fragment's view
        // becomes its content, since window features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Row holder kept in each row's tag so that recycled rows reuse the TextView already found.
     */
    class ViewHolder {
        TextView dialog_personcenter_area_title;
    }

    class AreaAdapter extends BaseAdapter {

        /**
         * Keeps the list given to the constructor; itemClickPosition marks the highlighted row and
         * starts at 0.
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
            // Reports 0 rows when ListUtils.isEmpty finds the list empty.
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
            // New rows are inflated only when the list offers no recycled view.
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

            // Both branches restyle the row because recycled views keep the colors of the row they
            // last showed.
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
         * notifyDataSetChanged redraws the rows so the highlight moves to the new position.
         */
        public void setItemClickPosition(int itemClickPosition) {
            this.itemClickPosition = itemClickPosition;
            notifyDataSetChanged();
        }

    }

    class PlateAdapter extends BaseAdapter {

        /**
         * A fresh PlateAdapter is made for each area shown, so its highlight starts on plate 0.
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
            // Same highlight rule as AreaAdapter: white with orange text when selected, the page
            // background with black text otherwise.
            if (position == itemClickPosition) {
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
         * Called by the plate handler just before the event is posted and the dialog is dismissed.
         */
        public void setItemClickPosition(int itemClickPosition) {
            this.itemClickPosition = itemClickPosition;
            notifyDataSetChanged();
        }

    }

}
