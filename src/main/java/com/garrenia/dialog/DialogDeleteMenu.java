/*
 * Bottom confirmation menu for deleting something. Both constructors inflate the same layout, wire
 * the cancel button to dismiss, and hand the views to BaseDialogMenu.init. The delete button gets
 * no listener here; it is public, and the delete action must be attached by whoever creates the
 * menu.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;

public class DialogDeleteMenu extends BaseDialogMenu {

	int type = 0;
	private View custom_menu;
	Context context;

	TextView btn_cancle;
	// 删除
	public TextView btn_del;

	private TextView tv_tip;

	public DialogDeleteMenu(Context context, View parent, View view) {
		super(context);
		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context)
				.inflate(R.layout.layout_delete_menu, null);
		btn_cancle = (TextView) this.custom_menu
				.findViewById(R.id.del_cancel);
		btn_del = (TextView) this.custom_menu.findViewById(R.id.del);
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that CommonUtils.isFastDoubleClick judges too quick do not dismiss.
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		this.setContentView(this.custom_menu);
		init(custom_menu, view, parent);

	}
	/**
	 * Same as the first constructor, except the layout's tip text is replaced by info.
	 */
	public DialogDeleteMenu(Context context, View parent, View view, String info) {
		super(context);
		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context)
				.inflate(R.layout.layout_delete_menu, null);
		tv_tip = (TextView) this.custom_menu.findViewById(R.id.del_tv);
		tv_tip.setText(info);
		btn_cancle = (TextView) this.custom_menu
				.findViewById(R.id.del_cancel);
		btn_del = (TextView) this.custom_menu.findViewById(R.id.del);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		this.setContentView(this.custom_menu);
		init(custom_menu, view, parent);
		
	}

}
