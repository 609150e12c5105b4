/*
 * Plain holder for one pushed message: MyService fills every field from the push XML, keeping time
 * as received text and read state as a string, then stores it through MessageStore.
 */
package com.lorsazo.enterprise.model;

/**
 * Message model. 
 *
 */
public final class PushMessage{
	private String name;
	/**
	 * Read state kept as text; new pushes start as "false".
	 */
	private String isRead;
	private String groupId;
	private String time;
	private String messageContent;
	private String messageType;

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * 消息类型
	 */
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
