/*
 * Animator update listener whose callback ignores every frame and changes nothing.
 */
package app.pregnancy.view;

import android.animation.ValueAnimator;

public class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }
}
