package com.alnolia.phone.data.request.vos;

/**
 * The WeChat payment answer held by WXOrderInfoVo; no caller reads its members yet.
 */
public class WXReturn {
}
