/*
 * Serializable record for one reward entry tied to a dream. It holds an amount, the rewarding and
 * rewarded user ids, dream and reward ids, a state, a user id and a creation time, plus a nickname
 * and head image for display. Cos_Dream keeps a list of these in top3Reward.
 */
package com.galnotia.enity;

import java.io.Serializable;

/**
 * 梦想的前三分享者
 */
public class TopEntity implements Serializable {
	/**
	 * A fixed serialVersionUID lets earlier serialized instances still be read after compatible
	 * edits; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = -395683583581868852L;

	/**
	 * amount is a long, while every id field here is an int.
	 */
	private long amount;
	private int beRewardUid;
	private String createTime;
	/**
	 * dreamID is an int here but a long in Cos_Dream, so copying one into the other needs a
	 * narrowing cast.
	 */
	private int dreamID;
	private String headImg;
	private String nickName;
	private int rewardID;
	private int rewardUid;
	private int state;
	private int userID;
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public long getAmount() {
		return amount;
	}
	public void setBeRewardUid(int beRewardUid) {
		this.beRewardUid = beRewardUid;
	}
	public int getBeRewardUid() {
		return beRewardUid;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setDreamID(int dreamID) {
		this.dreamID = dreamID;
	}
	public int getDreamID() {
		return dreamID;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setRewardID(int rewardID) {
		this.rewardID = rewardID;
	}
	public int getRewardID() {
		return rewardID;
	}
	public void setRewardUid(int rewardUid) {
		this.rewardUid = rewardUid;
	}
	public int getRewardUid() {
		return rewardUid;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getUserID() {
		return userID;
	}

}
