/*
 * Value holder pairing exception content text with the moment it was recorded, kept both as
 * display text and as milliseconds; the constructor fills all three through the setters, and
 * nothing keeps the two time forms in agreement.
 */
package com.garrenia.model;

public class ExceptionInfo {
	private String content;
	private String time;
	private long timeInMillis;

	public ExceptionInfo(String content, String time, long timeInMillis) {
		setContent(content);
		setTime(time);
		setTimeInMillis(timeInMillis);
	}

	public String getContent() {
		return content;
	}
	
	public String getTime() {
		return time;
	}
	
	public long getTimeInMillis() {
		return timeInMillis;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setTimeInMillis(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}
}
