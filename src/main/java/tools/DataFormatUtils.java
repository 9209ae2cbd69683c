/*
 * Converts between server time values and display text, using the device's default time zone in
 * both directions.
 */
package tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 */
@SuppressLint("SimpleDateFormat")
public class DataFormatUtils {

	/**
	 * 服务器时间（秒或毫秒）转成"yyyy-MM-dd HH:mm"，已是文字的原样返回
	 */
	public static String getDateTime(String time) {
		if (time == null || !time.trim().matches("\\d+")) {
			return time;
		}
		long t = Long.parseLong(time.trim());
		// Ten or fewer digits count as seconds, so 1500000000 becomes 1500000000000 ms, while a
		// 13-digit value is used as milliseconds.
		if (time.trim().length() <= 10) {
			t = t * 1000;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd HH:mm"转成毫秒，不能解析时返回0
	 */
	public static long dateTimeToMillisecondTwo(String time) {
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		// The seconds pattern is tried first because parse ignores trailing text, so the minute
		// pattern alone would silently drop seconds; non-lenient parsing rejects values such as
		// month 13.
		for (String pattern : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				sdf.setLenient(false);
				return sdf.parse(time.trim()).getTime();
			} catch (ParseException e) {
			}
		}
		return 0;
	}
}
