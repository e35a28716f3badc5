/*
 * Shared integer constants. BackgroundFactory uses DEFAULT_POSITION as the background index when
 * none is stored.
 */
package masp.lock.screen.emoji.utils;

public class RequestCodes {
    public static final int REQUEST_CODE_FIRST = 1001;
    public static final int REQUEST_CODE_SECOND = 1002;
    public static final int REQUEST_CODE_THIRD = 1003;
    public static final int DEFAULT_POSITION = 13;
    public static final int DEFAULT_PATTERN_POSITION = 13;
}
