/*
 * Shows and hides a panel listing fixed SMS greeting templates inside a given layout. The caller
 * keeps the view returned by showSmsTempel and passes it back to hideSmsTempel, then stores that
 * method's return value, which is always null. A non-null reference therefore means the panel is
 * currently added, and a second show adds nothing. Picking a row copies that template into the
 * EditText.
 */
package com.garrenia.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.adapter.SmsTempletAdapter;

import java.util.ArrayList;
import java.util.List;

public class MsgTempletUtil {
	/**
	 * 获得短信模版列表
	 * @return 短信模版列表数据
	 */
	public static List getTempletContent(){
		List list = new ArrayList();
		list.add("早上好，新的一天又开始了，你准备好了吗？捉一只蝴蝶给您，愿您拥有快乐的翅膀，兜一丝清风给您，愿您心情顺畅，发个问候给您，愿天天神采飞扬！");
		list.add("时间因祝福而流光溢彩，空气因祝福而芬芳袭人，心情因祝福而花开灿烂，当您打开信息时，愿祝福让您轻松此时此刻！周末愉快！");
		list.add("轻松一下，留一个笑脸给自己；休闲一下，留一个空间给自己；宽容一下，留一份简单给自己；放纵一下，留一份快乐给自己。祝周末愉快！");
		return list;
	}
	
	/**
	 * 隐藏短信模版列表
	 * @return null
	 */
	public static View hideSmsTempel(Context context,LinearLayout layout,View currview){
		if (currview != null) {// 已加入布局中
			currview.setAnimation(AnimationUtils.loadAnimation(context, R.anim.account_right_item_out));
			layout.removeView(currview);// 隐藏短信模版
			currview = null;
		}
		
		return currview;
	}
	
	/**
	 * 显示短信模版列表
	 * @return 短信模版视图
	 */
	public static View showSmsTempel(Context context,final EditText text,LinearLayout layout,View temp,String tempTitle){
		if(temp == null){
			// The context must be an Activity, or this cast throws ClassCastException. The
			// keyboard is hidden before the panel appears.
			ToolClass.hideCurrentSoftInput((Activity) context);
			LayoutInflater inflater = LayoutInflater.from(context);
			temp = inflater.inflate(R.layout.view_sms_tempel, null); // 短信模版界面
			layout.addView(temp); // 显示短信模版
			temp.setAnimation(AnimationUtils.loadAnimation(context, R.anim.account_right_item_in));
			
			if(tempTitle != null)
				((TextView)temp.findViewById(R.id.personname)).setText(tempTitle);
			
			// One list feeds both the adapter and the click handler, so a row's position indexes
			// the same text it displays.
			final List templetContent = MsgTempletUtil.getTempletContent();
			ListView tempList = (ListView)temp.findViewById(R.id.sms_tempel_list);
			tempList.setFadingEdgeLength(0);
			tempList.setCacheColorHint(Color.TRANSPARENT);
			tempList.setDivider(context.getResources().getDrawable(R.drawable.divider));
			tempList.setDividerHeight(1);
			
			tempList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int position,
						long id) {
					text.setText((CharSequence) templetContent.get(position));
					// Moves the cursor to the end of the inserted template.
					text.setSelection(((String) templetContent.get(position)).length());
				}
				
			});
			
			tempList.setAdapter(new SmsTempletAdapter(context, templetContent));
		}
		
		return temp;
	}
}
