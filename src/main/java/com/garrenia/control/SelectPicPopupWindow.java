package com.garrenia.control;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrenia.adapter.ArrayWheelAdapter;
import com.garrenia.iface.ISetText;

import java.util.Map;

/**
 * 注册时选择省份城市或行业分类的底部弹窗: 左边滚轮选一级, 右边滚轮选其下的二级,
 * 确定后以 "一级-二级" 交给 ISetText
 */
public class SelectPicPopupWindow extends PopupWindow {

	/** 省份城市 */
	public static final int TYPE_PROVICE = 0;
	/** 行业分类 */
	public static final int TYPE_GROUP = 1;

	private final WheelView wheelFirst;
	private final WheelView wheelSecond;
	private final String[] firstArray;
	private final Map secondAll;

	/**
	 * @param activity 所在界面
	 * @param setText 接收选中文字的界面
	 * @param itemsOnClick 取消和确定按钮的点击(用来关闭弹窗)
	 * @param secondAll 一级名称 -> 二级名称数组
	 * @param firstArray 一级名称
	 * @param type TYPE_PROVICE 或 TYPE_GROUP
	 */
	public SelectPicPopupWindow(Activity activity, final ISetText setText, final View.OnClickListener itemsOnClick,
			Map secondAll, String[] firstArray, final int type) {
		super(activity);
		this.secondAll = secondAll;
		this.firstArray = firstArray == null ? new String[0] : firstArray;
		float density = activity.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		TextView btnCancel = new TextView(activity);
		btnCancel.setText("取消");
		TextView btnOk = new TextView(activity);
		btnOk.setText("确定");
		int pad = (int) (12 * density);
		btnCancel.setPadding(pad, pad, pad, pad);
		btnOk.setPadding(pad, pad, pad, pad);
		btnOk.setGravity(Gravity.RIGHT);
		buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		LinearLayout wheels = new LinearLayout(activity);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheelFirst = new WheelView(activity);
		wheelSecond = new WheelView(activity);
		int textSize = (int) (18 * density);
		wheelFirst.TEXT_SIZE = textSize;
		wheelSecond.TEXT_SIZE = textSize;
		wheels.addView(wheelFirst, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(wheelSecond, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels);

		wheelFirst.setAdapter(new ArrayWheelAdapter(this.firstArray));
		updateSecond();
		wheelFirst.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateSecond();
			}
		});

		btnCancel.setOnClickListener(itemsOnClick);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = getSelectedText();
				if (text != null) {
					if (type == TYPE_PROVICE) {
						setText.setProviceText(text);
					} else {
						setText.setGroupText(text);
					}
				}
				itemsOnClick.onClick(v);
			}
		});

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/** 二级滚轮换成当前一级下的项 */
	private void updateSecond() {
		String[] second = getSecondArray();
		wheelSecond.setAdapter(new ArrayWheelAdapter(second));
		wheelSecond.setCurrentItem(0);
	}

	private String[] getSecondArray() {
		if (firstArray.length == 0 || secondAll == null) {
			return new String[0];
		}
		String[] second = (String[]) secondAll.get(firstArray[wheelFirst.getCurrentItem()]);
		return second == null ? new String[0] : second;
	}

	/** "一级-二级", 没有数据时为 null */
	private String getSelectedText() {
		String[] second = getSecondArray();
		if (firstArray.length == 0 || second.length == 0) {
			return null;
		}
		return firstArray[wheelFirst.getCurrentItem()] + "-" + second[wheelSecond.getCurrentItem()];
	}
}
