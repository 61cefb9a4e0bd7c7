/*
 * Mutable int box passed around as an event, set through the constructor or setValue.
 */
package com.alnolia.kankanbaby.model.event;

public class IntHolder {

    private int value;

    public IntHolder(int value) {

        this.value = value;
    }

    public int getValue() {

        return value;
    }

    public void setValue(int value) {

        this.value = value;
    }
}
