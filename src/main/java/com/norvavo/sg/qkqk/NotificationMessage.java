/*
 * Serializable so the whole object can travel as an Intent extra to CCNotifitionService. It
 * carries text, title, the id that addMessage assigns, the daily hour, minute and second used for
 * scheduling, and repeat for daily repetition.
 */
package com.norvavo.sg.qkqk;

import java.io.Serializable;

/**
 * 本地通知：内容、标题、通知id和每天的触发时间
 */
public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String title;
	private int id;
	private int hour;
	private int minute;
	private int second;
	public boolean repeat;

	public void setMessage(String message, String title) {
		this.message = message;
		this.title = title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTime(int hour, int minute, int second) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
}
