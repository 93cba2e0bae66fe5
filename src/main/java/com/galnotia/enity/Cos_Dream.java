/*
 * Mutable bean for one dream record. It holds identity and owner ids, text fields, dates kept as
 * strings, a minimum value, state and homepage ints, and raise totals. It also holds nested lists
 * of types, labels, media, rewards and leave words, plus a publishing user. Every field has a
 * plain getter and setter that stores or returns the reference as given, with no checks, so
 * callers share the very list objects the bean holds. Only top3Reward starts non-null; every other
 * reference field stays null until it is set.
 */
package com.galnotia.enity;

import java.util.ArrayList;
import java.util.List;

public class Cos_Dream {
	private long dreamID;
	private long userID;
	private String name;
	private String describe;
	private String slogan;
	private String endDate;
	private long minimumValue;
	private String cover;
	private int state;
	private int homepage;
	/**
	 * Sorting is public and capitalised, so it can be assigned directly as well as through
	 * setSorting and getSorting.
	 */
	public long Sorting;
	private String createTime;
	private String createUser;
	
	private long raiseAmount;
	private float raisePercent;
	
	/**
	 * isCollect is an int rather than a boolean; this class gives no meaning to its values.
	 */
	private int isCollect;
	/**
	 * The five lists below are package-private and start as null, so a reader must check for null
	 * before iterating.
	 */
	List<Sub_DreamType> dreamType;
	List<Sub_DreamLable> dreamLable;
	List<Sub_DreamPictureVideo> picVid;
	List<Sub_DreamReward> dreamReward;
	List<Sub_LeaveWord> leaveWords;
	private FabuDreamUser dreamUser;
	
	/**
	 * Starts as an empty list, so getTop3Reward returns null only if setTop3Reward was given null.
	 */
	private ArrayList<TopEntity> top3Reward= new ArrayList<TopEntity>();
	
	public ArrayList<TopEntity> getTop3Reward() {
		return top3Reward;
	}
	public void setTop3Reward(ArrayList<TopEntity> top3Reward) {
		this.top3Reward = top3Reward;
	}
	public long getRaiseAmount() {
		return raiseAmount;
	}
	public void setRaiseAmount(long raiseAmount) {
		this.raiseAmount = raiseAmount;
	}
	public FabuDreamUser getDreamUser() {
		return dreamUser;
	}
	public void setDreamUser(FabuDreamUser dreamUser) {
		this.dreamUser = dreamUser;
	}
    
	public float getRaisePercent() {
		return raisePercent;
	}
	public void setRaisePercent(float raisePercent) {
		this.raisePercent = raisePercent;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getHomepage() {
		return homepage;
	}
	public void setHomepage(int homepage) {
		this.homepage = homepage;
	}
	public long getSorting() {
		return Sorting;
	}
	public void setSorting(long sorting) {
		// Assigns without this, which works because the parameter sorting differs in case from the
		// field Sorting.
		Sorting = sorting;
	}
	
	public List<Sub_DreamType> getDreamType() {
		return dreamType;
	}
	public void setDreamType(List<Sub_DreamType> dreamType) {
		this.dreamType = dreamType;
	}
	public List<Sub_DreamLable> getDreamLable() {
		return dreamLable;
	}
	public void setDreamLable(List<Sub_DreamLable> dreamLable) {
		this.dreamLable = dreamLable;
	}
	public List<Sub_DreamPictureVideo> getPicVid() {
		return picVid;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in picVid and is what
	 * getPicVid returns.
	 */
	public void setPicVid(List<Sub_DreamPictureVideo> dreamPictureVideo) {
		this.picVid = dreamPictureVideo;
	}
	public List<Sub_LeaveWord> getLeaveWords() {
		return leaveWords;
	}
	public void setLeaveWords(List<Sub_LeaveWord> leaveWords) {
		this.leaveWords = leaveWords;
	}
	
	public List<Sub_DreamReward> getDreamReward() {
		return dreamReward;
	}
	public void setDreamReward(List<Sub_DreamReward> dreamReward) {
		this.dreamReward = dreamReward;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public long getDreamID() {
		return dreamID;
	}
	public void setDreamID(long dreamID) {
		this.dreamID = dreamID;
	}
	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getSlogan() {
		return slogan;
	}
	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public long getMinimumValue() {
		return minimumValue;
	}
	public void setMinimumValue(long minimumValue) {
		this.minimumValue = minimumValue;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	
}
