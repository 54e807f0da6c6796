/*
 * Builds a loading dialog entirely in code: a horizontal row holding a 32dp spinner and the
 * message, laid on a white box with 8dp rounded corners inside a transparent window. All sizes are
 * given in dp and turned into pixels with the screen density.
 */
package com.galdetor.mobile.am.frame.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message. The back key cancels it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// 16dp in pixels, truncated to an int. A density of 1.5 gives 24 and a density of 2.75
		// gives 44.
		int pad = (int) (16 * density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		content.setBackgroundDrawable(bg);
		ProgressBar progressBar = new ProgressBar(context);
		int size = (int) (32 * density);
		content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(0xFF333333);
		messageView.setTextSize(15);
		messageView.setPadding(pad, 0, 0, 0);
		content.addView(messageView);
		setContentView(content);
		// Removes the default dialog frame, so only the rounded white box is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
	}
}
