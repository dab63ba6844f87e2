/*
 * Holds one message: the constructor sets every field and no setters exist. The message list shows
 * head, desc and date as text and loads thumb_url as each row's thumbnail.
 */
package com.raldetra.mandmdemo;

/** One message of the Message table. */
public class MessageModel {

	int id;
	String head, desc, date, image_url, thumb_url;

	public MessageModel(int id, String head, String desc, String date, String image_url, String thumb_url) {
		this.id = id;
		this.head = head;
		this.desc = desc;
		this.date = date;
		this.image_url = image_url;
		this.thumb_url = thumb_url;
	}

	public int getId() {
		return id;
	}

	public String getHead() {
		return head;
	}

	public String getDesc() {
		return desc;
	}

	public String getDate() {
		return date;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}
}
