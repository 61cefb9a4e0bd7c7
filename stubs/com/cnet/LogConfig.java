package com.cnet;

/**
 * Stand-in for the HTTP client library's log switch (com.cnet): DebugLog writes only while enabled.
 */
public class LogConfig {
    public static boolean enabled = true;
}
