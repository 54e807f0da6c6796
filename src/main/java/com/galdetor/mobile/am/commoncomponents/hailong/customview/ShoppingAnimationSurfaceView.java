/*
 * Flies a drawable icon from a start point to an end point across a transparent SurfaceView,
 * growing and then shrinking it, and hides the view when it arrives. setupIcon and setupLocation
 * must run first. When the window becomes visible, a handler message starts a thread that steps
 * time, recomputes position and scale, and redraws each frame. When the thread reaches the
 * computed total time, it posts a second message that sets the view GONE. Position, time and the
 * animateOver flag are plain fields shared by the setup calls, the thread and surfaceDestroyed.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 加入购物车圆弧动画
 * 
 */
public class ShoppingAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	//计算时间因子参数
	float accelerateValue= 0.015f;//拖动过程中加速度系数
	float startSpeed=0;//初始速度
	/**
	 * Each frame advances currentTime by this many time units, so a 200-unit flight takes 17
	 * frames, with the last one clamped to exactly 200.
	 */
	float timeIncrese=12;//每帧时间增量
	int threadSleepTime=3;//线程睡眠时间
	float DEFAULT_DURATION=400;//动画时间
	float MIN_SCALE=0.25f;//最小缩放比例
	Matrix matrix;
	Drawable icon;
	int startX;
	int startY;
	int endX;
	int endY;
	float rectWidth;
	float rectHeight;
	float currentX;
	float currentY;
	public boolean animateOver=true;//动画完成标志
	float totalTime;//计算出来的总时间
	float currentTime;//当前总时间
	float lastLeftTime;//最后一轮剩余时间
	float currentScale;//当前缩放比例
	SurfaceViewThread mysurfaceviewThread;
	SurfaceHolder holder;
	Context mContext;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the view, so the
	 * setVisibility from message 2 runs there rather than on the drawing thread.
	 */
	ArcHandler mHandler = new ArcHandler();
	public ShoppingAnimationSurfaceView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.holder = getHolder();
		matrix=new Matrix();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
	}

	public void setupIcon(Drawable icon) {
		this.icon = icon;
		if(icon!=null) {
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			Message msg = new Message() ;
			msg.what = 1 ;
			mHandler.sendMessage(msg) ;
		}
	}
	
	// 根据起点和终点计算运动参数
	public void setupLocation(int[] startLocation, int[] endLocation){
		startX=startLocation[0]; //起点X坐标
		endX=endLocation[0]; //终点X坐标
		startY=startLocation[1];
		endY=endLocation[1];
		currentX=startX;
		currentY=startY;
		rectWidth=Math.abs(startX-endX);
		rectHeight=Math.abs(startY-endY);
		if(rectWidth ==0 && rectHeight !=0){//垂直运动
			// From distance = a·t²/2 it follows that t = sqrt(2·distance/a); for example, a 300 px
			// vertical distance gives sqrt(600/0.015) = 200 time units.
			totalTime= (float) Math.sqrt(rectHeight * 2 / accelerateValue);
		}else if(rectHeight ==0 && rectWidth !=0 ){//水平运动
			totalTime= (float) Math.sqrt(rectWidth * 2 / accelerateValue);
		}else if(rectWidth !=0 && rectHeight !=0 ){//抛物线运动
			// Horizontal speed is constant and equals the width divided by the vertical fall time;
			// for example, width 400 and height 300 give 400·sqrt(0.015/600) = 2 px per unit,
			// covering 400 px in 200 units.
			startSpeed= (float) (rectWidth * (Math.sqrt(accelerateValue / (rectHeight * 2))));
			totalTime = (float) Math.sqrt(rectHeight * 2 / accelerateValue);
		}
		lastLeftTime=totalTime%timeIncrese;
		// totalTime stays 0 only when start equals end on both axes; the 400-unit default then
		// keeps the thread drawing for 34 motionless frames before the view hides.
		if(totalTime==0){
			totalTime=DEFAULT_DURATION;
		}
	}

	/**
	 * 开启动画
	 */
	public void startAnimate() {
		// A second call while a flight is running is ignored rather than restarting the flight.
		if(mysurfaceviewThread!=null && mysurfaceviewThread.isAlive()){
			return;
		}
		animateOver=false;
		currentTime=0;
		mysurfaceviewThread = new SurfaceViewThread();
		mysurfaceviewThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {}

	@Override	
	public void surfaceCreated(SurfaceHolder surfaceholder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		animateOver=true;
		if(mysurfaceviewThread!=null){
			mysurfaceviewThread=null;
		}
	}

	class SurfaceViewThread extends Thread {
		public  SurfaceViewThread() {
		}
		@Override
		public void run() {
			super.run();
			SurfaceHolder surfaceholder = ShoppingAnimationSurfaceView.this.getHolder();
			while(!animateOver){
				synchronized (surfaceholder) {
					currentTime+=timeIncrese;
					// Clamping makes the final frame land exactly on the end point before message
					// 2 hides the view.
					if(currentTime > totalTime){
						currentTime=totalTime;
						animateOver=true;
						Message msg = new Message() ;
						msg.what = 2 ;
						mHandler.sendMessage(msg) ;
					}
					if(rectWidth !=0 && rectHeight !=0){//抛物线运动
						if(startX<endX){
							currentX= startX+startSpeed * currentTime;
						}else{
							currentX= startX-startSpeed * currentTime;
						}
					}else if(rectHeight ==0 && rectWidth !=0 ){//水平运动
						if(startX<endX){
							currentX= startX+accelerateValue * 0.5f * currentTime * currentTime;
						}else{
							currentX= startX-accelerateValue * 0.5f * currentTime * currentTime;
						}
					}
					if(rectHeight !=0 ){//抛物线运动或者垂直运动
						// Screen y grows downward, so an end point above the start makes y
						// decrease.
						if(startY>=endY){
							currentY= startY - accelerateValue * 0.5f * currentTime * currentTime;
						}else{
							currentY= startY + accelerateValue * 0.5f * currentTime * currentTime;
						}
					}
					drawArcIcon(surfaceholder);
				}
			}
		}
	}
	private void drawArcIcon(SurfaceHolder surfaceholder) {
		if(icon!=null) {
			Canvas canvas=surfaceholder.lockCanvas();
			// When no canvas is available, the flight restarts from the start point instead of
			// skipping a frame.
			if(canvas==null){
				currentX=startX;
				currentY=startY;
				currentTime=0;
			}else{
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//清除屏幕
				matrix.reset();
				matrix.postTranslate(currentX, currentY);
				//先放大，过中点后缩小
				if(totalTime!=0){
					if(currentTime <= totalTime/2){
						// For example, with totalTime 200 and currentTime 100, the scale is 0.25 +
						// 1.1·100/200 = 0.8; it then falls back to 0.25 at time 200.
						currentScale=Math.max(MIN_SCALE, MIN_SCALE+1.1f*currentTime/(totalTime*1.0f));
					}else{
						currentScale=Math.max(MIN_SCALE, MIN_SCALE+1.1f*(totalTime-currentTime)/(totalTime*1.0f));
					}
				}
				// Scaling about the translated point keeps the icon's top-left corner on the path
				// while its size changes.
				matrix.postScale(currentScale, currentScale, currentX, currentY);
				canvas.concat(matrix);
				icon.draw(canvas);
				surfaceholder.unlockCanvasAndPost(canvas);
			}
		}
	}	
	class ArcHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					startAnimate() ;
					break ;
				case 2:
					setVisibility(GONE);
					break ;
				default :
					break ;
			}
		}
	}
}
