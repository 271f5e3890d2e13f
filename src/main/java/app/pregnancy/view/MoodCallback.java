package app.pregnancy.view;

/**
 * Taps handed back by the icon lists (onShowDialog) and the cards (onCardClick, onRecordClick).
 * Each caller overrides the ones its view fires.
 */
public interface MoodCallback {
    /**
     * Every method has an empty default, so an unhandled tap does nothing.
     */
    default void onDismiss() {
    }

    default void onShowDialog() {
    }

    default void onCardClick() {
    }

    default void onRecordClick() {
    }
}
