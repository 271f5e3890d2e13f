package g.b.a.a;

import android.content.res.Resources;

/**
 * Replaces the obfuscated name g.b.a.a.n_2 of blankj's SizeUtils: a(float) is dp2px.
 */
public final class n_2 {
    private n_2() {
    }

    public static int a(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
