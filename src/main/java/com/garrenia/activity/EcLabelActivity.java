/*
 * Hosts one search-style list chosen by the "type" intent extra (labels, recently created, or
 * recent contacts), attaching it to the lay_label frame and showing its data without a search key.
 * When the client-info screen returns an edited user, the matching entry in the list adapter's map
 * gets the new name, company and face, and the adapter is refreshed. The static instance is set in
 * onCreate and cleared in finish.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.control.LayViewContacts;
import com.garrenia.control.sear.ISearView;
import com.garrenia.control.sear.ViewSearLabel;
import com.garrenia.control.sear.ViewSearRecentContact;
import com.garrenia.control.sear.ViewSearRecentCreate;
import com.garrenia.model.GarreNiaUserNode;

public class EcLabelActivity extends BaseActivity{
	/**
	 * Static handle to the running activity; null before onCreate and after finish.
	 */
	public static EcLabelActivity instance =null;
	Context context;
	public TextView upload_head_title;
	private FrameLayout lay_content;
	ISearView isearView;
	/**
	 * Which list to show; 0 when the "type" extra is absent.
	 */
	private int type;
	@Override
	public void finish() {
		instance =null;
		super.finish();
	}
	/**
	 * 修改个人信息后，更新列表
	 */
	@Override//(requestCode, resultCode, data)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the client-info screen, with its expected result code, triggers an
		// update; every other result is ignored.
		if(requestCode == ConstOnActivityResultCode.REQUESTCODE_INTO_CLIENT_INFO && resultCode == ConstOnActivityResultCode.RESPONECODE_OUT_CLIENT_INFO){
			GarreNiaUserNode model = (GarreNiaUserNode) data.getSerializableExtra("model");
			// Only the two recent lists are refreshed, through their adapter maps keyed by uid;
			// for the label list, or when no view was created, nothing changes.
			if(isearView instanceof ViewSearRecentCreate){
				ViewSearRecentCreate isearView2 =(ViewSearRecentCreate) isearView;
				if(isearView2.getAdapter()!=null&&isearView2.getAdapter().maps!=null && model!=null){
				GarreNiaUserNode user = isearView2.getAdapter().maps.get(model.getUid());
				user.setUname(model.getUname());
				user.setCompany(model.getCompany());
				user.setF_face(model.getF_face());
				isearView2.getAdapter().notifyDataSetChanged();
				}
			}else if(isearView instanceof ViewSearRecentContact){
				ViewSearRecentContact isearView2 =(ViewSearRecentContact) isearView;
				if(isearView2.getAdapter()!=null&&isearView2.getAdapter().maps!=null && model!=null){
				GarreNiaUserNode user = isearView2.getAdapter().maps.get(model.getUid());
				user.setUname(model.getUname());
				user.setCompany(model.getCompany());
				user.setF_face(model.getF_face());
				isearView2.getAdapter().notifyDataSetChanged();
				}
			}
		}
	}

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.ec_label_main);
		instance = this;
		context = this;		
		lay_content = (FrameLayout) this.findViewById(R.id.lay_label);
		type  = getIntent().getIntExtra("type", 0);
		upload_head_title = (TextView) this.findViewById(R.id.upload_head_title);
		// If type matches none of the three constants, isearView stays null, the frame stays
		// empty, and onActivityResult skips both branches.
		if(type == LayViewContacts.LAY_SHOW_LABEL){
			isearView =new ViewSearLabel(this,null,"");
			// Each view is attached to lay_content before showDataNoKey loads its data with no
			// search key.
			isearView.addView(lay_content);
			isearView.showDataNoKey();
		}else if(type  == LayViewContacts.LAY_ADD_RECENT){
			isearView =new ViewSearRecentCreate(this,null);
			isearView.addView(lay_content);
			isearView.showDataNoKey();
		}else if(type == LayViewContacts.LAY_CONTACT_RECENT){
			isearView =new ViewSearRecentContact(this,null);
			isearView.addView(lay_content);
			isearView.showDataNoKey();
		}
	}
}
