/*
 * Holds one attendance record with its id, its start, end and record times as unparsed strings,
 * and the babies in it.
 */
package com.alnolia.child.vos;

import java.util.List;

public class AttendanceBabyVo {

    /**
     * Stored and returned by reference with no copy, so edits through getBabyList change this
     * record; it is null until set.
     */
    private List<AttendanceBabyListVo> babyList;
    private String endTime;
    private int id;
    /**
     * recordTime, startTime and endTime are not compared or checked against each other.
     */
    private String recordTime;
    private String startTime;

    public List<AttendanceBabyListVo> getBabyList() {
        return babyList;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setBabyList(List<AttendanceBabyListVo> babyList) {
        this.babyList = babyList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
