/*
 * Three public fields for photo matching: a similarity threshold and an age range.
 */
package com.alnolia.child.vos;

public class PhotoCheckConfig  {
    public float similarity;// 每张照片的比对度%
    public int maxAge;// 识别的最大年龄
    public int minAge;// 识别的最小年龄
 }
