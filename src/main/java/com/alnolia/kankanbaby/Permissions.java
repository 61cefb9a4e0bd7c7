package com.alnolia.kankanbaby;

/**
 * 权限集中管理
 */
public final class Permissions {

  /**
   * JPUSH权限
   */
  public static final class JPushPermission {

    /**
     * Built from the application id, giving "com.alnolia.kankanbaby.permission.JPUSH_MESSAGE".
     */
    public static final String PERMISSION_JPUSH_MESSAGE =
        AppConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
  }
}
