/*
 * Read-only message node. replyWord nests more Sub_LeaveWord objects, so a message and its replies
 * form a tree of any depth.
 */
package com.galnotia.enity;

import java.util.List;

/**
 * 一条留言；replyWord 是对它的回复，每条回复也是一条留言
 */
public class Sub_LeaveWord {
	private long wordID;
	private String nickName;
	private String content;
	private List<Sub_LeaveWord> replyWord;

	public long getWordID() {
		return wordID;
	}
	public String getNickName() {
		return nickName;
	}
	public String getContent() {
		return content;
	}
	public List<Sub_LeaveWord> getReplyWord() {
		return replyWord;
	}
}
