package com.alnolia.phone.tab.microvideo.util;

import com.danikula.videocache.p;
import com.danikula.videocache.u.c_2;

/**
 * The cache file name is exactly what p.a returns for the given string.
 */
public class ProxyCacheFileNameGenerator implements c_2 {

    @Override
    public String a(String s) {
        String fileName = p.a(s);
        return fileName;
    }
}
