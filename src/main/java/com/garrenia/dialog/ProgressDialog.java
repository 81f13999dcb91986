/*
 * A modal progress dialog whose message comes from the caller, kept as a single shared instance in
 * the static progressDialog field. The constructor registers itself there and dismiss() clears it.
 * showDialog creates and shows a new dialog only when none is registered, so other code can close
 * the current one through the static field.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.R;

public class ProgressDialog extends Dialog
{
	Context context;
	
	View view;
	String name;
	public TextView tvMsg;
	public static ProgressDialog progressDialog = null;
	public TextView txtTitle;
	
	public ProgressDialog(Context context, int theme,String name)
	{
		super(context, theme);
		this.context = context;
		this.name = name;
		
		// The cast means the context must be an Activity; showDialog checks this before it
		// constructs one.
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_dialog_progress, null);
		
		tvMsg = (TextView)view.findViewById(R.id.tvProgress);
		txtTitle = (TextView)view.findViewById(R.id.txtProgressTitle);
		
		tvMsg.setText(name);
		
		setContentView(view);
		getWindow().setWindowAnimations(R.style.animation_alpha);
		progressDialog = this;
	}
	
	public static void showDialog(Context c, String txt, boolean cancelable, boolean isTitle){
		// A dialog whose activity is going away no longer counts as existing.
		if (progressDialog != null && progressDialog.context instanceof Activity
				&& (((Activity)progressDialog.context).isFinishing() || ((Activity)progressDialog.context).isChangingConfigurations()))
		{
			progressDialog = null;
		}
		// If a live dialog already exists, the call does nothing, so the text stays whatever the
		// first caller set.
		if (progressDialog == null)
		{
			if (c == null || !(c instanceof Activity))
			{
				return;
			}
			
			progressDialog = new ProgressDialog(c, R.style.dialog,txt);
			if (!isTitle)
			{
				progressDialog.txtTitle.setVisibility(View.GONE);
			}
			// When cancelable is true, the defaults from Dialog and the theme are left in place.
			if (!cancelable)
			{
				progressDialog.setCanceledOnTouchOutside(cancelable);
				progressDialog.setCancelable(cancelable);
			}
			progressDialog.show();
		}
	}
	
	@Override
	public void dismiss() 
	{
		super.dismiss();
		// Clears the shared slot so the next showDialog call builds a new dialog instead of
		// returning early.
		if (progressDialog != null)
			progressDialog = null;
	}

	@Override
	public void show() 
	{
		super.show();
	}
}
