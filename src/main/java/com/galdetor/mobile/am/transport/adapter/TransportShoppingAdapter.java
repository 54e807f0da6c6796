/*
 * Drives an expandable list in which each group is a supply order from one store and its children
 * are that order's products. A group row shows the store name, a call button that is visible only
 * when a phone number exists, and a non-interactive progress grid. That grid is built through
 * GridAdapter from the shared step map and the order's status. A child row shows a product's
 * picture, name, price and quantity, and only the last child of a group shows the complaint area,
 * whose button opens ComplaintsActivity for that order unless the order is flagged. The list and
 * map references are kept as given and read again on every view request.
 */
package com.galdetor.mobile.am.transport.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedGridView;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.transport.ComplaintsActivity;
import com.galdetor.mobile.am.transport.bean.TranDtoList;
import com.galdetor.mobile.am.transport.bean.TranExpandDtoList;

import java.util.ArrayList;
import java.util.Map;

public class TransportShoppingAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Step labels shared by every group's progress grid, keyed by position as a string as
     * GridAdapter expects.
     */
    private Map<String, String> map;
    /**
     * Group data; each entry's getOrderExpandDtoList supplies that group's children, so counts and
     * child lookups all index into it.
     */
    private ArrayList<TranDtoList> supplyOrderDtoList;


    public TransportShoppingAdapter(Context mContext, ArrayList<TranDtoList> supplyOrderDtoList, Map<String, String> maps) {
        this.mContext = mContext;
        this.map = maps;
        this.supplyOrderDtoList = supplyOrderDtoList;
    }

    @Override
    public int getGroupCount() {
        return supplyOrderDtoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires each group's product list to be non-null, since its size is read directly.
        return supplyOrderDtoList.get(groupPosition).getOrderExpandDtoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The view methods read supplyOrderDtoList directly instead of going through getGroup or
        // getChild.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHorlder groupHorlder;
        if (convertView == null) {
            groupHorlder = new GroupHorlder();
            convertView = View.inflate(mContext, R.layout.transport_shopping_item, null);
            groupHorlder.storeName = (TextView) convertView.findViewById(R.id.storeName);
            groupHorlder.call_phone = (Button) convertView.findViewById(R.id.call_phone);
            groupHorlder.grid_view = (EnlargedGridView) convertView.findViewById(R.id.grid_view);
            convertView.setTag(groupHorlder);
        } else {
            groupHorlder = (GroupHorlder) convertView.getTag();
        }
        // Disabling the grid keeps its cells from reacting to taps, so it only displays progress.
        groupHorlder.grid_view.setEnabled(false);
        String state = supplyOrderDtoList.get(groupPosition).getStatus();

        // Columns cap at four: a three-step map gives three columns, while a six-step map gives
        // four columns and wraps into two rows.
        if(map.size() < 4){
            groupHorlder.grid_view.setNumColumns(map.size());
        }else {
            groupHorlder.grid_view.setNumColumns(4);
        }

        // A fresh GridAdapter is built on every call, even for a reused row, so the grid always
        // reflects this group's status.
        GridAdapter adapter = new GridAdapter(mContext,map,state);
        groupHorlder.grid_view.setAdapter(adapter);
        groupHorlder.storeName.setText(supplyOrderDtoList.get(groupPosition).getStoreName());

        // INVISIBLE rather than GONE keeps the space the button occupies, and the visible branch
        // is needed to restore the button on recycled rows.
        if(TextUtils.isEmpty(supplyOrderDtoList.get(groupPosition).getPhone())){
            groupHorlder.call_phone.setVisibility(View.INVISIBLE);
        }else{
            groupHorlder.call_phone.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every call so a recycled row dials its current group. The
        // phone is read at click time, and the call action requires the platform CALL_PHONE
        // permission.
        groupHorlder.call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:" + supplyOrderDtoList.get(groupPosition).getPhone()));
                mContext.startActivity(phoneIntent);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHorlder horlder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.trans_pro_item, null);
            horlder = new ViewHorlder();
            horlder.imageView = (NetworkImageView) convertView
                    .findViewById(R.id.fragment_orderdetail_productlist_item_img);
            horlder.shop_name = (TextView) convertView
                    .findViewById(R.id.fragment_orderdetail_productlist_item_productname);
            horlder.shop_price = (TextView) convertView
                    .findViewById(R.id.fragment_orderdetail_productlist_item_productprice);
            horlder.shop_count = (TextView) convertView
                    .findViewById(R.id.fragment_orderdetail_productlist_item_productquantity);
            horlder.tousu_layout = (RelativeLayout) convertView.findViewById(R.id.tousu_layout);
            horlder.complaints = (Button) convertView.findViewById(R.id.complaints);
            convertView.setTag(horlder);
        } else {
            horlder = (ViewHorlder) convertView.getTag();
        }
        // Each field is looked up through the group list and then its product list, so
        // childPosition must be below that group's product count.
        NetroidManager.displayImage(supplyOrderDtoList.get(groupPosition).getOrderExpandDtoList().get
                (childPosition).getProductPic(), horlder.imageView, R.drawable.ic_launcher);
        horlder.shop_name.setText(supplyOrderDtoList.get(groupPosition).getOrderExpandDtoList().get
                (childPosition).getProductName());
        // Price and quantity are appended unformatted after fixed labels.
        horlder.shop_price.setText("价格：" + supplyOrderDtoList.get(groupPosition)
                .getOrderExpandDtoList().get(childPosition).getProductPrice());
        horlder.shop_count.setText("数量：" + supplyOrderDtoList.get(groupPosition)
                .getOrderExpandDtoList().get(childPosition).getBuyQty());

        // 投诉区域只在每组最后一个商品下显示
        if(childPosition == (supplyOrderDtoList.get(groupPosition).getOrderExpandDtoList().size() -1)){
            // With three products, only child 2 gets VISIBLE. Both branches are needed because a
            // recycled child view may have been a group's last child before.
            horlder.tousu_layout.setVisibility(View.VISIBLE);
        }else{
            horlder.tousu_layout.setVisibility(View.GONE);
        }

        // The Boolean is unboxed by the if, so getIsFlag must not return null. When it is true,
        // the button is shown as already complained, disabled and green-backed; otherwise it is
        // active.
        Boolean flag = supplyOrderDtoList.get(groupPosition).getIsFlag();
        if(flag){
            horlder.complaints.setText("已投诉");
            horlder.complaints.setEnabled(false);
            horlder.complaints.setBackgroundResource(R.drawable.green_shape_bg);
        }else{
            horlder.complaints.setText("投诉");
            horlder.complaints.setEnabled(true);
            horlder.complaints.setBackgroundResource(R.drawable.app_btn_round_selector);
        }


        // Sends the group's supply order id under the key "groupCode". The listener is set even
        // when the area is hidden or the button is disabled, and a disabled button does not
        // deliver clicks.
        horlder.complaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ComplaintsActivity.class);
                Bundle bundleForFragment = new Bundle();
                bundleForFragment.putString("groupCode",supplyOrderDtoList.get(groupPosition).getSupplyOrderId());
                intent.putExtras(bundleForFragment);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows report clicks to the list.
        return true;
    }


    /**
     * Cached in the group row's tag so reused rows skip the findViewById calls.
     */
    class GroupHorlder {
        private TextView storeName; //商店名称
        private Button call_phone; //打电话
        private EnlargedGridView grid_view;
    }

    /**
     * Cached in the child row's tag for the same reuse, including the complaint area and button.
     */
    class ViewHorlder {
        private NetworkImageView imageView; //商品图片
        private TextView shop_name; //商品名
        private TextView shop_price; //商品价格
        private TextView shop_count; //商品数量
        private RelativeLayout tousu_layout;
        private Button complaints;
    }

}
