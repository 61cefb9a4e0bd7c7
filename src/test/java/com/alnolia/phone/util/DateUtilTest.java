package com.alnolia.phone.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void ageBorrowsDaysAndMonthsFromTheMonthBefore() {
        assertEquals("1岁1个月20天", DateUtil.getAge("2020-03-20", new GregorianCalendar(2021, 4, 10).getTime()));
        assertEquals("0岁10个月0天", DateUtil.getAge("2020-07-01", new GregorianCalendar(2021, 4, 1).getTime()));
        assertEquals("", DateUtil.getAge("2020-03", new GregorianCalendar(2021, 4, 10).getTime()));
    }

    @Test
    public void daysBetweenCountsWholeDaysAndGoesNegativeBackwards() throws Exception {
        assertEquals(30, DateUtil.daysBetween("2020-01-01", "2020-01-31"));
        assertEquals(-1, DateUtil.daysBetween("2020-03-01", "2020-02-29"));
    }
}
