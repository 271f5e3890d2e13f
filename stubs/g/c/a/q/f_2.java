package g.c.a.q;

import com.bumptech.glide.request.RequestOptions;

import g.c.a.m.o.j_2;

/**
 * Replaces the obfuscated name g.c.a.q.f_2 of com.bumptech.glide.request.RequestOptions (Glide
 * 4.12.0): the real options, with the obfuscated setter names.
 */
public class f_2 extends RequestOptions {
    /** centerCrop(). */
    public f_2 b() {
        centerCrop();
        return this;
    }

    /** placeholder(int). */
    public f_2 c(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    /** error(int). */
    public f_2 a(int resourceId) {
        error(resourceId);
        return this;
    }

    /** diskCacheStrategy(DiskCacheStrategy). */
    public f_2 a(j_2 strategy) {
        diskCacheStrategy(strategy.strategy);
        return this;
    }
}
