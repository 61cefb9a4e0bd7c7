/*
 * Supplies a piece of text on demand through getText.
 */
package com.alnolia.phone.interfaces;

public interface StringProvider {
    /**
     * 获取文字
     */
    String getText();
}
