/*
 * Gives a WheelView the item count and each item's text; a null array counts as empty.
 */
package com.alnolia.phone.widget.wheelview;

/**
 * The items of a WheelView, shown by their toString().
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Out-of-range indexes give null; a null element becomes the text "null".
        return String.valueOf(items[index]);
    }
}
