/*
 * Carries one calendar day as public fields that callers read and write directly, with toString
 * printing every field for logging.
 */
package com.alnolia.child.vos;

public class DateEntity {
    public String date;
    public String day;
    public boolean isToday;
    public String luna;
    public long million;
    public String weekName;
    public int weekNum;

    /**
     * Prints million first and the other fields in an order that differs from the declaration
     * order.
     */
    public String toString() {
        return "DateEntity{million=" + this.million + ", weekName='" + this.weekName + '\'' + ", weekNum=" + this.weekNum + ", date='" + this.date + '\'' + ", isToday=" + this.isToday + ", day='" + this.day + '\'' + ", luna='" + this.luna + '\'' + '}';
    }
}
