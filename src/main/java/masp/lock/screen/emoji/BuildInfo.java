/*
 * Build-time constants for the release universal flavour: application id, version code 1, name
 * 1.0, debug off.
 */
package masp.lock.screen.emoji;

public final class BuildInfo {
  public static final String APPLICATION_ID = "masp.lock.screen.emoji";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";

  public static final boolean DEBUG = false;
}
