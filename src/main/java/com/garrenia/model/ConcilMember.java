/*
 * Serializable record of one group member: group id, member id, name, account, email and type.
 * Static helpers turn a member into a JSONObject and back, turn a list of members into a JSON
 * array string, and build members from a map of GarreNiaUserNode values through
 * AddDiscussGroupActivity. toGarreNiaUser goes the other way, carrying fewer fields.
 */
package com.garrenia.model;

import com.garrenia.activity.AddDiscussGroupActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组成员类
 * 
 */
public class ConcilMember implements Serializable, Cloneable {

	private static final long serialVersionUID = 6472433641557930616L;
	/**
	 * Static, so one list is shared by every instance and is not part of a member's serialized
	 * form.
	 */
	public static ArrayList<String> crmids = new ArrayList<String>();

	private int concilid; // 组id

	private int memberid; // 成员id

	private String name; // 用户姓名

	private String account; // 用户帐号

	private String email; // 用户邮箱

	private int type; // 类型

	public ConcilMember() {
		super();
	}

	public ConcilMember(int concilid, int memberid, String name, int type) {
		super();
		this.concilid = concilid;
		this.memberid = memberid;
		this.name = name;
		this.type = type;
	}

	public ConcilMember(int concilid, int memberid, String name,
			String account, int type) {
		super();
		this.concilid = concilid;
		this.memberid = memberid;
		this.name = name;
		this.account = account;
		this.type = type;
	}

	public ConcilMember(int concilid, int memberid, String name,
			String account, String email, int type) {
		super();
		this.concilid = concilid;
		this.memberid = memberid;
		this.name = name;
		this.account = account;
		this.email = email;
		this.type = type;
	}

	/**
	 * A JSONException is printed and the object built so far is returned, so callers may get a
	 * partly filled object but never null.
	 */
	public static JSONObject ConcilMemberToJson(ConcilMember concilMember) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("concilid", concilMember.getConcilid());
			jsonObject.put("memberid", concilMember.getMemberid());
			jsonObject.put("type", concilMember.getType());
			jsonObject.put("name", concilMember.getName());
			jsonObject.put("account", concilMember.getAccount());
			jsonObject.put("email", concilMember.getEmail());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Missing keys give 0 for the int fields and an empty string for the text fields through
	 * optInt and optString. A null argument throws inside the try; the exception is swallowed and
	 * a member with every field at its default is returned.
	 */
	public static ConcilMember JSONToConcilMember(JSONObject jsonObject) {

		ConcilMember concilMember = null;
		try {
			concilMember = new ConcilMember();

			concilMember.setConcilid(jsonObject.optInt("concilid"));
			concilMember.setMemberid(jsonObject.optInt("memberid"));
			concilMember.setType(jsonObject.optInt("type"));
			concilMember.setName(jsonObject.optString("name"));
			concilMember.setAccount(jsonObject.optString("account"));
			concilMember.setEmail(jsonObject.optString("email"));

		} catch (Exception e) {

		}
		return concilMember;
	}

	/**
	 * 把EcliteNode 集合转化为 ConcilMember集合
	 */
	public static List<ConcilMember> getConcilMember(
			HashMap<?, GarreNiaUserNode> garreniaNodes, int concilid, int type) {
		List<ConcilMember> memberList = new ArrayList<ConcilMember>();
		// Only the map's values are used; keys are ignored, and the result follows HashMap
		// iteration order, which is unspecified.
		for (GarreNiaUserNode garreNiaUserNode : garreniaNodes.values()) {
			memberList.add(AddDiscussGroupActivity.getConcilMemberFromGarreniaNode(garreNiaUserNode, concilid, type));
		}
		return memberList;
	}
	
	/**
	 * 把一个群组成员集合转化为json串
	 */
	public static String getJsonByMemberList(List<ConcilMember> members) {

		JSONArray jsonArray = new JSONArray();
		// The array keeps the list's order, one object per member, each built by
		// ConcilMemberToJson.
		for (int i = 0; i < members.size(); i++) {
			jsonArray.put(ConcilMemberToJson(members.get(i)));
		}
		return jsonArray.toString();
	}

	public String getAccount() {
		return account;
	}

	public int getConcilid() {
		return concilid;
	}

	public String getEmail() {
		return email;
	}

	public int getMemberid() {
		return memberid;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setConcilid(int concilid) {
		this.concilid = concilid;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMemberid(int memberid) {
		this.memberid = memberid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Copies only name and memberid; group id, account, email and type are not carried over.
	 */
	public GarreNiaUserNode toGarreNiaUser()
	{
		GarreNiaUserNode user = new GarreNiaUserNode();
		user.setUname(this.name);
		user.setUid(this.memberid);
		
		return user;
	}
	
}
