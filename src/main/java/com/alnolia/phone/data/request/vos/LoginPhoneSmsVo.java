/*
 * The answer of the SMS-code login; loginBySms passes its userId to bindIfTeacher.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 手机号验证码登录的结果
 */
public class LoginPhoneSmsVo {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
