/*
 * Represents one contact label, an id plus its text, and wraps access to tb_contactlabel. insert
 * and the callback form of getList run on BaseDBHelper's thread pool, while delete and the plain
 * getList run on the calling thread. The callback form posts its result to the app handler, then
 * calls responseGetList with 0 as the first argument.
 */
package com.garrenia.model;

import android.content.ContentValues;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.ContactLabelDBHelper;
import com.garrenia.iface.IContactLabelData;

import java.io.Serializable;
import java.util.List;

public class ContactLabelModel implements Serializable {

	private static final long serialVersionUID = 1919362809029964193L;
	/**
	 * 主键
	 */
	private int _id;
	/**
	 标签ID
	 */
	private long labelID;
	/**
	 标签名
	 */
	private String strValue;
	/**
	 是否选为标签
	 */
	private boolean select;
	
	
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public long getLabelID() {
		return labelID;
	}
	public void setLabelID(long labelID) {
		this.labelID = labelID;
	}

	public String getStrValue() {
		return strValue;
	}
	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}

	public ContactLabelModel(){}
	public ContactLabelModel(long labelID, String strValue) {
		super();
		this.labelID = labelID;
		this.strValue = strValue;
	}
	
	/**
	 * Only the labelid and labelValue columns are written; _id and select are not persisted.
	 */
	public ContentValues getContentValues(){
		ContentValues ct = new ContentValues();
		ct.put("labelid", getLabelID());
		ct.put("labelValue", getStrValue());
		return ct;
	}
	
	/**
	 * Returns before any row is written. The task reads the list later, so the caller should leave
	 * it unchanged afterwards.
	 */
	public static void insert(final List list){
		BaseDBHelper.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				ContactLabelDBHelper.insert(list);
			}
		});
	}
	
	public static void delete(){
		// Passing a null where clause deletes every row in the table, on the calling thread.
		BaseDBHelper.execDelete("tb_contactlabel", null, null);
	}
	
	public static List getList(){
		String sql = "select * from tb_contactlabel";
		return ContactLabelDBHelper.getList(sql);
	}
	
	public static void getList(final IContactLabelData iContactLabelData){
		BaseDBHelper.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				String sql = "select * from tb_contactlabel";
				final List list = ContactLabelDBHelper.getList(sql);
				// The query runs on the pool thread, and the result is handed to the app handler
				// so the callback runs on that handler's thread.
				GarreNiaApp.instance.handler.post(new Runnable() {
					@Override
					public void run() {
						iContactLabelData.responseGetList(0, list);
					}
				});
			}
		});
	}
}
