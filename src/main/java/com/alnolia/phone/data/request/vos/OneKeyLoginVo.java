/*
 * The answer of the one-key login; loginByOneKey passes its mobile and userId to bindIfTeacher.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 一键登录的结果
 */
public class OneKeyLoginVo {
    private int userId;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }
}
