package com.alnolia.phone.tab.microvideo.util;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

/**
 * The cache file name is exactly what ProxyCacheUtils.computeMD5 returns for the given string.
 */
public class ProxyCacheFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String s) {
        String fileName = ProxyCacheUtils.computeMD5(s);
        return fileName;
    }
}
