/*
 * Mutable boolean box passed around as an event; the no-argument constructor leaves the flag
 * false.
 */
package com.alnolia.kankanbaby.model.event;

/**
 * @description: 状态持有
 */

public class FlagHolder {

    boolean flag = false;

    public FlagHolder(boolean flag) {

        this.flag = flag;
    }

    public boolean getFlag() {

        return this.flag;
    }

    public void setFlag(boolean flag) {

        this.flag = flag;
    }

    public FlagHolder() {

    }

}
