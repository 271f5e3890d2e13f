package app.pregnancy.view;

/**
 * The card adapter as CardPageTransformer holds it; CardPagerAdapter is the one implementation.
 */
public interface CardAdapterCallback {
}
