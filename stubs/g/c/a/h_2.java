package g.c.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import g.c.a.m.o.j_2;
import g.c.a.q.f_2;

/**
 * Replaces the obfuscated name g.c.a.h_2 of com.bumptech.glide.RequestBuilder: hands each call to
 * Glide 4.12.0. Callers may drop the result (request.a(path);), so each call keeps the new builder
 * here and returns this.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class h_2 {
    private RequestBuilder builder;

    h_2(RequestBuilder builder) {
        this.builder = builder;
    }

    /** apply(RequestOptions). */
    public h_2 a(f_2 options) {
        builder = builder.apply(options);
        return this;
    }

    /** load(String). */
    public h_2 a(String path) {
        builder = builder.load(path);
        return this;
    }

    /** skipMemoryCache(boolean). */
    public h_2 a(boolean skip) {
        builder = (RequestBuilder) builder.skipMemoryCache(skip);
        return this;
    }

    /** diskCacheStrategy(DiskCacheStrategy). */
    public h_2 a(j_2 strategy) {
        builder = (RequestBuilder) builder.diskCacheStrategy(strategy.strategy);
        return this;
    }

    /** into(ImageView). */
    public void a(ImageView view) {
        builder.into(view);
    }
}
