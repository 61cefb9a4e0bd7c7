/*
 * Holds one order record as plain fields with getters and setters and no logic. The creation,
 * update and payment times are kept as Strings with no parsing, so any format passes through
 * unchanged. The total is a double. Fields that are never set read 0 or 0.0 for numbers and null
 * for Strings.
 */
package com.alnolia.phone.data.request.vos;

public class Order {

    /**
     * Stored as a double, so binary rounding applies: 0.1 + 0.2 is stored as 0.30000000000000004,
     * and exact equality tests on this value can fail.
     */
    private double amount; //合计会员价
    private String ctime; //创建时间
    private int id;
    private String mtime; //更新时间
    private String orderNo;
    private String payMethod; //支付方式
    private int payStatus; // 支付状态
    private String payTime; //支付时间
    private int sellUserid;
    private int status; //订单状态
    private String terminal;  //支付终端
    /**
     * A long, while id and sellUserid are int, so user ids above Integer.MAX_VALUE fit here but
     * not in those fields.
     */
    private long userid;
    private String wxOrderNo;

    public double getAmount() {
        return amount;
    }

    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getMtime() {
        return mtime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getSellUserid() {
        return sellUserid;
    }

    public int getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public long getUserid() {
        return userid;
    }

    public String getWxOrderNo() {
        return wxOrderNo;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setSellUserid(int sellUserid) {
        this.sellUserid = sellUserid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setWxOrderNo(String wxOrderNo) {
        this.wxOrderNo = wxOrderNo;
    }
}
