package lib.clock.util;

import android.os.SystemClock;

/**
 * Guards the clock-in buttons against double taps.
 */
public class ClickUtil
{
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True for a tap less than a second after the last accepted one.
     */
    public static boolean isFastClick()
    {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME)
        {
            return true;
        }
        // Only accepted taps move the mark. Taps 600 ms apart go: 0 accepted, 600 dropped, 1200
        // accepted.
        lastClickTime = now;
        return false;
    }
}
