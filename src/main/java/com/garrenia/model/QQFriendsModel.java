/*
 * Holds one QQ friend entry and turns it into ContentValues for a database row; the column names
 * differ from the field names.
 */
package com.garrenia.model;

import android.content.ContentValues;

import java.io.Serializable;

public class QQFriendsModel implements Serializable{
	private static final long serialVersionUID = 1L;

	public QQFriendsModel(){}
	
	/*
	 * 获取一个ContentValues对象
	 */
	public ContentValues getContentValues() {
		// friendID goes to qq_uid, remarkName to remark, confirmID to crm_id and confirmUid to
		// crm_userid. All seven fields are written, with null strings stored as nulls.
		ContentValues values = new ContentValues();
		values.put("qq_uid", friendID);
		values.put("nickname", nickName);
		values.put("remark", remarkName);
		values.put("crm_id", confirmID);
		values.put("crm_userid", confirmUid);
		values.put("face_url", faceUrl);
		values.put("group_id", groupID);
		return values;
	}

	/**
	 * The argument order differs from the field layout: the face URL comes before the nickname,
	 * and the group id comes before both confirm values.
	 */
	public QQFriendsModel(int fid, String fUrl, String nickname, String remarkname, int group_id, int confirmId, int confirmUid) {
		this.friendID = fid;
		this.faceUrl = fUrl;
		this.nickName = nickname;
		this.remarkName = remarkname;
		this.groupID = group_id;
		this.confirmID = confirmId;
		this.confirmUid = confirmUid;
	}
	
	public int getConfirmID() {
		return confirmID;
	}
	public int getConfirmUid() {
		return confirmUid;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public int getFriendID() {
		return friendID;
	}
	public int getGroupID() {
		return groupID;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRemarkName() {
		return remarkName;
	}
	public void setConfirmID(int confirmID) {
		this.confirmID = confirmID;
	}
	public void setConfirmUid(int confirmUid) {
		this.confirmUid = confirmUid;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public void setFriendID(int fid) {
		this.friendID = fid;
	}
	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}
	public void setNickName(String nick) {
		this.nickName = nick;
	}
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * The no-argument constructor leaves both ids at -1, the confirm values at 0 and every string
	 * null, and getContentValues writes those values as they are.
	 */
	private int friendID = -1;
	private String faceUrl = null;
	private String nickName = null;
	private String remarkName = null;
	private int groupID = -1;
	private int confirmID = 0;
	private int confirmUid = 0;
}
