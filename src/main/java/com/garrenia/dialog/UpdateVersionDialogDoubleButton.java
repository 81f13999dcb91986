/*
 * Runs the same version check as a full-screen overlay with two layouts: one for an available
 * update, and one for no update or failure. The constructor inflates the view, wires the three
 * buttons, attaches the view through setWindow and starts GetVersionSync. Its onPostExecute fills
 * the title and content and makes exactly one of the two layouts visible. Every button dismisses,
 * and the download button then hands the stored path to UpdateManager.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.UpdateManager;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

/**
 * Update prompt added straight to the activity's WindowManager as a full-screen view, not as a
 * Dialog. The static view doubles as the single-instance flag: it is non-null while a prompt is
 * attached and reset in dismiss or when it is detached from the window.
 */
public class UpdateVersionDialogDoubleButton{
	public static View view;
	private TextView dialog_ok_btn_id;
	private TextView dialog_cancel_btn_id;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_has_update;
	private LinearLayout ll_no_update;
	// 知道了按钮
	private TextView dialog_ok_btn_id_no_change;
	private String downloadPath;
	private UpdateManager updateManager;
	
	/**
	 * There is no timeout here: the prompt keeps its constructor text until the background fetch
	 * returns.
	 */
	private static class GetVersionSync extends AsyncTask<Void, Void, ArrayList>{
		final UpdateVersionDialogDoubleButton button;
		
		GetVersionSync(UpdateVersionDialogDoubleButton button) {
			this.button = button;
		}
		
		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList list=JsonAnaly.getVersion();
			if(list==null||list.size()<=0){
				return null;
			}else{
				return list;
			}
		}
		
		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			
			// A null result means JsonAnaly returned nothing or an empty list. The no-update
			// layout then shows the failure title and the built-in version 4103.
			if(result==null||!(result instanceof ArrayList)){
				button.ll_no_update.setVisibility(View.VISIBLE);
				button.ll_has_update.setVisibility(View.GONE);
				button.tv_title.setText("获取版本信息失败");
				button.tv_content.setText("当前版本号为：" + 4103);
			}else{
				// Element 0 equal to 100 selects the branch that reads element 1 as the server
				// version. For example, 4105 > 4103 shows the update layout with 新版本号为：4105, while
				// 4103 or lower shows the up-to-date text.
				if(((Integer)result.get(0)).intValue()==100){
					int versionId=((Integer) result.get(1)).intValue();
					if(versionId>4103){
						button.ll_has_update.setVisibility(View.VISIBLE);
						button.ll_no_update.setVisibility(View.GONE);
						button.tv_title.setText("发现新版本可以更新");
						button.tv_content.setText("新版本号为：" + versionId);
						if(result.size()==3){
							button.downloadPath=(String) result.get(2);
		       				Log.i("info", "downloadPath-->"+button.downloadPath);
						}
					}
					else{
						button.tv_title.setText("当前已是最新版本");
						button.tv_content.setText("当前版本号为：" + 4103);
						button.ll_no_update.setVisibility(View.VISIBLE);
						button.ll_has_update.setVisibility(View.GONE);
					}
				}else{
					// Any other status shows the failure layout, using element 1 as the title when
					// the list has exactly two elements.
					button.ll_no_update.setVisibility(View.VISIBLE);
					button.ll_has_update.setVisibility(View.GONE);
					button.tv_content.setText("当前版本号为：" + 4103);
					String ex="获取版本信息失败";
					if(result.size()==2){
						ex=(String) result.get(1);
					}
					button.tv_title.setText(ex);
				}
			}
		}
		
	}
	
	Activity activity;
	String title;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mLayoutParams;
	
	public UpdateVersionDialogDoubleButton(Activity activity,String title,String msg) {
		// While a prompt is attached the static view is non-null, and construction skips all
		// setup.
		if(view==null){
			this.activity=activity;
			this.title=title;
			view = activity.getLayoutInflater().inflate(R.layout.dialog_checkversion_double_btn, null);
			tv_title=(TextView) view.findViewById(R.id.tv_title_update_version);
			tv_content=(TextView) view.findViewById(R.id.tv_content_update_version);
			ll_no_update=(LinearLayout) view.findViewById(R.id.ll_no_update);
			ll_has_update=(LinearLayout) view.findViewById(R.id.ll_has_update);
			dialog_ok_btn_id_no_change=(TextView) view.findViewById(R.id.no_update_i_kown_id);
			
			tv_title.setText(title);
			tv_content.setText(msg);
			dialog_ok_btn_id = (TextView) view.findViewById(R.id.check_ok_btn);
			dialog_cancel_btn_id = (TextView) view.findViewById(R.id.do_update_btn_id);
			// Listeners and the window are set up before the task starts, because onPostExecute
			// writes into these views.
			addListener();
			setWindow();
			new GetVersionSync(this).execute();
		}
	}
	
	
	
	private void addListener() {
		dialog_cancel_btn_id.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog_ok_btn_id.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
				// Opens the download dialog only when a non-empty path came with a three-element
				// result.
				if(downloadPath!=null&&!downloadPath.equals("")){
    				 updateManager=new UpdateManager(activity, downloadPath);
      				updateManager.showDownloadDialog();
      			}
			}
		});
		dialog_ok_btn_id_no_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
	}
	

	
	public void dismiss() {
		// Returns at once when nothing is attached, so a second call does not try to remove the
		// view again.
		if(view==null){
			return;
		}
		mWindowManager.removeView(view); 
		view = null;
	}
	
	/**
	 * Needs activity and view to be set first. The params cover the whole window, centered, with
	 * the dialog's animation style.
	 */
	public void setWindow() {               
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();                
        mLayoutParams.format = PixelFormat.RGBA_8888;               
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;                        
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.windowAnimations= R.style.inroutDialogAnim; 
        // Clears the static view whenever it leaves the window, even without dismiss, so a later
        // prompt can be built.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				if(view==v){
					view = null;
				}
			}
		});
        mWindowManager.addView(view, mLayoutParams);                               
    } 
	


}
