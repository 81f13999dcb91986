/*
 * Base for group and discussion info screens that keeps the shown name of concilNode in step with
 * edits. A rename arrives either as an EditConcilActivity result or as a handler message. Both go
 * through updateTitle, which updates this node, the title view and the matching row in the open
 * group list. It then sets this screen's result so the caller receives the edited node.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.garrenia.model.ConcilNode;

public abstract class BaseGroupDisActivity extends BaseActivity {
	/**
	 * Must be assigned by the subclass before updateTitle runs, as must concilNode.
	 */
	TextView txtName;
	public ConcilNode concilNode;

	public abstract void setBaseValue(ConcilNode concilNode);

	public void layNameOnClick() {
		Intent intent = new Intent();
		intent.setClass(this, EditConcilActivity.class);
		
		intent.putExtra("concilNode", concilNode);
		// Request code 100 is used here, but onActivityResult checks the result code, not this
		// request code.
		startActivityForResult(intent,100);
		BaseActivity.enterAnim(this);
		
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0x37 carrying a ConcilNode renames the screen and passes the node to
			// setBaseValue; other messages and payloads are ignored.
			if (msg.what == 0x37) {
				if (msg.obj instanceof ConcilNode) {
					ConcilNode concilNode = (ConcilNode) msg.obj;
					Intent intent = new Intent();
					intent.putExtra("concilNode", concilNode);
					updateTitle(concilNode,intent);
					setBaseValue(concilNode);
				}
			}
		}

	};

	public void updateTitle(ConcilNode concilNode,Intent intent ) {
		if (concilNode != null) {
			this.concilNode.setName(concilNode.getName());
			txtName.setText(concilNode.getName());
			if(EcGroupDiscussActivity.instant != null&&
					EcGroupDiscussActivity.instant.tempNode != null){
				// The list searched follows the open tab: the group list when its toggle is
				// checked, else the discussion list. The first row whose id matches is renamed,
				// its adapter is refreshed, and the search stops.
				if(EcGroupDiscussActivity.instant.group.isChecked()){
					for (Object item : EcGroupDiscussActivity.instant.getFragmentGroup().groupAdatper.list) {
						ConcilNode cn = (ConcilNode) item;
						if(cn.getId() == this.concilNode.getId()){
							cn.setName(concilNode.getName());
							EcGroupDiscussActivity.instant.getFragmentGroup().groupAdatper.notifyDataSetChanged();
							break;
						}
					}
				}else{
					for (Object item : EcGroupDiscussActivity.instant.getFragmentGroupDiscuss().groupDisscussAdatper.list) {
						ConcilNode cn = (ConcilNode) item;
						if(cn.getId() == this.concilNode.getId()){
							cn.setName(concilNode.getName());
							EcGroupDiscussActivity.instant.getFragmentGroupDiscuss().groupDisscussAdatper.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			// Result code 7 returns the intent with the edited node to whatever started this
			// screen.
			setResult(7, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 100){
			if(data != null){
				ConcilNode concilNode = (ConcilNode) data.getSerializableExtra("concilNode");
				updateTitle(concilNode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
