/*
 * Shows chat quick-reply phrases (ChatShotrcutModel items) in a ListView that fills the layout.
 * The adapter reads the outer strShotrcut field on every call, so swapping that field and
 * notifying the adapter redraws the list. One constructor takes a list from the caller, while the
 * XML constructor loads stored phrases or falls back to four defaults. Tapping a row copies its
 * text into ChatActivity's input box.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.ChatActivity;
import com.garrenia.model.ChatShotrcutModel;

import java.util.ArrayList;
import java.util.List;

public class LayoutChatShotrcut extends LinearLayout {
	ListView listView;
	/**
	 * Raw list of ChatShotrcutModel, read directly by the adapter, so replacing this reference
	 * changes what is shown.
	 */
	List strShotrcut = new ArrayList();
	ChatShotrcutAdapter chatShotrcutAdapter;
	Context context;
	public LayoutChatShotrcut(Context context,List strShotrcut) {
		super(context);
		this.context=context;
		this.strShotrcut=strShotrcut;
		listView = new ListView(context);
		// setOverScrollMode exists only from API 9, hence the version check before hiding the edge
		// glow.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER); // 取消拖动到顶部或者底部时候的阴影
		}
		listView.setVerticalScrollBarEnabled(false);//取消滚动条  
		ControlBase.setListViewPara(listView);
		chatShotrcutAdapter = new ChatShotrcutAdapter(context);
		listView.setAdapter(chatShotrcutAdapter);
		listView.setOnItemClickListener(new ListViewOnItemClickListener());
		addView(listView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public LayoutChatShotrcut(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Runs before the adapter is created so the first getCount already sees the filled list.
		initArrayList();
		listView = new ListView(context);
		ControlBase.setListViewPara(listView);
		chatShotrcutAdapter = new ChatShotrcutAdapter(context);
		listView.setAdapter(chatShotrcutAdapter);
		listView.setOnItemClickListener(new ListViewOnItemClickListener());
		listView.setVerticalScrollBarEnabled(true);
		addView(listView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	/**
	 * 初始化 常用语集合
	 */
	public void initArrayList(){
		List lists=ChatShotrcutModel.getList(getContext());
		// An empty stored list leaves the field as its initial empty ArrayList, and the four
		// defaults are appended to it.
		if (lists.size()>0) {
			strShotrcut=lists;
		}else{
			strShotrcut.add(new ChatShotrcutModel("欢迎光临有什么可以帮你的？")) ;
			strShotrcut.add(new ChatShotrcutModel("请打我办公室电话！")) ;
			strShotrcut.add(new ChatShotrcutModel("我在开会，稍后回复！")) ;
			strShotrcut.add(new ChatShotrcutModel("电话中，稍后回复！")) ;
		}
	}
	
	/**
	 * 执行更换常用语集合
	 */
	public void renewList(ArrayList listData){
		// Both branches replace the field; an existing adapter only needs notifying, because it
		// reads the field on each call.
		if (chatShotrcutAdapter!=null) {
			strShotrcut=listData;
			chatShotrcutAdapter.notifyDataSetChanged();
		}else{
			strShotrcut=listData;
			chatShotrcutAdapter = new ChatShotrcutAdapter(context);
			listView.setAdapter(chatShotrcutAdapter);
		}
	}
	
	/**
	 * 常用语显示效果
	 */
	class ViewHolder {
		TextView txtValue;//显示内容
	}
	
	/**
	 * ListView显示数据
	 */
	class ChatShotrcutAdapter extends BaseAdapter{
		Context context;
		public ChatShotrcutAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			return strShotrcut.size();
		}
		@Override
		public Object getItem(int arg0) {
			return strShotrcut.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are inflated once and their TextView is cached in the view tag for reuse when a
			// row is recycled.
			if (convertView == null) { 
				// 获得布局设置适配器  
				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_chat_shortcut_item, null);// 获取控件对象
				holder = new ViewHolder();
				holder.txtValue=(TextView) convertView.findViewById(R.id.chat_msgshort);
				convertView.setTag(holder);// 设置标签
			} else {
				holder = (ViewHolder) convertView.getTag();// 获取标签
			}
			
			holder.txtValue.setText(new StringBuilder().append(((ChatShotrcutModel)(strShotrcut.get(position))).getContent()));
			
			return convertView;
		}
		
	}
	
	
	class ListViewOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView parent, View arg1, int position,
				long arg3) {
			// Only a ChatActivity host receives the phrase, which replaces the input text rather
			// than adding to it; other hosts ignore taps.
			if (context instanceof ChatActivity) {	
				((ChatActivity)context). chat_input.setText(((ChatShotrcutModel)(strShotrcut.get(position))).getContent());
			}
		}
	}
}
