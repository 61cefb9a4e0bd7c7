/*
 * Holds one app setting, the address-book display flag, as text.
 */
package com.alnolia.phone.data.request.vos;

import android.text.TextUtils;

public class AppConfigVo {

    /*
     * address_book通讯录显示状态为0为隐藏为1为显示
     * */

    private String address_book;

    /**
     * True only for exactly "0"; null, "1" or any other text counts as shown.
     */
    public boolean isHideAddressBook() {
        return TextUtils.equals(getAddress_book(), "0");
    }

    public String getAddress_book() {
        return address_book;
    }

    public void setAddress_book(String address_book) {
        this.address_book = address_book;
    }
}
