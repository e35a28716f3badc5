/*
 * Holds the app's C2D_MESSAGE permission string, formed from the application id, in a nested
 * constants class.
 */
package masp.lock.screen.emoji;

public final class Permissions {

  public static final class C2dMessage {
    public static final String PERMISSION_C2D_MESSAGE = "masp.lock.screen.emoji.permission.C2D_MESSAGE";
  }
}
