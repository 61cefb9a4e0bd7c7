/*
 * Checks date helpers on fixed inputs: age text in years, months and days, signed day differences,
 * short notice labels, Monday-first weeks, month grids padded to their first weekday, and stepping
 * between months. GregorianCalendar months count from zero, so 4 below is the fifth month.
 */
package com.alnolia.phone.util;

import static org.junit.Assert.assertEquals;

import com.alnolia.child.vos.DateEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void ageBorrowsDaysAndMonthsFromTheMonthBefore() {
        // The day part is 10 minus 20, giving -10, so one month is borrowed and the 30 days of the
        // month before the current one are added. That gives 20 days, and the months drop from 2
        // to 1.
        assertEquals("1岁1个月20天", DateUtil.getAge("2020-03-20", new GregorianCalendar(2021, 4, 10).getTime()));
        // The month part is 5 minus 7, giving -2, so a year is borrowed: 0 years and 10 months,
        // with equal days giving 0.
        assertEquals("0岁10个月0天", DateUtil.getAge("2020-07-01", new GregorianCalendar(2021, 4, 1).getTime()));
        // The month part is 1 minus 12, giving -11, so one of the 2 years is borrowed, leaving 1
        // year and 1 month; the days are 20 minus 15.
        assertEquals("1岁1个月5天", DateUtil.getAge("2020-12-15", new GregorianCalendar(2022, 0, 20).getTime()));
        // A birthday on the 29th stays in January, though February 2021 has no 29th.
        assertEquals("0岁3个月11天", DateUtil.getAge("2021-01-29", new GregorianCalendar(2021, 4, 10).getTime()));
        // A string without a day part yields an empty age rather than an exception.
        assertEquals("", DateUtil.getAge("2020-03", new GregorianCalendar(2021, 4, 10).getTime()));
    }

    @Test
    public void daysBetweenCountsWholeDaysAndGoesNegativeBackwards() throws Exception {
        assertEquals(30, DateUtil.daysBetween("2020-01-01", "2020-01-31"));
        // Only the leap day lies between the two dates, and the result is negative because the end
        // comes before the start.
        assertEquals(-1, DateUtil.daysBetween("2020-03-01", "2020-02-29"));
    }

    @Test
    public void noticeTimeSaysTodayOrYesterdayElseMonthAndDay() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        assertEquals("今天", DateUtil.getNoticeTime(f.format(c.getTime()), "yyyy-MM-dd HH:mm:ss"));
        // Yesterday is built by stepping the same default-zone calendar back one day.
        c.add(Calendar.DATE, -1);
        assertEquals("昨天", DateUtil.getNoticeTime(f.format(c.getTime()), "yyyy-MM-dd HH:mm:ss"));
        // Dates older than yesterday fall back to month/day.
        assertEquals("03/05", DateUtil.getNoticeTime("2019-03-05 08:00:00", "yyyy-MM-dd HH:mm:ss"));
        // An unparsable string is returned unchanged.
        assertEquals("bad", DateUtil.formatDateStr("bad", "yyyy-MM-dd", "MM/dd"));
    }

    @Test
    public void weeksRunMondayToSundayAndMonthsArePaddedToTheirFirstWeekday() {
        // 2021-08-01 is a Sunday: its week starts on Monday 07-26.
        ArrayList<DateEntity> week = DateUtil.getWeek("2021-08-01");
        assertEquals("2021-07-26", week.get(0).date);
        assertEquals("2021-08-01", week.get(6).date);
        assertEquals("2021-07-28", DateUtil.getWeek("2021-07-28").get(2).date);
        // February 2021 starts on a Monday (no blanks), August 2021 on a Sunday (six blanks).
        assertEquals("2021-02-01", DateUtil.getMonth("2021-02").get(0).date);
        ArrayList<DateEntity> august = DateUtil.getMonth("2021-08");
        // The month has 31 days plus six blank entries before its Sunday, because Monday is the
        // first column.
        assertEquals(31 + 6, august.size());
        assertEquals("2021-08-01", august.get(6).date);
        // Stepping back one month from the first month of a year crosses into the previous year
        // and returns the first day of that month.
        assertEquals("2020-12-01", DateUtil.getSomeMonthDay("2021-01", -1));
    }
}
