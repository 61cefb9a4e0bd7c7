/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default locale and time zone.
 * They format and parse strings, count days between dates and work out an age as years, months and
 * days. They also build DateEntity lists, one per day, for a month grid or a Monday-to-Sunday
 * week. getMonth and getWeek fill each entry with getValue for zero padding and isToday for the
 * today flag. Parse failures are handled in several ways: some methods return 0, null or the input
 * string, while others print the error and go on with the current time.
 */
package com.alnolia.phone.util;

import android.annotation.SuppressLint;

import com.alnolia.child.vos.DateEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期处理
 */
public class DateUtil {
    /**
     * Shared formatter that getWeek uses to parse its argument.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * @return 毫秒时间戳，解析失败返回0
     */
    public static long date2Time(String date, String simpleDateFormat) {
        // Any exception, not only a parse error, is printed and turned into 0.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat,
                    Locale.getDefault());
            Date res = sdf.parse(date);
            return res.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param start date开始时间（格式yyyy-MM-dd）
     * @param end   date结束时间（格式yyyy-MM-dd）
     * @return int
     */
    @SuppressLint("SimpleDateFormat")
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(start));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(end));
        long time2 = cal.getTimeInMillis();
        // The millisecond difference is rounded to whole days. For example, 2020-01-01 to
        // 2020-01-31 gives 30, and an end before the start gives a negative count.
        long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));
        // Going through a String means a day count outside the int range throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * @param time       : ms
     * @param thisFormat : eg.SimpleDateFormat("yyyy.MM.dd  HH:mm:ss")
     */
    public static String formatDate(long time, SimpleDateFormat thisFormat) {
        Date date = new Date(time);
        return thisFormat.format(date);
    }

    /**
     * 根据时间字符串，进行格式化，解析失败时返回原字符串
     */
    public static String formatDateStr(String utcTimeStr, String simpleDateFormat, String returnFormat) {
        // Example: formatDateStr("2020-03-05", "yyyy-MM-dd", "MM/dd") gives "03/05"; an input that
        // does not parse is returned unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat(returnFormat, Locale.getDefault());
        Date date = str2Date(utcTimeStr, simpleDateFormat);
        if (date == null) {
            return utcTimeStr;
        } else {
            return sdf.format(date);
        }
    }

    public static String getAge(String birthday) {
        return getAge(birthday, new Date());
    }

    public static String getAge(String birthday, Date date) {
        // Expects year, month and day separated by "-"; fewer than three parts gives "", and a
        // part that is not a number throws NumberFormatException.
        String[] birth = birthday.split("-");
        if (birth.length < 3) {
            return "";
        }
        // GregorianCalendar months are 0-based, so birth[1] - 1; a 29th to 31st day then stays in its
        // own month instead of rolling over into the month after a shorter next month.
        Calendar calendarBirth = new GregorianCalendar(Integer.valueOf(birth[0]),
                Integer.valueOf(birth[1]) - 1,
                Integer.valueOf(birth[2]));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Each field is subtracted on its own, then negative days and months borrow from the next
        // larger unit below.
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) - calendarBirth.get(Calendar.DAY_OF_MONTH);
        int monthOfYear = calendar.get(Calendar.MONTH) - calendarBirth.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR);

        // 当前时间day小于birthday的日期，借其上一个月的天数相减
        if (dayOfMonth < 0) {
            monthOfYear--;
            // Borrows the length of the month before the reference date. Example: birth 2019-05-20
            // and date 2021-03-10 give days -10, months -2 and years 2. Borrowing February 2021
            // gives days 18 and months -3, which becomes 9 with the year cut to 1, so the result
            // is "1岁9个月18天".
            calendar.add(Calendar.MONTH, -1);
            dayOfMonth += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // 当前月份小于birthday的月份，借去年的个月，即12个月
        if (monthOfYear < 0) {
            monthOfYear += 12;
            monthOfYear %= 12;
            year--;
        }
        return year + "岁" + monthOfYear + "个月" + dayOfMonth + "天";
    }

    public static String getAppointDayTime(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        Date currentTime = null;
        String str = new SimpleDateFormat("yyyy/MM/dd",
                Locale.getDefault()).format(new Date());
        try {
            // Formatting today and parsing it back drops the time of day, so the result starts at
            // midnight.
            currentTime = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(currentTime);
        int cday = c.get(Calendar.DATE);
        // Setting DATE to today + day - 1 relies on the calendar rolling over month ends: day 1
        // gives today, day 3 gives two days later, and day 0 gives yesterday.
        c.set(Calendar.DATE, cday + day - 1);
        String timeStr = sdf.format(c.getTime());
        return timeStr;
    }

    public static String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String now = format.format(new Date());
        return now;
    }

    public static String getDate(long millisecond) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String now = format.format(new Date(millisecond));
        return now;
    }

    public static String getDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String now = format.format(new Date());
        return now;
    }

    /**
     * The caller supplies the pattern, which is applied to the current time.
     */
    public static String getDate(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String now = format.format(new Date());
        return now;
    }

    public static String getDateTime(long millisecond) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String now = format.format(new Date(millisecond));
        return now;
    }

    /**
     * 获取周一
     */
    public static Date getFirstDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 and mapping Sunday's 0 to 7
        // gives Monday=1 up to Sunday=7.
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0)
            i = 7;
        // Moves back i-1 days to Monday and keeps the time of day; on a Wednesday (i=3) that is
        // two days back.
        cal.add(Calendar.DATE, -i + 1);
        System.out.println(cal.getTime());
        return cal.getTime();
    }

    public static String getHmDataTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        String timeStr = sdf.format(new Date());
        return timeStr;
    }

    public static String getHmDataTime(long millisecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        String timeStr = sdf.format(new Date(millisecond));
        return timeStr;
    }

    /**
     * 获取周日
     */
    public static Date getLastDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (i == 0)
            i = 7;
        // Moves forward 7-i days to Sunday; on a Wednesday that is four days ahead, and on a
        // Sunday it stays put.
        cal.add(Calendar.DATE, -i + 7);
        return cal.getTime();
    }

    public static String getMillTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String now = format.format(new Date());
        return now;
    }

    // 月份数据
    public static ArrayList<DateEntity> getMonth(String date) {
        ArrayList<DateEntity> dateEnties = null;
        dateEnties = new ArrayList<DateEntity>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        try {
            // A "yyyy-MM" string parses to the first day of that month at midnight, so the loop
            // starts on day 1.
            Date date2 = sdf.parse(date);
            c.setTime(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int maxDate = c.getActualMaximum(Calendar.DATE);
        // Adds one entry per day of the month, moving the calendar one day per pass.
        for (int i = 1; i <= maxDate; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.date = getValue(c.get(Calendar.YEAR)) + "-" + getValue((c.get(Calendar.MONTH) + 1)) + "-" + getValue(c.get(Calendar.DATE));
            dateEntity.million = c.getTimeInMillis();
            dateEntity.weekNum = c.get(Calendar.DAY_OF_WEEK);
            dateEntity.day = getValue(c.get(Calendar.DATE));
            dateEntity.isToday = DateUtil.isToday(dateEntity.million);
            c.add(Calendar.DATE, 1);
            dateEnties.add(dateEntity);
        }
        // 补集上一个月末的天数
        DateEntity dateEntity2 = dateEnties.get(0);
        // Pads the list so the first day falls in its column of a Monday-first grid. A month
        // starting on Sunday (weekNum 1) gets 6 blanks and has that entry's weekNum set to 6. Any
        // other start day gets weekNum-2 blanks, so Monday gets 0 and a Thursday start (5) gets 3.
        // The blanks are default DateEntity objects inserted at the front.
        int start = 6;
        if (dateEntity2.weekNum == 1) {
            dateEnties.get(0).weekNum = 6;
        } else {
            start = dateEnties.get(0).weekNum - 2;
        }
        for (int j = 0; j < start; j++) {
            DateEntity dateEntity0 = new DateEntity();
            dateEnties.add(0, dateEntity0);
        }

        return dateEnties;
    }

    public static String getMsDataTime(long millisecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss",
                Locale.getDefault());
        // UTC keeps the local offset out, so a duration in milliseconds prints as minutes and
        // seconds of the hour: 3,725,000 ms prints "02:05" because whole hours are dropped.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStr = sdf.format(new Date(millisecond));
        return timeStr;
    }

    /**
     * 提醒时间显示
     *
     * @param time      时间
     * @param oldFormat 时间格式
     */
    public static String getNoticeTime(String time, String oldFormat) {
        // Today is tested before yesterday, and anything else is shown as month/day in the same
        // format as formatDateStr.
        Date noticeDate = DateUtil.str2Date(time, oldFormat);
        if (DateUtil.isToday(noticeDate.getTime())) {
            return "今天";
        } else if (DateUtil.isYesterday(noticeDate.getTime())) {
            return "昨天";
        } else {
            return DateUtil.formatDateStr(time, oldFormat, "MM/dd");
        }
    }

    public static String getShortDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String now = format.format(new Date());
        return now;
    }

    public static String getShortDateTime(long millisecond) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        String now = format.format(new Date(millisecond));
        return now;
    }

    // 获取某个月的某一天
    public static String getSomeMonthDay(String date, int reduce) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        try {
            // The parse gives the first of the month, so the result always ends in "-01".
            Date date2 = sdf.parse(date);
            c.setTime(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The lenient calendar carries months past December into later years: "2020-11" with
        // reduce 3 gives "2021-02-01", and a negative reduce goes back.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + reduce);

        Date m = c.getTime();
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        String firstday = d.format(m);
        return firstday;
    }

    public static String getValue(int date) {

        // Pads single digits: 7 gives "07" and 12 gives "12". The ternary mixes an int and a
        // String, so String.valueOf receives an Object.
        return String.valueOf(date > 9 ? date : "0" + date);
    }

    // 本周数据
    public static ArrayList<DateEntity> getWeek(String date) {
        ArrayList<DateEntity> dateEnties = null;
        dateEnties = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        try {
            Date testDate = dateFormat.parse(date);
            c.setTime(testDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 校准当当时间为周一，在国外周日是每周第一天
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DATE, -6);
        } else {// 周一至周六的周一校准
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }

        // Produces exactly seven entries, from Monday to Sunday.
        for (int i = 0; i < 7; i++) {// 获取周一至周日 7天的数据
            DateEntity dateEntity = new DateEntity();
            dateEntity.date = getValue(c.get(Calendar.YEAR)) + "-" + getValue((c.get(Calendar.MONTH) + 1)) + "-" + getValue(c.get(Calendar.DATE));
            dateEntity.million = c.getTimeInMillis();
            dateEntity.day = getValue(c.get(Calendar.DATE));
            dateEntity.weekNum = c.get(Calendar.DAY_OF_WEEK);
            dateEntity.isToday = isToday(dateEntity.million);
            c.add(Calendar.DATE, 1);
            dateEnties.add(dateEntity);
        }
        return dateEnties;
    }


    public static boolean isFuture(Date date) {
        Date now = new Date();
        if (now.before(date)) {
            return true;
        }
        return false;
    }

    public static boolean isToday(Long date) {
        Calendar nows = Calendar.getInstance();
        Calendar datetime = Calendar.getInstance();
        datetime.setTimeInMillis(date);
        // Compares year and day of year in the default time zone, so the result depends on the
        // device's calendar day rather than on the 24 hours before now.
        if (datetime.get(Calendar.YEAR) == nows.get(Calendar.YEAR)) {// 同一年
            int days = nows.get(Calendar.DAY_OF_YEAR) - datetime.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYesterday(Long date) {
        Calendar nows = Calendar.getInstance();
        nows.add(Calendar.DATE, -1);
        Calendar datetime = Calendar.getInstance();
        datetime.setTimeInMillis(date);
        // nows is moved back one day, so on 1 January the previous 31 December matches.
        if (datetime.get(Calendar.YEAR) == nows.get(Calendar.YEAR)) {// 同一年
            int days = nows.get(Calendar.DAY_OF_YEAR) - datetime.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return java.util.Date，解析失败返回null
     * @params str yyyy-MM-dd HH:mm:ss
     * 将字符串转为Date
     * HH 24小时制   hh 12小时制
     */
    public static Date str2Date(String str, String simpleDateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat,
                Locale.getDefault());
        Date res = null;
        try {
            // Returns null only when parsing throws ParseException.
            res = sdf.parse(str);
        } catch (ParseException e) {
            return null;
        }
        return res;
    }
}
