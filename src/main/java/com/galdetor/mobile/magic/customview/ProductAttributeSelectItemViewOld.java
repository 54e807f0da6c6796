/*
 * Attribute selector in which the same "name:{label=price,...}" string drives a name label and a
 * single button showing the chosen label. initView selects the first option and posts a
 * ProductSelectAttriEvent at once. Tapping the button opens a dialog listing showStrs; choosing an
 * entry updates the selection and the button text and posts a new event.
 */
package com.galdetor.mobile.magic.customview;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.event.ProductSelectAttriEvent;

import de.greenrobot.event.EventBus;

/**
 * 商品属性选择
 */
public class ProductAttributeSelectItemViewOld extends RelativeLayout {


    private Context ctxt;
    private String datas;

    private TextView include_attribute_select_item_tv_name;
    private String txtName;
    private Button include_attribute_select_item_btn;
    private String[] selAttributeLists;

    private String[] showStrs;
    private String selAttributeStr;
    private double selAttrPrice = 0;
    private int parentPosition;
    private int position;

    public ProductAttributeSelectItemViewOld(Context context, String datas, int parentPosition, int position) {
        super(context);
        Mlog.log("ProductAttributeSelectItemView-context=" + context + ", datas=" + datas + ", parentPosition=" + parentPosition + ", position=" + position);
        this.ctxt = context;
        this.datas = datas;
        this.parentPosition = parentPosition;
        this.position = position;

        // An empty datas skips initView, leaving selAttributeLists null and no layout inflated.
        if (!StringUtils.isEmpty(datas)) {
            String[] dataArray = datas.split(":");
            this.txtName = dataArray[0];
            String keyValues = dataArray[1];
            keyValues = keyValues.replace("{", "").replace("}", "");
            selAttributeLists = keyValues.split(",");
            showStrs = new String[selAttributeLists.length];
            for (int i = 0; i < selAttributeLists.length; i++) {
                showStrs[i] = selAttributeLists[i].replace("=", "    +");
            }
            initView();
        }
    }

    /**
     * 获取已选择属性的价格
     */
    public double getSelAttrPrice() {
        // Because initView preselects the first option, this returns its price right after
        // construction, e.g. 10.0 for "S=10".
        if (StringUtils.isEmpty(selAttributeStr)) {
            new ValueAnimator();
            return 0;
        } else {
            selAttrPrice = Double.valueOf(selAttributeStr.split("=")[1]);
        }
        return selAttrPrice;
    }

    /**
     * 初始化view对象
     */
    private void initView() {
        View convertView = LayoutInflater.from(ctxt).inflate(R.layout.include_attribute_select_item, this);
        include_attribute_select_item_tv_name = (TextView) convertView.findViewById(R.id.include_attribute_select_item_tv_name);
        include_attribute_select_item_btn = (Button) convertView.findViewById(R.id.include_attribute_select_item_btn);

        include_attribute_select_item_tv_name.setText(txtName);
        // The first option becomes the selection before any tap, so listeners receive an event
        // during construction.
        selAttributeStr = selAttributeLists[0];
        include_attribute_select_item_btn.setText(selAttributeStr.split("=")[0]);
        EventBus.getDefault().post(new ProductSelectAttriEvent(parentPosition, position, selAttributeStr));
        include_attribute_select_item_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog whose entries have "=" replaced by spaces and "+",
                // e.g. "S    +10".
                new AlertDialog.Builder(ctxt).setItems(showStrs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes showStrs, built in the same order as selAttributeLists, so
                        // it selects the matching raw "label=price" entry.
                        selAttributeStr = selAttributeLists[which];
                        include_attribute_select_item_btn.setText(selAttributeStr.split("=")[0]);
                        EventBus.getDefault().post(new ProductSelectAttriEvent(parentPosition, position, selAttributeStr));
                    }
                }).create().show();
            }
        });
    }
}
