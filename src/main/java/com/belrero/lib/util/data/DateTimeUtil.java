/*
 * Static helpers that parse, format and shift dates with SimpleDateFormat and Calendar, turn
 * elapsed time into Chinese relative phrases, list recent months, name weekdays, count days in a
 * month and render millisecond durations as hour, minute and second text. The methods share no
 * state, and each one that parses or formats builds its own formatter per call. Most parse or
 * format failures are caught and give an empty string, null or zero instead of an exception.
 */
package com.belrero.lib.util.data;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 和日期相关的一些操作
 * 
 */
public class DateTimeUtil {
	/**
	 * Returns true on every call, whatever the current time.
	 */
	public static boolean isDay(){
		Calendar c=Calendar.getInstance();
		Calendar.getInstance();
		
		return true;
	}
	public static String timeAgo(String time){
		Date date=null;
		try {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		long oldTime=date.getTime();
		// Whole seconds from the parsed time to now. A future time gives a negative value, which
		// the first branch below reports as "刚刚".
		long timeDifference=(new Date().getTime()-oldTime)/1000;
		// Minutes, hours and days are floored from the seconds. For example, 7,500 s gives 125
		// min, 2 h and 0 days, so the chain returns "2小时前".
		long mins=Math.abs(timeDifference/60);
		long hours = Math.abs(mins/60);
		long day = Math.abs(hours/24);
		// Branches are tested in order, so each threshold applies only after the earlier ones
		// fail. For example, 90 s misses "<60" and lands on "1分钟前".
		if(timeDifference<=15){
			return "刚刚";
		}else if(timeDifference<60){
			return timeDifference+"秒前";
		}else if(timeDifference<120){
			return "1分钟前";
		}else if(mins<60){
			return mins+"分钟前";
		}else if (mins < 120) {
            return "一小时前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (hours < 48) {
            return "昨天";
        } else if (day < 30) {
            return day + "天前";
        } else{
			// From thirty days on, the text switches to an absolute year-month-day date.
			return new SimpleDateFormat("yyyy年MM月dd日").format(date);
		}
	}
	/**
	 * Same steps as the fixed-pattern version, but it uses the caller's pattern and shows "一天前"
	 * for the 24 to 48 hour range.
	 */
	public static String timeAgo(String time,String pattern){
		Date date=null;
		try {
			SimpleDateFormat sdf=new SimpleDateFormat(pattern);
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		long oldTime=date.getTime();
		long timeDifference=(new Date().getTime()-oldTime)/1000;
		long mins=Math.abs(timeDifference/60);
		long hours = Math.abs(mins/60);
		long day = Math.abs(hours/24);
		if(timeDifference<=15){
			return "刚刚";
		}else if(timeDifference<60){
			return timeDifference+"秒前";
		}else if(timeDifference<120){
			return "1分钟前";
		}else if(mins<60){
			return mins+"分钟前";
		}else if (mins < 120) {
            return "一小时前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (hours < 48) {
            return "一天前";
        } else if (day < 30) {
            return day + "天前";
        } else{
			return new SimpleDateFormat("yyyy年MM月dd日").format(date);
		}
	}
	public static String[] getLastFewMonth(int bef, String patterns) {
		// A bef of zero returns an empty array. A negative bef throws here, outside the try block.
		String[] return_strs = new String[bef];
		try {
			final Calendar calendar = Calendar.getInstance();
			final SimpleDateFormat df = new SimpleDateFormat(patterns);
			// Moving to day 1 first stops later month changes from rolling over, as the 31st would
			// into a 30-day month. Stepping one month ahead lets the first loop pass land on the
			// current month.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
			for (int i = 0; i < bef; i++) {
				// Each pass steps back one month, and the lenient Calendar wraps month -1 to
				// December of the year before. For example, bef=3 in February yields February,
				// January and then December.
				calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
				return_strs[i] = df.format(calendar.getTime());
			}
			return return_strs;
		} catch (Exception e) {
			e.printStackTrace();
			return return_strs;
		}

	}
	/**
	 * 获取从date开始几天后或前的日期
	 * @param date
	 * @param day
	 * @return
	 */
	public static Date getDateAfter(Date date, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		// Lenient Calendar rolls days past the month end into the next month, and negative counts
		// go backwards.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}
	/**
	 * 获取从date开始month后的日期
	 * @param date
	 * @param month
	 * @return
	 */
	public static Date getMonthAfter(Date date,int month){
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		// An overflowing day rolls forward. For example, 2023-01-31 plus one month gives
		// 2023-03-03, because February has 28 days.
		now.set(Calendar.MONTH, now.get(Calendar.MONTH) + month);
		return now.getTime();
	}

	/**
	 * 获取周几的方法
	 * @param date
	 * @return
	 */
	public static String getWeek(String date) {
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, c keeps the current time, so today's weekday is returned.
			c.setTime(dateFm.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String week = "星期";
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so exactly one branch appends.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			week += "六";
		}
		return week;
	}
	/**
	 * 获取当前时间
	 * @param pattern
	 * @return
	 */
	public static String getCurrTime(String pattern){
		Date now = new Date(); 
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		String oldTime=dateFormat.format(now);
		return oldTime;
	}
	
	/**
	 * 当月有多少天
	 * @param year
	 * @param month
	 * @return
	 */
	public static int GetDaysInMonth(int year, int month)
    {
        int days =0;
        try
        {
            int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

            // Gregorian leap rule: 1900 gives 28 days and 2000 gives 29.
            if (2 == month)
            {
                //2月特殊处理，闰年多加一天
                if ((year % 4 == 0) && (year % 100 != 0) ||( year % 400 == 0))
                    days = 29;
                else
                    days = 28;
            }
            else
                days = daysInMonth[month - 1];
            //月份属于1-12，所以 月份所对应的天数是 daysInMonth[month-1]
        }
        catch (Exception ex)
        {

        }

        // A month outside 1 to 12 fails the array lookup, and the swallowed exception leaves 0.
        return days;
    }
	/**
	 * 日期格式转换
	 * @param dateString
	 * @param sourcePattern
	 * @param targetPattern
	 * @return
	 */
	public static String getFommateDate(String dateString,String sourcePattern,String targetPattern){
		// Null or empty input returns "" without parsing. A parse failure also leaves "".
		if(TextUtils.isEmpty(dateString)) return "";
		SimpleDateFormat oldSdf=new SimpleDateFormat(sourcePattern);
		SimpleDateFormat newSdf=new SimpleDateFormat(targetPattern);
		String time="";
		try {
			Date parse = oldSdf.parse(dateString);
			time=newSdf.format(parse);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return time;
	}
	/**
	 * 比较两个日期大小
	 * date1 大于  date2 返回1
	 * date1 等于  date2 返回0
	 * date1 小于  date2 返回-1
	 */
	public static int compareDate(Date date1,Date date2){
		if(date1!=null&&date2!=null){
			// Gives a negative, zero or positive result. If either date is null the result is 0,
			// the same as equal dates.
			return date1.compareTo(date2);	
		}
		return 0;
	}
	/**
	 * 日期转字符串
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String dateToString(Date date,String pattern){
		String dateStr="";
		try {
			SimpleDateFormat format=new SimpleDateFormat(pattern);
			// A null date or a bad pattern is caught and gives "".
			dateStr=format.format(date);
		} catch (Exception e) {
			
		}
		return dateStr;
	}
	/**
	 * 字符串转日期
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static Date strToDate(String date,String pattern){
		Date result=null;
		try {
			SimpleDateFormat format=new SimpleDateFormat(pattern);
			// Returns null when parsing fails.
			result=format.parse(date);
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public static String strToTime(long time){
		String timeString="";
        // Milliseconds below a full second are dropped, and zero parts are omitted. For example,
        // 3,725,000 ms gives "1小时2分钟5秒", and anything under 1,000 ms gives "".
        long sec=time/1000;
        int h=(int)(sec/3600);
        int m=(int)(sec-3600*h)/60;
        long s=(sec-3600*h-m*60);
        if(h>0){
        	timeString=timeString+h+"小时";
        }
        if(m>0){
        	timeString=timeString+m+"分钟";
        }
        if(s>0){
        	timeString=timeString+s+"秒";
        }
        return timeString;
    }
	public static String strToTime2(long time){
		String timeString="";
		long sec=time/1000;
		int h=(int)(sec/3600);
		int m=(int)(sec-3600*h)/60;
		long s=(sec-3600*h-m*60);
		// For non-negative input every part is appended without zero padding. For example,
		// 3,725,000 ms gives "1:2:5".
		if(h>=0){
			timeString=timeString+h+":";
		}
		if(m>=0){
			timeString=timeString+m+":";
		}
		if(s>=0){
			timeString=timeString+s;
		}
		return timeString;
	}
}
