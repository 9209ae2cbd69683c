/*
 * Converts time strings between formats with SimpleDateFormat, building a new formatter on each
 * call; parse errors reach the caller as ParseException.
 */
package tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	/**
	 * 把"yyyy-MM-dd HH:mm:ss"格式的时间解析成Date
	 * */
	private static Date stringToDate(String time) throws ParseException{
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.parse(time);
	}
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat(String time,String pattern) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// Parses time as yyyy-MM-dd HH:mm:ss and rewrites it in the caller's pattern, so time must
		// include seconds.
		return sdf.format(stringToDate(time));
	}
	/**
	 * 把"MM月dd日 HH:mm"格式的时间加上当前年份解析成Date
	 * */
	private static Date makeDate(String time) throws ParseException{
		String pattern =  "yyyy年MM月dd日 HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar cal = Calendar.getInstance();
		
		// The current year is prefixed because the input carries only month, day and time; the
		// year comes from the device clock at call time.
		return sdf.parse(cal.get(Calendar.YEAR)+"年"+time);
	}
	@SuppressLint("SimpleDateFormat")
	public static String dateFormat(String time) throws ParseException{
		// Seconds are written as a literal 00, since the input has none.
		String pattern =  "yyyy-MM-dd HH:mm:00";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(makeDate(time));
	}
	
}
