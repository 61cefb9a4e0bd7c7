/*
 * Holds compile-time build constants: debug and test-environment flags, application id, build
 * type, flavor, version code and name, and the base URLs of the infant API, web, paths and
 * short-video services. The application id also prefixes the push permission name in Permissions.
 */
package com.alnolia.kankanbaby;

public final class AppConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.alnolia.kankanbaby";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "huawei";

  public static final int VERSION_CODE = 9;

  public static final String VERSION_NAME = "2.0.5";

  public static final boolean IS_TEST_ENV = false;

  public static final String INFANT_API_URL = "https://infant-api.example";

  public static final String INFANT_WEB_URL  = "https://infant-web.example";

  public static final String PATHS_API_URL = "https://paths-api.example";

  public static final String SVIDEO_API_URL = "https://svideo-api.example";

}
