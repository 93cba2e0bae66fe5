/*
 * Read-only task entry with an integer id, an integer type code and a display name.
 */
package com.galnotia.enity;

/**
 * 一个任务；type 1 是日常任务，2 是充值任务
 */
public class Sub_Task {
	private int taskID;
	private int type;
	private String name;

	public int getTaskID() {
		return taskID;
	}
	public int getType() {
		return type;
	}
	public String getName() {
		return name;
	}
}
