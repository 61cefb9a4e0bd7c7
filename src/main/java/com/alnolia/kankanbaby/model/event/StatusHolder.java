/*
 * Event carrying a push message and a count: the message constructor sets count to 2, while the
 * count constructor leaves payload null.
 */
package com.alnolia.kankanbaby.model.event;

import com.alnolia.phone.jpush.data.PushMessage;

public class StatusHolder {
    public StatusHolder(PushMessage payload) {
        this.payload = payload;
        this.count=2;
    }
    private int count = 2;
    public PushMessage getPayload() {
        return payload;
    }
    public int getCount(){
        return count;
    }
    public StatusHolder(int count) {
        this.count=count;
    }
    PushMessage payload;

}
