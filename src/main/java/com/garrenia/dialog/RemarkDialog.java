/*
 * A notice popup that reuses the progress-dialog layout, puts a sentence naming whose customer the
 * visitor is into its message view, and closes when OK is tapped. It is shown centered over the
 * parent view only when show() is called.
 */
package com.garrenia.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;

@SuppressLint("ViewConstructor")
public class RemarkDialog extends BaseDialogMenu {
	private View custom_menu;
	Button btnOK;
	TextView tvMsg;

	Context context;

	public RemarkDialog(Context context, View parent, String info) {
		super(context);

		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context).inflate(R.layout.activity_dialog_progress, null);
		tvMsg = (TextView)custom_menu.findViewById(R.id.tvProgress);
		btnOK = (Button)custom_menu.findViewById(R.id.btnOK);
		// the layout's OK button is shown only here; the progress dialog that shares it has none
		btnOK.setVisibility(View.VISIBLE);
		
		// info is concatenated as given, so a null value prints as the text "null".
		tvMsg.setText("温馨提示：该访客是" + info + "的客户");

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					dismiss();
			}
		});

		setContentView(custom_menu);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent_background));
		setFocusable(true);
		setAnimationStyle(R.style.animation_alpha);
		update();
	}
	
	@Override
	public void show() {
		// Also requires a parent, since showAtLocation anchors the popup to it.
		if (this != null && !isShowing() && parent != null) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}


}
