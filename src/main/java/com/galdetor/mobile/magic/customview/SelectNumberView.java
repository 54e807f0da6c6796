/*
 * A number picker built in code: a "-" button, an EditText and a "+" button laid out in one row.
 * Both buttons go through setDefaultValue, which clamps the value and sets the text. Every text
 * change, whether from a button or from typing, fires one TextWatcher that writes the value into
 * the adapter row given to setupController. Because the write happens on every setText, the
 * adapter and row must be set before a bound view's value is changed, or the value lands in the
 * row the view held before.
 */
package com.galdetor.mobile.magic.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.am.productsort.adapter.ProductListAdapter;

/**
 * 数量选择控件: a minus button, the number and a plus button. The number stays between 0 and
 * 9999; each change, by button or by typing, is stored in the adapter row set by setupController.
 */
public class SelectNumberView extends LinearLayout {

    /**
     * Matches the 4-character LengthFilter on the field, so typed text can never exceed 9999 and
     * parseInt cannot overflow.
     */
    private static final int MAX_VALUE = 9999;

    public EditText include_select_number_name_et_num;
    private ProductListAdapter adapter;
    private int position = -1;

    public SelectNumberView(Context context) {
        this(context, null);
    }

    public SelectNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32 dp in pixels; for example, at density 2.0 this is 64 px for each button's side and 96
        // px for the field's minimum width.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        TextView minus = createButton(context, "-");
        include_select_number_name_et_num = new EditText(context);
        include_select_number_name_et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        include_select_number_name_et_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        include_select_number_name_et_num.setGravity(Gravity.CENTER);
        include_select_number_name_et_num.setMinWidth(size * 3 / 2);
        // Fires the watcher, but adapter is still null and position still -1, so nothing is
        // stored.
        include_select_number_name_et_num.setText("0");
        TextView add = createButton(context, "+");
        addView(minus, new LayoutParams(size, size));
        addView(include_select_number_name_et_num, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add, new LayoutParams(size, size));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this asks for -1, which setDefaultValue clamps back to 0.
                setDefaultValue(getDefaultValue() - 1);
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 9999 this asks for 10000, which is clamped back to 9999.
                setDefaultValue(getDefaultValue() + 1);
            }
        });
        include_select_number_name_et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped until setupController has given an adapter and a non-negative row.
                // Clearing the field stores 0 in the row, because getDefaultValue reads empty text
                // as 0.
                if (adapter != null && position >= 0) {
                    adapter.setProductListBean(position, getDefaultValue());
                }
            }
        });
    }

    private TextView createButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Called on every bind: the view then stores its number in row currentPosition of adapter.
     */
    public void setupController(ProductListAdapter adapter, int currentPosition) {
        // Views are reused across rows, so this must run on each bind before any setDefaultValue
        // call; otherwise the watcher stores the new number in the previous row.
        this.adapter = adapter;
        this.position = currentPosition;
    }

    /**
     * Empty or non-numeric text counts as 0.
     */
    public int getDefaultValue() {
        try {
            return Integer.parseInt(include_select_number_name_et_num.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setDefaultValue(int number) {
        // Clamps into 0..9999. For example, -1 becomes 0 and 12000 becomes 9999.
        number = Math.max(0, Math.min(MAX_VALUE, number));
        // Always triggers the TextWatcher, so the adapter row is updated even when the number is
        // unchanged.
        include_select_number_name_et_num.setText(String.valueOf(number));
        // Puts the cursor after the last digit, so typing continues at the end of the number.
        include_select_number_name_et_num.setSelection(include_select_number_name_et_num.getText().length());
    }
}
