/*
 * Wraps a list of item names that starts empty, so getAllItemName returns null only after a caller
 * sets null.
 */
package com.alnolia.child.vos;

import java.util.ArrayList;

public class MenuClassificationObj {
    private ArrayList<String> allItemName = new ArrayList<>();

    public ArrayList<String> getAllItemName() {
        return this.allItemName;
    }

    public void setAllItemName(ArrayList<String> allItemName) {
        this.allItemName = allItemName;
    }
}
