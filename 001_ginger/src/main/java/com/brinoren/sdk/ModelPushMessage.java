/*
 * Holds one push message as a notification id and two data strings, filled through setters after
 * the no-argument constructor, with no parsing or checks of its own.
 */
package com.brinoren.sdk;

class ModelPushMessage {
	private int notificationId;
	private String metaData;
	private String operableData;
	
	public ModelPushMessage() {
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public String getOperableData() {
		return operableData;
	}

	public void setOperableData(String operableData) {
		this.operableData = operableData;
	}
}
