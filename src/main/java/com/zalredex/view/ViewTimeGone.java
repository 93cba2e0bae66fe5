package com.zalredex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewTimeGone implements View.OnTouchListener{

	private static final int VISIBLETIME = 5000;
	//是否显示，默认为false
	private volatile boolean isVisible = false;
	//最近一次显示的计时线程
	private volatile Thread mTimeThread;
	private AlphaAnimation mVisibleAnimation;
	private AlphaAnimation mGoneAnimation;
	private View mView;
	private View mFillView;
	private Context mContext;
	/**
	 * Handler bound to the constructing thread's looper, so the gone animation runs on that
	 * thread; arg1 == 1 marks the timed hide.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				mView.startAnimation(mGoneAnimation);
				isVisible = false;
			}
			super.handleMessage(msg);
		}
	};
	
    public ViewTimeGone(View fillView, View view) {
    	this.mFillView = fillView;
    	this.mView = view;
    	this.mContext = view.getContext();
    	initView(view);
    }

    private void initView(View view){
    	mVisibleAnimation = new AlphaAnimation(0f, 1.0f);
    	mVisibleAnimation.setDuration(200);
    	mGoneAnimation = new AlphaAnimation(1.0f, 0f);
    	mGoneAnimation.setDuration(200);
    	mGoneAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
								
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only after the fade-out ends, so the 200 ms animation stays visible.
				mView.setVisibility(View.GONE);				
			}
		});
    	mFillView.setOnTouchListener(this);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			showView();
		}
		// Returning false leaves the touch to the fill view's own handling.
		return false;
	}
    
	/*
	 *显示或隐藏view 
	 */
	public void showView() {
		if(!isVisible ){
			mView.startAnimation(mVisibleAnimation);
			mView.setVisibility(View.VISIBLE);
			isVisible = true;
			// Each show starts a new thread stamped with this moment; a thread left from an
			// earlier show exits once isVisible is false or a later show has its own thread.
			mTimeThread = new ViewTimeThread(System.currentTimeMillis());
			mTimeThread.start();
		}else{
			mView.startAnimation(mGoneAnimation);
			isVisible = false;
		}		
	}

	private class ViewTimeThread extends Thread{

		private long time;
		
		public ViewTimeThread(long time){
			this.time = time;
		}
		
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				// Busy-waits without sleeping until isVisible turns false or more than VISIBLETIME
				// (5000 ms) has passed since the touch that showed the view; a hide in between, or
				// a later show, ends the loop with no message sent.
				while(isVisible && mTimeThread == this){
					if((System.currentTimeMillis() - time) > VISIBLETIME){
						Message msg = new Message();
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
						break;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
		
	}
}
