/*
 * Serializable value object for one message-box message, filled from JSON by MsgBoxManager's
 * parseItem. MsgBoxManager keeps maps of these items per user and stores them through
 * ObjectStorage. The class has only plain getters and setters, with no checks.
 */
package com.tencent.ysdk.module.msgbox.impl;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.io.Serializable;

public class MsgBoxItem  implements Serializable  {

	// "bg_pic_url"：背景图片地址
	private String bgPicUrl;
	// "end_time"：过期时间（秒），过期的记录会被删除
	private Long endTime;
	// "h5_url"：H5页面地址
	private String h5Url;
	// "message_id"：弹窗的id
	private String messageId;
	// "message_type"：1表示画中画，2表示tips，3表示toast，4表示H5
	private int messageType;
	// "push_button_text"：按钮的文字
	private String pushButtonText;
	// "push_button_url"：按钮的链接
	private String pushButtonUrl;
	// "show_delay_sec"
	private int showDelaySec;
	// "show_frequency"：剩余显示次数，每次同步减一
	private int showFrequency;
	// "show_type"
	private int showType;
	// "text"：弹窗中间的文字
	private String text;
	// "title"：标题
	private String title;

	public MsgBoxItem(){
		// reference to the hotfix class
		Class fixClass = Fix.class;
	}

	public String getBgPicUrl() {
		return bgPicUrl;
	}

	public void setBgPicUrl(String bgPicUrl) {
		this.bgPicUrl = bgPicUrl;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getPushButtonText() {
		return pushButtonText;
	}

	public void setPushButtonText(String pushButtonText) {
		this.pushButtonText = pushButtonText;
	}

	public String getPushButtonUrl() {
		return pushButtonUrl;
	}

	public void setPushButtonUrl(String pushButtonUrl) {
		this.pushButtonUrl = pushButtonUrl;
	}

	public int getShowDelaySec() {
		return showDelaySec;
	}

	public void setShowDelaySec(int showDelaySec) {
		this.showDelaySec = showDelaySec;
	}

	public int getShowFrequency() {
		return showFrequency;
	}

	public void setShowFrequency(int showFrequency) {
		this.showFrequency = showFrequency;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}




}
