/*
 * Parses the server's wrapped millisecond timestamp and formats it as local date-time text,
 * creating a new formatter on each call.
 */
package com.galnotia.untile;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换：服务器的时间形如 "/Date(1462060800000+0800)/"，取出毫秒数转成 "yyyy-MM-dd HH:mm:ss"
 */
public class Timezhuan {

	public String getTime(String time) {
		// Dropping the last seven characters removes the "+0800)/" tail, so the offset is ignored
		// and the device's default time zone is used.
		long millis = Long.parseLong(time.substring(time.indexOf('(') + 1,
				time.length() - 7));
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(new Date(millis));
	}
}
