/*
 * Shows a recording indicator dialog whose image follows a volume value and which switches to a
 * cancel view on request. createDialog builds it and sets the layout fields. Callers then send
 * Messages to the public handler, which toggles state between voicing (0) and cancel (1) and picks
 * one of ten images.
 */
package com.garrenia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;

/**
 * The lint warning is suppressed for the anonymous Handler below, which holds a reference to this
 * dialog.
 */
@SuppressLint("HandlerLeak")
public class VoiceDialog extends Dialog {
	protected Context context = null;
	
	/**
	 * 0 while voicing and 1 while the cancel view is shown; volume messages are ignored in state
	 * 1.
	 */
	public int state = 0;
	ImageView  imageView;
	public LinearLayout layVoiceModel;
	public RelativeLayout layCancelModel;
	

	/**
	 * imageView is looked up only when window focus changes, so volume messages that arrive
	 * earlier are dropped.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		imageView = (ImageView)findViewById(R.id.iv_voice);
	}

	/*
	 * 创建话带音量的的Dialog
	 */
	public static VoiceDialog createDialog(Context context) {
		VoiceDialog customProgressDialog = new VoiceDialog(context, R.style.dialoginfo);
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setContentView(R.layout.dialog_voice);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float displayWidth = displayMetrics.widthPixels;
		float displayHeight = displayMetrics.heightPixels;
		// Text size scales with the screen's height-to-width ratio. For example, 1920 / 1080 ≈
		// 1.78 gives about 17.8 sp.
		float rate = displayHeight/displayWidth;
		
		TextView txtVoiceTitle = (TextView)customProgressDialog.findViewById(R.id.txt_voice_title);
		txtVoiceTitle.setTextSize(rate * 10);
		
		TextView txtCancelTitle = (TextView)customProgressDialog.findViewById(R.id.txt_cancel_title);
		txtCancelTitle.setTextSize(rate * 10);
		
		// The handler uses these two layouts, so dialogs built without createDialog must not
		// receive message 100 or 102.
		customProgressDialog.layVoiceModel = (LinearLayout)customProgressDialog.findViewById(R.id.lay_voicing);
		customProgressDialog.layCancelModel = (RelativeLayout)customProgressDialog.findViewById(R.id.lay_cancel_record);
		
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
		return customProgressDialog;
	}

	public VoiceDialog setTitile(String strTitle) {
		return this;
	}

	public VoiceDialog setMessage(String strMessage) {
		return this;
	}

	public VoiceDialog(Context context) {
		super(context);
		this.context = context;
	}

	public VoiceDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * new Handler() binds to the creating thread's Looper, so the dialog must be built on a thread
	 * that has one, normally the main thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 102){
				state = 1;
				layVoiceModel.setVisibility(View.GONE);
				layCancelModel.setVisibility(View.VISIBLE);
			}else if(msg.what == 103){
				// Returning to state 0 does not swap the layouts back; the next volume message
				// does.
				state = 0;
			}else if(msg.what == 100 && (msg.obj instanceof Float)){
				if(imageView != null && state == 0){
					if(layVoiceModel.getVisibility() == View.GONE){
						layVoiceModel.setVisibility(View.VISIBLE);
						layCancelModel.setVisibility(View.GONE);
					}					
					Float fVolume = (Float)msg.obj; 
			        	// Volume bands map to images. For example, 0.1 → res_record_01, 0.75 →
			        	// res_record_03, 1.3 → res_record_06, and 2.0 or more → res_record_00.
			        	if (fVolume < 0.2F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_01);
		
			    	    }else if(fVolume >= 0.2F && fVolume < 0.7F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_02);
			    	    }else if(fVolume >= 0.7F && fVolume < 0.8F){
			        	        imageView.setBackgroundResource(R.drawable.res_record_03);
			        	    }else if(fVolume >= 0.8F && fVolume < 1.0F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_04);
			        	    }else if(fVolume >= 1.0F && fVolume < 1.2F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_05);
			        	    }else if(fVolume >= 1.2F && fVolume < 1.4F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_06);
			        	    }else if(fVolume >= 1.4F && fVolume < 1.6F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_07);
			        	    }else if(fVolume >= 1.6F && fVolume < 1.8F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_08);
			        	    }else if(fVolume >= 1.8F && fVolume < 2.0F){
			    	        imageView.setBackgroundResource(R.drawable.res_record_09);
			        	    }else if(fVolume >= 2.0F){
			        	        imageView.setBackgroundResource(R.drawable.res_record_00);
			        	    }
				}
			}
		}};
}
