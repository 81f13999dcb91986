/*
 * A modal message dialog that shows the given text centered with the icon hidden, using the
 * caller's theme and a fade animation. Outside taps do not close it, while the back key still
 * cancels it under the Dialog default.
 */
package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;

public class ShowTheResultDialog extends Dialog
{
	Context context;
	
	View view;
	ImageView img;
	TextView text;

	
	public ShowTheResultDialog(Context context, int theme,String name)
	{
		super(context, theme);
		this.context = context;
	
		// The cast means the context must be an Activity.
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_show_title_msg, null);
		img=(ImageView)view.findViewById(R.id.imgMsg);
		img.setVisibility(View.GONE);
		text=(TextView)view.findViewById(R.id.txtMsg);
		text.setText(name);
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		getWindow().setWindowAnimations(R.style.animation_alpha);
	}

	
	@Override
	public void dismiss() 
	{
		super.dismiss();
		
	}

	@Override
	public void show() 
	{
		super.show();
	}
}
