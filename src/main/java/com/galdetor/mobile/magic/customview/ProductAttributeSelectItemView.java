/*
 * Shows one product attribute as a label, a wrapping row of option buttons and the price of the
 * chosen option. The constructor parses the attribute string, then initView inflates the layout
 * and fills an AutoRowViewGroup with one TextView per option. A click restyles the options, shows
 * that option's price and posts a ProductSelectAttriEvent carrying parentPosition, position and
 * the option's "label=price" text. getSelAttrPrice reads the price from the last clicked option.
 */
package com.galdetor.mobile.magic.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.event.ProductSelectAttriEvent;

import de.greenrobot.event.EventBus;

/**
 * 商品属性选择
 */
public class ProductAttributeSelectItemView extends LinearLayout {


    private Context ctxt;
    private String datas;

    private TextView fragment_add_shopping_attribute_select_item_tv_name;
    private TextView fragment_add_shopping_attribute_select_item_tv_price;
    private String txtName;
    private AutoRowViewGroup fragment_add_shopping_attribute_select_item_arwg;
    private String[] selAttributeLists;

    private String[] showStrs;
    private String selAttributeStr;
    private double selAttrPrice = 0;
    private int parentPosition;
    private int position;

    public ProductAttributeSelectItemView(Context context, String datas, int parentPosition, int position) {
        super(context);
        Mlog.log("ProductAttributeSelectItemView-context=" + context + ", datas=" + datas + ", parentPosition=" + parentPosition + ", position=" + position);
        this.ctxt = context;
        this.datas = datas;
        this.parentPosition = parentPosition;
        this.position = position;

        // The expected form is "name:{label=price,label=price}". For example, "Size:{S=10,M=12}"
        // gives txtName "Size", options "S=10" and "M=12", and showStrs "S    +10" and "M    +12".
        // An empty datas leaves the view without content.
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
        // Returns 0 until an option is clicked. For "M=12" it parses 12.0, and a non-numeric price
        // makes Double.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(selAttributeStr)) {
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
        // Passing this as the root attaches the layout to this view, so the lookups below find its
        // children.
        View convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_add_shopping_attribute_select_item, this);
        fragment_add_shopping_attribute_select_item_tv_name = (TextView) convertView.findViewById(R.id.fragment_add_shopping_attribute_select_item_tv_name);
        fragment_add_shopping_attribute_select_item_tv_price = (TextView) convertView.findViewById(R.id.fragment_add_shopping_attribute_select_item_tv_price);
        fragment_add_shopping_attribute_select_item_arwg = (AutoRowViewGroup) convertView.findViewById(R.id.fragment_add_shopping_attribute_select_item_arwg);

        fragment_add_shopping_attribute_select_item_tv_name.setText(txtName + ":");
        for (int i = 0; i < selAttributeLists.length; i++) {
            TextView textview = (TextView) LayoutInflater.from(ctxt).inflate(R.layout.fragment_add_shopping_attribute_select_item_atvg_child, null);
            final String selStr = selAttributeLists[i];

            // The tag keeps the full "label=price" text while the button shows only the padded
            // label.
            textview.setTag(selStr);
            textview.setText(" " + selStr.split("=")[0] + " ");
            textview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mySelStr = view.getTag().toString();
                    selAttributeStr = mySelStr;
                    Mlog.log("ProductAttributeSelectItemView-initView-属性按钮点击-mySelStr=" + mySelStr);

                    // All options are reset first so that only the clicked one stays highlighted.
                    fragment_add_shopping_attribute_select_item_arwg.setChildBackgrounds();
                    view.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
                    ((TextView) view).setTextColor(getResources().getColor(R.color.app_white_color));

                    fragment_add_shopping_attribute_select_item_tv_price.setText("￥" + mySelStr.split("=")[1]);
                    EventBus.getDefault().post(new ProductSelectAttriEvent(parentPosition, position, view.getTag().toString()));
                }
            });
            fragment_add_shopping_attribute_select_item_arwg.addView(textview);

            // The first option is highlighted and its price shown, but selAttributeStr stays unset
            // and no event is posted until a click.
            if (i == 0) {
                textview.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
                textview.setTextColor(getResources().getColor(R.color.app_white_color));
                fragment_add_shopping_attribute_select_item_tv_price.setText("￥" + selStr.split("=")[1]);
            }
        }
    }
}
