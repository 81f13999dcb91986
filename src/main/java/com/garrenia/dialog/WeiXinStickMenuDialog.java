/*
 * A popup menu built on BaseDialogMenu with a cancel entry and a "pin for 30 minutes" entry; the
 * hide entry is set to GONE. Picking pin closes the menu and starts a background task that calls
 * JsonAnaly.WeiXinStickSetTop. The result is turned into a toast on the UI thread. Code 100 shows
 * the fixed success text, and any other code shows the message the server sent back. A null
 * result, or one that does not have exactly two elements, shows nothing.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.activity.R;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;

public class WeiXinStickMenuDialog extends BaseDialogMenu {
	private View									custom_menu;
	Context											context;
	TextView										btnHide;
	TextView										btnCancel;
	TextView										btnWeiXinStick;

	public WeiXinStickMenuDialog(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public WeiXinStickMenuDialog(Context context, View parent, View view) {
		super(context);
		// parent is a field inherited from BaseDialogMenu and is set before init receives it.
		this.parent = parent;
		this.context = context;
		LayoutInflater inflate = LayoutInflater.from(context);
		custom_menu = inflate
				.inflate(R.layout.dialog_weixin_sticky, null);
		btnHide = (TextView) custom_menu.findViewById(R.id.tv_hide);
		btnHide.setVisibility(View.GONE);
		btnCancel = (TextView) custom_menu.findViewById(R.id.tv_cancel);
		btnWeiXinStick = (TextView) custom_menu.findViewById(R.id.tv_sticky);
		// The label is set in code, so it overrides whatever text the layout gives.
		btnWeiXinStick.setText("置顶30分钟");
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils
						.isFastDoubleClick()) {
					dismiss();

				}
			}
		});
		
		btnWeiXinStick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
					// The menu is dismissed first, and each tap starts its own task with no
					// tracking of earlier ones.
					new StickWeiXinServerAnsy().execute();
			
				}
			}
		});

		// The content must be set before init, which receives the inflated menu, the anchor view
		// and the parent.
		setContentView(custom_menu);
		init(custom_menu, view, parent);
	}
	
	/**
	 * Runs the pin request off the UI thread and reports the outcome through the context given to
	 * the constructor.
	 */
	class StickWeiXinServerAnsy extends AsyncTask<Void, Void, ArrayList> {

		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList result = JsonAnaly.WeiXinStickSetTop();

			return result;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			if (result != null) {
				// The result is expected to be [Integer code, String message]; a different first
				// element type throws ClassCastException here on the UI thread.
				if (result.size() == 2) {
					int k = (Integer)result.get(0);
					String crmMessage = (String)result.get(1);
					// For example, [100, "x"] shows the fixed success toast, while [5, "denied"]
					// shows "denied".
					if (k != 100) {
						Toast.makeText(context, crmMessage.toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "置顶成功", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

}
