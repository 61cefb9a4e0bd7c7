/*
 * Gson-mapped login token whose fields are bound by @SerializedName to JSON keys of the same
 * names. The callbacks pass it whole to TokenStore, and MRequest reads its ticket for the ticket
 * header.
 */
package com.alnolia.phone.data.request;

import com.google.gson.annotations.SerializedName;

public class Token {
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("days")
    private long days;
    @SerializedName("ticket")
    private String ticket;
    @SerializedName("terminal")
    private String terminal;

    public long getDays() {
        return days;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTicket() {
        return ticket;
    }

    public void setDays(long days) {
        this.days = days;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
