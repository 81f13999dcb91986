/*
 * Serializable value object carrying either a bitmap or a URL, plus a name, an id and a child id;
 * each constructor fills a different subset and leaves the rest at their defaults.
 */
package com.garrenia.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SelectedHorizaltalView implements Serializable{
	private static final long serialVersionUID = -2159539127203973469L;
	private Bitmap photo;
	private String Uname;
	private int id;
	private String url;
	private int childID;
	
	public int getChildID() {
		return childID;
	}

	public void setChildID(int childID) {
		this.childID = childID;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public String getUname() {
		return Uname;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public void setUname(String uname) {
		this.Uname = uname;
	}

	public SelectedHorizaltalView() {
		super();
	}

	/**
	 * Bitmap form: url stays null and childID stays zero.
	 */
	public SelectedHorizaltalView(Bitmap photo, String uname, int id) {
		super();
		this.photo = photo;
		this.Uname = uname;
		this.id = id;
	}

	/**
	 * URL form: photo stays null, so getPhoto returns null until setPhoto is called.
	 */
	public SelectedHorizaltalView(String url,  String uname, int id,int childID) {
		super();
		this.url = url;
		this.Uname = uname;
		this.id = id;
		this.childID = childID;
	}
}
