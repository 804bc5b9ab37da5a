/*
 * Converts timestamps given as strings of seconds since the epoch into display text, either
 * through a SimpleDateFormat pattern or as Chinese month names and 月/日 dates. The seconds-based
 * getFriendly helpers funnel through getDateString(String, String) and turn any failure into the
 * text 未知时间. getChinaTime(String) chains three of them: seconds are formatted to yyyy-MM-dd HH:mm,
 * parsed back into a Date, then rendered with or without the year.
 */
package com.alnetix.zhaoyang.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.torbevo.lang.Lang;

public class TimeUtil {
	
	/**
	 * Indexed by month number minus one.
	 */
	private static String[] months = {
	"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"
	};
	

	/**
	 * 数字转中文月份
	 * @param numberMonth
	 * @return
	 */
	public static String getMonthFromNumber(String numberMonth){
		// Only exact two-digit, zero-padded values match: "03" returns 三月, while "3", "13" or ""
		// fall through to null; a null argument throws NullPointerException.
		for(int i=1;i<=12;i++){
			if(i<10){
				if(numberMonth.equals("0"+i)){
					return months[i-1];
				}
			}else{
				if(numberMonth.equals(""+i)){
					return months[i-1];
				}
			}
			
		}
		return null;
			
	}
	
	/**获取日期时间字符串
	 * @param seconds秒数
	 * @param formatter
	 * @return
	 */
	public static String getDateString(String seconds, String formatter){
		// Fractional seconds are kept, e.g. "1.5" gives 1500 ms. Non-numeric text throws
		// NumberFormatException, which the getFriendly callers catch.
		double sc = Double.parseDouble(seconds);
		
		SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
		return sdf.format(new Date((long) (sc*1000)));
	}
	
	/**获取日期时间字符串
	 * @param formatter
	 * @return
	 */
	public static  String getToday(String formatter){
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		return sdf.format(d);
	}
	
	public static String getDateString(String seconds){
		// Empty text, "-1" and "0" are treated as no time and replaced by the current time, so "0"
		// never prints the epoch.
		if(Lang.isEmpty(seconds) || seconds.equals("-1") || seconds.equals("0")){
			return getToday("yyyy-MM-dd HH:mm");
		}
		return getDateString(seconds, "yyyy-MM-dd HH:mm");
	}

	//友好时间
	public static String getFriendlyTime(String seconds){

		try {
			String formatter="yyyy-MM-dd HH:mm";
			return getDateString(seconds, formatter);
		} catch (Exception e) {
			e.printStackTrace();
			return "未知时间";
		}
    
	}
	//友好时间
	public static String getFriendlymm_dd_hh_mm(String seconds){

		try{
			String formatter="MM-dd HH:mm";
			return getDateString(seconds, formatter);
		}catch(Exception e){
			e.printStackTrace();
		    return "未知时间";
		}

	}
	//友好时间
	public static String getFriendlyhh_mm(String seconds){

		try{
			String formatter="HH:mm";
			return getDateString(seconds, formatter);
		}catch(Exception e){
			e.printStackTrace();
		    return "未知时间";
		}

	}
	//友好时间
	public static String getFriendly_dd(String seconds){

		try{
			String formatter="dd";
			return getDateString(seconds, formatter);
		}catch(Exception e){
			e.printStackTrace();
		    return "未知时间";
		}

	}
	//中文月份
	public static String getFriendlyMM(String seconds){

		try{
			String formatter="MM";
			// Formatting to MM yields 01 to 12, which the chain below maps to Chinese; any other
			// value would be returned unchanged.
			String dateString = getDateString(seconds, formatter);
			
//			数字转中文月份
			if(dateString.equals("01")){
				dateString = "一月";
			}else if(dateString.equals("02")){
				dateString = "二月";
			}else if(dateString.equals("03")){
				dateString = "三月";
			}else if(dateString.equals("04")){
				dateString = "四月";
			}else if(dateString.equals("05")){
				dateString = "五月";
			}else if(dateString.equals("06")){
				dateString = "六月";
			}else if(dateString.equals("07")){
				dateString = "七月";
			}else if(dateString.equals("08")){
				dateString = "八月";
			}else if(dateString.equals("09")){
				dateString = "九月";
			}else if(dateString.equals("10")){
				dateString = "十月";
			}else if(dateString.equals("11")){
				dateString = "十一月";
			}else if(dateString.equals("12")){
				dateString = "十二月";
			}
			return dateString;
		}catch(Exception e){
			e.printStackTrace();
			return "未知时间";
		}

	}
	//得到时间倒购时间
	public static Date getDateOfDaogou(String instime){
		try {
			String formatter="yyyy-MM-dd HH:mm";
			// Uses the same pattern getFriendlyTime produces, so its output parses back; text that
			// does not match, such as 未知时间, yields null.
			SimpleDateFormat sdf=new SimpleDateFormat(formatter, Locale.CHINA);
			//转日期时间格式
			return sdf.parse(instime);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	//分析年份差异
	public static String getChinaTime(Date date){
		String f1="MM月dd日"; //自定义时间格式
		String f2="yyyy年MM月dd日"; //自定义时间格式
		SimpleDateFormat sdf1=new SimpleDateFormat(f1, Locale.CHINA);
		SimpleDateFormat sdf2=new SimpleDateFormat(f2, Locale.CHINA);
		String formatter="yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.CHINA);
		// Only the calendar year is compared: a date from the last day of the previous year shows
		// with its year even when it was yesterday.
		String dateYear = sdf.format(date);
		
		Date d1 = new Date();
		String thisYear = sdf.format(d1);
		
		//分析年份差异
		if(dateYear.equals(thisYear)){
			return sdf1.format(date);
		}else{
			return sdf2.format(date);
		}
	}
	//显示的时间格式
	public static String getChinaTime(String instime){
		String chinaTime = "";
		try {
			// If the first step returns 未知时间, parsing gives null, formatting null throws, and the
			// catch below returns 未知时间.
			chinaTime = getChinaTime(getDateOfDaogou(getFriendlyTime(instime)));
			// Strips one leading zero of the month in the same-year form, e.g. 03月05日 becomes
			// 3月05日; the day keeps its zero.
			if(chinaTime.startsWith("0")){
				chinaTime = chinaTime.substring(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "未知时间";
		}
		return chinaTime;
	}
	
	public static String getSimpleTime(String instime){
		String s = "";
		try { 
			 s = Lang.toDate("yyyy-MM-dd", instime);
		} catch (Exception e) {
			e.printStackTrace();
			return "未知时间";
		}
		return s;
	}
	
	
	
	public static String LeftPad_Tow_Zero(long number)
	{
		// Pads to at least two digits: 5 gives 05 and 123 stays 123.
		DecimalFormat format = new DecimalFormat("00");
		return format.format(number);
	}
	
	
}
