/*
 * Lays out TextView children left to right in rows, wrapping to a new row when the next child
 * would reach the group's width. onMeasure pads and measures each child unconstrained, counting
 * rows to compute the height. onLayout repeats the same wrapping arithmetic to place children, so
 * the two must stay in step. Row height is taken from the child being placed, which keeps rows
 * aligned only when all children share one height.
 */
package com.galdetor.mobile.magic.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;

/**
 * 属性选择自定义viewgroup控件
 */
public class AutoRowViewGroup extends ViewGroup {
    /**
     * These spacing values are static, so each constructor call overwrites them for every instance
     * with the dimensions from resources.
     */
    private static int PADDING_HOR = 20;// 子view横向内边距
    private static int PADDING_VERTICAL = 20;// 子view纵向内边距
    private static int SIDE_MARGIN = 20;
    private static int VER_MARGIN = 20;// 行间距及底部边距
    private static int MARGIN_LEFT = 20;// 栏目间的间距
    private static int MARGIN_RIGHT = 20;

    /**
     * Holds the height computed by the latest onMeasure, bottom margin included; onLayout uses its
     * own local y and leaves this untouched.
     */
    int y = 0;

    /**
     * 构造器
     */
    public AutoRowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        PADDING_HOR = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_auto_row_view_group_padding_hor);
        PADDING_VERTICAL = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_auto_row_view_group_padding_ver);
        VER_MARGIN = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_auto_row_view_group_margin_ver);
        SIDE_MARGIN = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_auto_row_view_group_margin_side);
        MARGIN_LEFT = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_auto_row_view_group_margin_left);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Mlog.log("AutoRowViewGroup-onLayout-changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b);
        final int childCount = getChildCount();
        int rows = 1;
        int x = 0;// 当前子view的右边界
        int y = 0;// 当前子view的下边界
        int autualWidth = r - l;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (i > 0) {
                x = MARGIN_LEFT + x + width;
            } else {
                x = MARGIN_LEFT + width;
            }
            // x is the right edge of the current child. With width 300, MARGIN_LEFT 20 and
            // children 100 wide, edges 120 and 240 fit; the third would end at 360, so it moves to
            // row 2 with its right edge at 120.
            if (x >= autualWidth) {// 自动换行
                x = MARGIN_LEFT + width;
                rows++;
            }

            // The bottom edge is rows times (VER_MARGIN + height), so in row 2, 60-pixel children
            // with a 20-pixel margin span from 100 to 160.
            y = rows * (VER_MARGIN + height);

            if (i == 0) {
                view.layout(MARGIN_LEFT, y - height, x, y);
            } else {
                view.layout(x - width, y - height, x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Mlog.log("AutoRowViewGroup-widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec=" + heightMeasureSpec);
        int x = 0;// 当前行已占用的宽度
        int rows = 1;
        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Padding is set before measuring so it is counted in the measured size used by both
            // passes.
            child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            x = MARGIN_LEFT + x + width;
            if (x >= actualWidth) {// 自动换行
                x = MARGIN_LEFT + width;
                rows++;
            }
            y = rows * (VER_MARGIN + height);
        }

        y += VER_MARGIN;// 里面Y值为子view的测量高度，底部边距还应该在加上
        Mlog.log("AutoRowViewGroup-actualWidth=" + actualWidth + ", y=" + y);
        setMeasuredDimension(actualWidth, y);
    }

    @Override
    public void addView(View child) {
        // setChildBackgrounds casts every child to TextView, and this check backs that cast for
        // children added through this overload.
        if (child instanceof TextView) {
            super.addView(child);
        } else {
            throw new RuntimeException("添加的view必须继承自textView");
        }
    }

    public void setChildBackgrounds() {
        // Resets each child to the unselected look; a caller then restyles the chosen child.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.app_et_modern_style));
            ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.app_black_color));
        }
    }


    public int getHeightY() {
        return this.y;
    }
}
