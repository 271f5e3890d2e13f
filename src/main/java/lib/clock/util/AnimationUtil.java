package lib.clock.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * View animations of the clock-in screens.
 */
public class AnimationUtil
{
    /**
     * A fade-out for a card that is being hidden.
     */
    public static Animation hideAnimation()
    {
        // Goes from fully opaque to invisible over 400 ms. Without fillAfter the view shows again
        // once it ends.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400);
        return animation;
    }
}
