/*
 * Keeps per-user state in the "userinfo" shared preferences: the logged-in user ID, and one
 * sign-in date per user, stored under QianDay followed by that ID. It also has a pure helper that
 * masks account names.
 */
package com.galnotia.untile;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前用户：用户ID、每日签到和隐藏部分账号
 */
public class UserUtil {

	private static final String SP_NAME = "userinfo";
	/** 签到日期的键，后面接用户ID，值形如 "2016-05-01" */
	private static final String QIAN_KEY = "QianDay";

	/** 登录用户的ID，没有登录时为"" */
	public static String getUserId(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
				.getString("UserID", "");
	}

	/** 今天的日期 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 用户今天是否还可以签到(今天还没有签到)，首页据此显示签到按钮
	 */
	public static boolean UserIsQian(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		// A user with no stored date compares "" with today and may sign in. The answer becomes
		// true again once the device date changes.
		return !today().equals(pre.getString(QIAN_KEY + getUserId(context), ""));
	}

	/**
	 * 记下用户今天已签到
	 */
	public static void UserQian(Context context) {
		// commit writes synchronously, so an immediate UserIsQian call already sees today's date.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(QIAN_KEY + getUserId(context), today()).commit();
	}

	/**
	 * 隐藏账号的中间部分(name不能为空)：邮箱只留@前的第一个字符，如 abcdef@qq.com 显示为 a****@qq.com；
	 * 其它(手机号)超过7位的留前3位和后4位，如 13812345678 显示为 138****5678，7位及以下只留第一个字符
	 */
	public static String replaceUserName(String name) {
		int at = name.indexOf('@');
		// at > 0 means a name that starts with "@" is not treated as an email and falls through to
		// the rules below.
		if (at > 0) {
			return name.substring(0, 1) + "****" + name.substring(at);
		}
		if (name.length() > 7) {
			return name.substring(0, 3) + "****"
					+ name.substring(name.length() - 4);
		}
		// A 7-character name such as 1234567 becomes "1****".
		return name.substring(0, 1) + "****";
	}
}
