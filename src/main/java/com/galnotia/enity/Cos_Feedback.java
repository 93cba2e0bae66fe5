/*
 * Mutable bean for one feedback entry: an id, the details text, a contact string, creation and
 * solve times kept as strings, and the handling user.
 */
package com.galnotia.enity;

public class Cos_Feedback {
	private long feedbackID;
	/**
	 * Details is public and capitalised, so it can be set directly or through setDetails, which
	 * assigns it without a this qualifier.
	 */
	public String Details; 
	private String weChatOrQq; 
	private String createTime; 
	private String solveTime;
	private String dealUser;
	
	public long getFeedbackID() {
		return feedbackID;
	}
	public void setFeedbackID(long feedbackID) {
		this.feedbackID = feedbackID;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public String getWeChatOrQq() {
		return weChatOrQq;
	}
	public void setWeChatOrQq(String weChatOrQq) {
		this.weChatOrQq = weChatOrQq;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getSolveTime() {
		return solveTime;
	}
	public void setSolveTime(String solveTime) {
		this.solveTime = solveTime;
	}
	public String getDealUser() {
		return dealUser;
	}
	public void setDealUser(String dealUser) {
		this.dealUser = dealUser;
	}
	
}
