/*
 * A horizontal row holding a title TextView and a content TextView, inflated from
 * product_detail_info_row_item into the row itself. When built from XML, the constructor first
 * reads the row_title and row_content attributes, and initView then shows them; when built in
 * code, both start null. After construction, the setters change either TextView's text or style,
 * and the getters expose the views for other changes.
 */
package com.galdetor.mobile.am.productdetail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * 商品详情信息View
 */
public class ProductDetailInfoRowView extends LinearLayout {


    private TextView mTitleTextView;
    private TextView mContentTextView;
    private String mRowTitle;
    private String mRowContent;


    public ProductDetailInfoRowView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailInfoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initView, which copies mRowTitle and mRowContent into the
        // TextViews; in the reverse order the XML values would never be shown.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ProductDetailInfoRowView, 0, 0);
        if (arr != null) {
            if (arr.hasValue(R.styleable.ProductDetailInfoRowView_row_title)) {
                mRowTitle = arr.getString(R.styleable.ProductDetailInfoRowView_row_title);
            }
            if (arr.hasValue(R.styleable.ProductDetailInfoRowView_row_content)) {
                mRowContent = arr.getString(R.styleable.ProductDetailInfoRowView_row_content);
            }

            // Returns the TypedArray to the system for reuse, so it must not be used after this
            // call.
            arr.recycle();
        }

        initView(context);
    }

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    public TextView getmContentTextView() {
        return mContentTextView;
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly to the row,
        // which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(getProductDetailInfoRowViewId(), this);

        setOrientation(LinearLayout.HORIZONTAL);
        mTitleTextView = (TextView) findViewById(R.id.product_detail_info_row_title_textview);
        mContentTextView = (TextView) findViewById(R.id.product_detail_info_row_content_textview);

        mTitleTextView.setText(mRowTitle);
        mContentTextView.setText(mRowContent);


    }


    private int getProductDetailInfoRowViewId() {
        return R.layout.product_detail_info_row_item;
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as sp units.
     */
    public void setTitleSize(int size) {
        mTitleTextView.setTextSize(size);
    }

    /**
     * style is a Typeface style such as Typeface.BOLD, applied to the default family and replacing
     * any earlier typeface.
     */
    public void setTitleStyle(int style) {
        mTitleTextView.setTypeface(Typeface.DEFAULT, style);
    }

    public void setContent(String content) {
        mContentTextView.setText(content);
    }

    public void setContentColor(int color) {
        mContentTextView.setTextColor(color);
    }

    public void setContentSize(int size) {
        mContentTextView.setTextSize(size);
    }
    public void setContentStyle(int style){
        mContentTextView.setTypeface(Typeface.DEFAULT,style);
    }
}
