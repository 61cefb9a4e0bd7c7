package com.danikula.videocache.file;

/**
 * Part of the stand-in for the video cache library (see HttpProxyCacheServer): names the cache
 * file of a URL.
 */
public interface FileNameGenerator {

    String generate(String url);
}
