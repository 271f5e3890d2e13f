package per.goweii.anylayer;

import android.view.View;

/**
 * Replaces the listener types nested in per.goweii.anylayer.LayerManager (goweii AnyLayer 2.x, not
 * served by any registry here).
 */
public final class LayerManager {
    private LayerManager() {
    }

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }
}
