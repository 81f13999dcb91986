/*
 * Shows the friend list screen: it inflates the layout, builds a ViewEcFriend inside the scrolling
 * container and wires the title buttons to finish the screen. A tap on a contact in the expandable
 * list becomes a GarreNiaUserNode looked up by group and child position and opens
 * EcFriendInfoActivityNew with that contact's fields as intent extras. While the screen is alive
 * it is reachable through the static instance field, which onCreate sets and finish clears.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewEcFriend;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;

@SuppressLint("HandlerLeak")
public class EcFriendActivity extends BaseActivity
{
	/**
	 * Holds the live screen from onCreate until finish sets it back to null, so other code can
	 * reach the current friend list.
	 */
	public static EcFriendActivity instance = null;
	
	public View layHome;
	public TextView txtHome;
	public TextView head_title;
	public TextView ecclientBack;

	//好友列表
	public ViewEcFriend viewFriend;
	
	public LinearLayoutScrollView  layContainer;

	/**
	 * Clearing instance before the superclass finishes means no caller can reach a screen that is
	 * closing through the static field.
	 */
	public void finish()
	{		
		instance = null;
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		instance = this;
	
		// Marks this screen as the app's current page.
		GarreNiaApp.currentPage = this;//活动页
		
		setContentView(R.layout.activity_ecfriend);
		
		layHome = findViewById(R.id.layEcclientHome);
		txtHome = (TextView)findViewById(R.id.txtEcclientHome);
		txtHome.setOnClickListener(new ReturnMainOnClickListener(this));
		
		ecclientBack = (TextView)findViewById(R.id.ecclient_btn_back);
		ecclientBack.setOnClickListener(new ViewEcclientBack(this));
		
		head_title = (TextView)findViewById(R.id.ectv);
	
		layContainer = (LinearLayoutScrollView)findViewById(R.id.ecltScrollViewInclue);
		
		// ViewEcFriend is given the scroll container both as its constructor argument and through
		// add, which places the list inside it.
		viewFriend = new ViewEcFriend(this,layContainer, 0);
		viewFriend.add(layContainer);
		
		//设置联系人列表展开事件
		viewFriend.get_listView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id)
			{
				//点击哪个联系人
				GarreNiaUserNode myChildNode=viewFriend.get_clientAdapter().getExChild(groupPosition, childPosition);
				
				// The node comes from the adapter's group and child indices, so it matches the row
				// that was tapped.
				viewContentClick(myChildNode,groupPosition,childPosition);
				
				// Returning false reports the click as unhandled, so the list's own child-click
				// handling still runs.
				return false;
			}
		});

	}

	
	/**
	 * 跳转到好友详情页面
	 * @param myChildNode
	 * @param groupPosition
	 * @param childPosition
	 */
	public void viewContentClick(GarreNiaUserNode myChildNode,int groupPosition ,int childPosition)
	{
		// The fast-click check stops a quick double tap from opening two detail screens.
		if(!CommonUtils.isFastDoubleClick()){
			Intent intent = new Intent();
			intent.setClass(EcFriendActivity.this, EcFriendInfoActivityNew.class);
			// EcFriendInfoActivityNew.onCreate reads the friend id under TAG_FRIENDID and falls
			// back to 0 when it is missing.
			intent.putExtra("utype", 6);
			intent.putExtra(EcFriendInfoActivityNew.TAG_FRIENDID, myChildNode.getF_friend_id());
			intent.putExtra("uid", myChildNode.getUid());
			intent.putExtra("uname", myChildNode.getUname());
			intent.putExtra("tv_company", myChildNode.getCompany());
			intent.putExtra("pid", myChildNode.getPid());

			// The group and child positions of the tapped row travel with the intent next to the
			// contact fields.
			intent.putExtra("groupIndex", groupPosition);
			intent.putExtra("childIndex", childPosition);
			startActivity(intent); 
			enterAnim(EcFriendActivity.this);
		}
	
	}
	
	
	/**
	 * Both overrides only call the superclass and add no behaviour of their own.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}



}
