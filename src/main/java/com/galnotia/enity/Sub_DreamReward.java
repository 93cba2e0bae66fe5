/*
 * Read-only reward record. amount is a whole number of caBei, state is an integer code and
 * createTime is kept as text.
 */
package com.galnotia.enity;

/**
 * 一次打赏：打赏人昵称、咖贝数、时间和状态(3 为已退回账户)
 */
public class Sub_DreamReward {
	private String nickName;
	private long amount;
	private String createTime;
	private int state;

	public String getNickName() {
		return nickName;
	}
	public long getAmount() {
		return amount;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getState() {
		return state;
	}
}
