package g.c.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Replaces the obfuscated name g.c.a.b of com.bumptech.glide.Glide: hands each call to Glide 4.12.0.
 */
public final class b {
    private b() {
    }

    /** Glide.with(Context). */
    public static RequestManager d(Context context) {
        return new RequestManager(Glide.with(context));
    }

    /** Glide.with(Activity). */
    public static RequestManager a(Activity activity) {
        return new RequestManager(Glide.with(activity));
    }
}
