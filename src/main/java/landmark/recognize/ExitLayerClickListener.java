/*
 * Handles the confirm button of the exit dialog layer by closing the layer and then finishing the
 * host activity.
 */
package landmark.recognize;

import android.view.View;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class ExitLayerClickListener implements LayerManager.OnLayerClickListener {
    public final ExitDialogListener host;

    public ExitLayerClickListener(ExitDialogListener host) {
        this.host = host;
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        // The layer is dismissed before the activity finishes. The cast below requires host to be
        // an ExitDialogHandler.
        layer.dismiss();
        ((ExitDialogHandler) host).activity.finish();
    }
}
