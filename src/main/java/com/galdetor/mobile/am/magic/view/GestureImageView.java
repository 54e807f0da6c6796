package com.galdetor.mobile.am.magic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that reports a single tap to its TapupListaner.
 */
public class GestureImageView extends ImageView {

	public interface TapupListaner {
		void onTapUp();
	}

	private TapupListaner tapupListaner;
	private final GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (tapupListaner != null) {
					tapupListaner.onTapUp();
				}
				return true;
			}
		});
	}

	public void setTapupListaner(TapupListaner listaner) {
		tapupListaner = listaner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
