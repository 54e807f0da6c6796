/*
 * Draws a vertical stack of order product rows straight onto the canvas, one row per item in the
 * list given to setOrderProductItemBeans. That setter works out the view's total height from the
 * item count and the picSize, imagMargin and lineHeight dimensions loaded in the constructor.
 * onMeasure then forces exactly that height while keeping the parent's width spec. onDraw walks
 * the same items, shifting the canvas down one row at a time and writing name, parameter, price
 * with unit, and quantity, with a divider between rows. Until the setter runs, height and itemSize
 * are 0, so nothing is drawn.
 */
package com.galdetor.mobile.am.order.orderItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;

import java.util.ArrayList;

public class OrderItemView extends View {
	private Context mContext;
	
	private ArrayList<OrderProductItemBean> orderProductItemBeans;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap> ();

	private Paint mPaint = new Paint();
	private Paint mLabelPaint = new Paint();
	private Paint mSubLabelPaint = new Paint();
	private Paint mpricePaint = new Paint();
	private Paint mLinePaint = new Paint();// 分割线
	
	
	/**
	 * Only setOrderProductItemBeans sets itemSize and height; onDraw loops over itemSize, so it
	 * has to match the current list size.
	 */
	private int itemSize = 0 ;
	private int height = 0 ;
	private int picSize = 0 ;
	private int labelHeight = 0;
	private int roundCornerSize = 0;
	private int imagMargin = 0 ;
	private int lineHeight = 0 ;
	private int labelMargin = 0;
	
	public OrderItemView(Context context,AttributeSet attrs) {
		super(context,attrs);
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		setWillNotDraw(false);
		
		mContext = context;
		Resources res = getResources();
		
		labelMargin = res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_label_marginleft);
		
		mLabelPaint.setColor(res.getColor(R.color.fragment_orderlist_dark_text_color));
		mLabelPaint.setTextSize(res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_big_text_size));
		mSubLabelPaint.setTextSize(res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_small_text_size));
		mSubLabelPaint.setColor(res.getColor(R.color.fragment_orderlist_dark_text_color));
		mpricePaint.setTextSize(res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_small_text_size));
		mpricePaint.setColor(res.getColor(R.color.app_orange_color));
		
		mLinePaint.setColor(res.getColor(R.color.fragment_orderlist_divider_color));
		mLinePaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.default_title_indicator_footer_line_height));
		
		roundCornerSize = res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_image_round_size);
		imagMargin = res.getDimensionPixelOffset(R.dimen.dimens_fragment_order_list_image_marin);
		lineHeight = res.getDimensionPixelSize(R.dimen.dimens_fragment_order_list_line_size);
		
		picSize  = res.getDimensionPixelSize(R.dimen.orderitem_pic_size);
		// Splits the picture height into three text bands stacked top to bottom. For example,
		// picSize 90 gives bands starting at y 0, 30 and 60.
		labelHeight = picSize/3;
	}

	public ArrayList<OrderProductItemBean> getOrderProductItemBeans() {
		return orderProductItemBeans;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces the height computed by the setter. For example, 3 items with picSize 90,
		// imagMargin 10 and lineHeight 1 give 3 × (90 + 20 + 1) = 333.
		int height2 = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, height2);
	}
	
	
	public void setOrderProductItemBeans(
			ArrayList<OrderProductItemBean> orderProductItemBeans) {
		this.orderProductItemBeans = orderProductItemBeans;
		height = 0 ;
		itemSize = 0 ;
		
		bitmaps.clear();
		
		// A null list resets the count and height; layout and redraw are requested in both cases.
		if(orderProductItemBeans!=null){
			itemSize = orderProductItemBeans.size();
			for (int i = 0; i < itemSize; i++) {
				
				// Each row adds a top and bottom image margin plus one divider's height, the same
				// amount onDraw later moves per row.
				height = height +picSize + imagMargin * 2 +lineHeight ;
			}
		}
		// The height changed, so a new measure pass is needed; invalidate redraws with the new
		// items.
		requestLayout() ;
		invalidate();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		for (int i = 0; i < itemSize; i++) {
			// This shift is not wrapped in save/restore, so it builds on the shifts from earlier
			// rows and moves the origin to the current row's top.
			canvas.translate(0, imagMargin);
			
			// Half the glyph height, taken from the font metrics. A baseline at (labelHeight +
			// labelSize)/2 centres the text in its band; for example, ascent −28, descent 7 and a
			// band of 30 put the baseline at 20.25.
			float labelSize = -(mLabelPaint.getFontMetrics().ascent + mLabelPaint.getFontMetrics().descent) /2 ;
			float labelMarginTop = (labelHeight + labelSize) /2.0f;
			
			// save/restore keeps each text offset local, so the row origin set above stays in
			// place for the next element.
			canvas.save();
			
			canvas.translate(labelMargin, labelMarginTop);
			canvas.drawText(orderProductItemBeans.get(i).getProductName(), 0, 0, mLabelPaint);
			canvas.restore();
			
			
			canvas.save();
			labelSize = -(mSubLabelPaint.getFontMetrics().ascent + mSubLabelPaint.getFontMetrics().descent) /2 ;
			labelMarginTop = labelHeight +  (labelHeight + labelSize) /2.0f;
			canvas.translate(labelMargin, labelMarginTop);
			String parameter = orderProductItemBeans.get(i).getParameter(); //规格
			// The parameter line is left blank when the value is empty.
			if(!StringUtils.isEmpty(parameter)){
				canvas.drawText(parameter, 0, 0, mSubLabelPaint);
			}
			canvas.restore();
			
			
			labelSize = -(mpricePaint.getFontMetrics().ascent + mpricePaint.getFontMetrics().descent) /2 ;
			labelMarginTop = labelHeight * 2+  (labelHeight + labelSize) /2.0f;
			
			canvas.save();
			
			canvas.translate(labelMargin, labelMarginTop);
			canvas.drawText("¥" + orderProductItemBeans.get(i).getProductPrice() + "/" + orderProductItemBeans.get(i).getUnit(), 0, 0, mpricePaint);
			canvas.restore();
			
			
			canvas.save();
			labelSize = -(mSubLabelPaint.getFontMetrics().ascent + mSubLabelPaint.getFontMetrics().descent) /2 ;
			// Quantity is anchored 4 × labelMargin from the right edge, with its baseline lifted
			// by half a glyph height from the bottom of the picture area.
			canvas.translate(getWidth() - labelMargin * 4, picSize - labelSize);
			canvas.drawText("x" + orderProductItemBeans.get(i).getBuyQty() , 0, 0, mSubLabelPaint);
			canvas.restore();
			
			
			
			
			
			// The last row gets no divider and no further shift.
			if(i != itemSize-1){
				canvas.save();
				canvas.drawLine(0, picSize + imagMargin, getWidth(), picSize + imagMargin, mLinePaint);
				canvas.restore();
				
				
				// Together with the next iteration's imagMargin shift, the canvas moves picSize +
				// 2 × imagMargin + lineHeight per row, matching the height summed in the setter.
				canvas.translate(0, picSize + imagMargin + lineHeight);
			}
		}
	}
	
}
