/*
 * Draws a drawable resource stretched to the full screen width, with its height scaled to keep the
 * drawable's aspect ratio. It reports that size as its measured size, whatever the parent allows.
 */
package com.galdetor.mobile.am.personcenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galdetor.mobile.R;

public class IdCardSampleView extends View {
    private Drawable sampleView;
    private int targetHeight;
    private int screenWidth;

    public IdCardSampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sampleView = getResources().getDrawable(R.drawable.personcenter_quality_sample);
        // Multiplying by 1.0f forces float division. A 400x250 drawable gives a ratio of 1.6,
        // where integer division would give 1. On a screen 1080 pixels wide the height is then
        // 675.
        float ratio = sampleView.getIntrinsicWidth()/(1.0f*sampleView.getIntrinsicHeight());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        targetHeight = (int)(screenWidth/ratio);
        sampleView.setBounds(0, 0, screenWidth, targetHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces the size that super computed, so layout width and height settings have no
        // effect on this view.
        setMeasuredDimension(screenWidth ,targetHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // This runs after super.draw, so the drawable is painted over the view's background.
        sampleView.draw(canvas);
    }
}
