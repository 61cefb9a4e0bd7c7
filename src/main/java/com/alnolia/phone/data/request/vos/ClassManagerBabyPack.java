package com.alnolia.phone.data.request.vos;

import android.support.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Wraps a ClassManagerBaby together with first letters derived once from its name.
 */
public class ClassManagerBabyPack {

    private ClassManagerBaby cmb;
    private String firstLetter;//放第一个的字母
    private String allFirstLetter;//名字每个拼音的首字母
    private boolean showLetter;


    /**
     * Splits the result of Pinyin.toPinyin on commas and joins the first character of each piece. Pieces
     * "ab" and "cd" give allFirstLetter "ac" and firstLetter "a". Empty pieces are skipped, and
     * firstLetter is empty when no piece remains.
     */
    public ClassManagerBabyPack(@NonNull ClassManagerBaby cmb) {
        this.cmb = cmb;
        this.allFirstLetter = getPinyinFirstLetter(Pinyin.toPinyin(cmb.getName(), ",").split(","));
        firstLetter = allFirstLetter.isEmpty() ? "" : allFirstLetter.substring(0, 1);
    }

    private String getPinyinFirstLetter(String[] as) {
        StringBuilder pinyinSb = new StringBuilder();
        for (String name : as) {
            if (!name.isEmpty()) {
                pinyinSb.append(name.substring(0, 1));
            }
        }
        return pinyinSb.toString();
    }

    public String getAllFirstLetter() {
        return allFirstLetter;
    }

    public ClassManagerBaby getCmb() {
        return cmb;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * When no head image is set, this returns the sex code as text, following
     * ClassManagerBaby.getTeacherHeadImg.
     */
    public String getHeadUrl() {
        return cmb.getTeacherHeadImg();
    }

    public String getName() {
        return cmb.getName();
    }

    public boolean isShowLetter() {
        return showLetter;
    }

    public void setAllFirstLetter(String allFirstLetter) {
        this.allFirstLetter = allFirstLetter;
    }

    /**
     * Does not recompute the letters, which still come from the baby passed to the constructor.
     */
    public void setCmb(ClassManagerBaby cmb) {
        this.cmb = cmb;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }
}
