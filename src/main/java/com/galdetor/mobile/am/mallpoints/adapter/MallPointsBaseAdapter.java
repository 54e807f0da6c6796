/*
 * Turns a list of points records into list rows for a MallPointsBasePage. Rows are recycled
 * through a MallPointsHolder stored as the view tag. Each row shows the record's name, date, a
 * balance span and a signed change whose sign and colour depend on the record status.
 */
package com.galdetor.mobile.am.mallpoints.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.mallpoints.bean.MallPointsChildBean;
import com.galdetor.mobile.am.mallpoints.holder.MallPointsHolder;

import java.util.ArrayList;

public class MallPointsBaseAdapter extends BaseAdapter {

    private ArrayList<MallPointsChildBean> mallPointsChildBeans;

    /**
     * The list is held as given and not copied, so whoever passes it in shares it with this
     * adapter.
     */
    public MallPointsBaseAdapter(ArrayList<MallPointsChildBean> orderPointDtoList) {
        mallPointsChildBeans = orderPointDtoList;
    }

    @Override
    public int getCount() {
        // Reports no rows when ListUtils.isEmpty says the list is empty, which keeps the ListView
        // from reading into an absent list.
        return ListUtils.isEmpty(mallPointsChildBeans) ? 0 : mallPointsChildBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem or getItemId; getView reads the list directly by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        MallPointsHolder holder;
        // A new row is inflated and its four TextViews are looked up only once; recycled rows get
        // them back from the tag instead of calling findViewById again.
        if(convertView == null){
            holder = new MallPointsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_mall_points_item, null);
            holder.fragment_mall_points_item_name = (TextView)convertView.findViewById(R.id.fragment_mall_points_item_name);
            holder.fragment_mall_points_item_date = (TextView)convertView.findViewById(R.id.fragment_mall_points_item_date);
            holder.fragment_mall_points_item_balance = (TextView)convertView.findViewById(R.id.fragment_mall_points_item_balance);
            holder.fragment_mall_points_item_record = (TextView)convertView.findViewById(R.id.fragment_mall_points_item_record);
            convertView.setTag(holder);
        }else {
            holder = (MallPointsHolder)convertView.getTag();
        }
        MallPointsChildBean bean = mallPointsChildBeans.get(position);
        holder.fragment_mall_points_item_name.setText(bean.getName());
        holder.fragment_mall_points_item_date.setText(bean.getCreatedate());
        // The balance is built as a two-part span: the label "余额：" in grey, followed by the
        // record's total in orange.
        holder.fragment_mall_points_item_balance.setText(StringSpannableUtils.getSpannableString(context,"余额：",bean.getTotalPoint(),"", R.color.app_grey_title_color, R.color.app_orange_color));
        // sumPoint must be a plain integer string, or Integer.parseInt throws
        // NumberFormatException. For example "20" with status "1" shows "+20 积分" in orange, while
        // status "2" or "3" shows "-20 积分" in green.
        Integer sumPoint = Integer.parseInt(bean.getSumPoint());
        if(bean.getStatus().equals("1")){//获得
            holder.fragment_mall_points_item_record.setText("+" + sumPoint + " 积分");
            holder.fragment_mall_points_item_record.setTextColor(context.getResources().getColor(R.color.app_orange_color));
        }else if(bean.getStatus().equals("2")){//支出
            holder.fragment_mall_points_item_record.setText("-" + sumPoint + " 积分");
            holder.fragment_mall_points_item_record.setTextColor(context.getResources().getColor(R.color.app_green_color));
        }else if(bean.getStatus().equals("3")){//过期
            holder.fragment_mall_points_item_record.setText("-" + sumPoint + " 积分");
            holder.fragment_mall_points_item_record.setTextColor(context.getResources().getColor(R.color.app_green_color));
        }
        return convertView;
    }
}
