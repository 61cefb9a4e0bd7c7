package com.alnolia.phone.tab.microvideo.comment.entity;

import java.util.ArrayList;

/**
 * Emojis for the comment input panel: four pages of 24 (8 columns, 3 rows), taken in order from
 * the Unicode emoticon block U+1F600-U+1F64F and continued at U+1F910.
 */
public class Emoji {
    public static final int PAGE_SIZE = 24;
    public static final int PAGE_COUNT = 4;

    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F910, 0x1F91F}};

    /**
     * The emojis of one page, each as its own string. A page outside 0..3 gives an empty list.
     */
    public static ArrayList<String> getEmojiList(int page) {
        ArrayList<String> list = new ArrayList<>();
        if (page < 0 || page >= PAGE_COUNT) {
            return list;
        }
        int skip = page * PAGE_SIZE;
        for (int[] range : RANGES) {
            for (int cp = range[0]; cp <= range[1] && list.size() < PAGE_SIZE; cp++) {
                if (skip > 0) {
                    skip--;
                } else {
                    list.add(new String(Character.toChars(cp)));
                }
            }
        }
        return list;
    }
}
