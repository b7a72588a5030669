/*
 * Holds one fan wall message as three strings (name, date and message), which CommentsAdapter
 * shows in that order in each row.
 */
package com.melrorix.createappv1.lee_fang.fanwall;

/**
 * One fan wall message.
 */
public class CommentDetail {
	private String name;
	private String date;
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
