package g.c.a;

import android.graphics.Bitmap;

/**
 * Replaces the obfuscated com.bumptech.glide.RequestManager that g.c.a.b.d(...)/a(...) return
 * (callers never name it): hands each call to Glide 4.12.0.
 */
public final class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    /** asBitmap(). */
    public h_2 b() {
        return new h_2(manager.asBitmap());
    }

    /** load(String). */
    public h_2 a(String path) {
        return new h_2(manager.load(path));
    }

    /** load(Bitmap). */
    public h_2 a(Bitmap bitmap) {
        return new h_2(manager.load(bitmap));
    }
}
