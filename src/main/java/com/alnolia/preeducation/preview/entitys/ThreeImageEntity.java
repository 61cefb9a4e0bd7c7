/*
 * Represents one row of up to three PicAndVideoEntity items, or a time heading row once
 * setCreateTime has been called. addData fills the three slots in order. isHaveUnSelect looks at
 * every filled slot, and isSameTimeLine compares a date string with the first slot only.
 */
package com.alnolia.preeducation.preview.entitys;

import android.text.TextUtils;

/**
 * 三合一的数据
 */
public class ThreeImageEntity {

    /**
     * 图片
     */
    private PicAndVideoEntity pavOne;
    private PicAndVideoEntity pavTwo;
    private PicAndVideoEntity pavThree;

    private long createTime;
    private String createTimeYdh;
    /**
     * 是否为标题,为了进行判断
     */
    private boolean isTimeType;


    /**
     * Fills the first empty slot and returns true. When all three slots are taken, the item is not
     * stored and false is returned.
     */
    public boolean addData(PicAndVideoEntity pav) {
        if (pavOne == null) {
            pavOne = pav;
        } else if (pavTwo == null) {
            pavTwo = pav;
        } else if (pavThree == null) {
            pavThree = pav;
        } else {
            return false;
        }
        return true;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeYdh() {
        return createTimeYdh;
    }

    public PicAndVideoEntity getPavOne() {
        return pavOne;
    }

    public PicAndVideoEntity getPavThree() {
        return pavThree;
    }

    public PicAndVideoEntity getPavTwo() {
        return pavTwo;
    }

    /**
     * 判断是否包含没有选择的数据
     */
    public boolean isHaveUnSelect() {
        // Empty slots are skipped, so a row with no items reports false.
        if (pavOne != null && !pavOne.isSelect()) {
            return true;
        }
        if (pavTwo != null && !pavTwo.isSelect()) {
            return true;
        }
        if (pavThree != null && !pavThree.isSelect()) {
            return true;
        }
        return false;
    }

    public boolean isSameTimeLine(String createTimeYmd) {
        // A null or empty argument, or an empty first slot, gives false.
        if (!TextUtils.isEmpty(createTimeYmd) && pavOne != null) {
            if (createTimeYmd.equals(pavOne.getCreateTimeYmd())) {
                return true;
            }
        }
        return false;
    }


    public boolean isTimeType() {
        return isTimeType;
    }


    public void setCreateTime(long createTime, String createTimeYdh) {
        // Setting a time is what marks the row as a heading, and nothing in this class clears the
        // flag.
        isTimeType = true;
        this.createTime = createTime;
        this.createTimeYdh = createTimeYdh;
    }

    @Override
    public String toString() {
        return "ThreeImageEntity{" +
                "pavOne=" + pavOne +
                ", pavTwo=" + pavTwo +
                ", pavThree=" + pavThree +
                ", createTime=" + createTime +
                ", createTimeYdh='" + createTimeYdh + '\'' +
                ", isTimeType=" + isTimeType +
                '}';
    }
}
