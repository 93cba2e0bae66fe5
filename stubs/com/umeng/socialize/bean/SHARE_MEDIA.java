/*
 * Stand-in for the social sign-in and share service's platform names (the SDK cannot be had
 * here): the platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
