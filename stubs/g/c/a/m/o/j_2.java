package g.c.a.m.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Replaces the obfuscated name g.c.a.m.o.j_2 of com.bumptech.glide.load.engine.DiskCacheStrategy
 * (Glide 4.12.0). Named by the declaration order ALL, NONE, DATA, ...: a_4 = ALL, c = DATA.
 */
public final class j_2 {
    public static final j_2 a_4 = new j_2(DiskCacheStrategy.ALL);
    public static final j_2 c = new j_2(DiskCacheStrategy.DATA);

    public final DiskCacheStrategy strategy;

    private j_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
