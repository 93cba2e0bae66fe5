/*
 * Formats large numbers for display in units of ten thousand.
 */
package com.galnotia.untile;

/**
 * 文字工具
 */
public class KFTextUtil {

	/**
	 * 金额显示：一万以下原样，一万及以上以"万"为单位保留一位小数，如 12345 显示 "1.2万"，20000 显示 "2万"
	 */
	public static String getAmount(long amount) {
		if (amount < 10000) {
			return String.valueOf(amount);
		}
		// The digit after the point is truncated, not rounded: 19999 gives tenth 19 and "1.9万".
		long tenth = amount / 1000; // 以千为单位，即万的一位小数
		if (tenth % 10 == 0) {
			return (tenth / 10) + "万";
		}
		return (tenth / 10) + "." + (tenth % 10) + "万";
	}
}
