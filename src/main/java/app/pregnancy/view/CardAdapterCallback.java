package app.pregnancy.view;

/**
 * The card adapter as PagerAdapter2 holds it; CardPagerAdapter is the one implementation.
 */
public interface CardAdapterCallback {
}
