/*
 * Setters only record settings; show() builds the full-screen FrameLayout and inflates the content
 * into it just once, then wires the dismiss and click ids. After that, each show() runs the data
 * binder and adds the layer to android.R.id.content, taking focus so the back key reaches it.
 * dismiss() removes the layer between the onDismissing and onDismissed calls, and a later show()
 * reuses the same views. getView works only after the first show().
 */
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces per.goweii.anylayer.AnyLayer (goweii AnyLayer 2.x, not served by any registry here): a
 * layer over the activity's content view, dimmed by the background colour, holding the given layout
 * in its centre. Every setter returns this layer.
 */
public class AnyLayer {
    private final Activity activity;
    private int contentLayout;
    private int backgroundColor;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private final List<Integer> dismissIds = new ArrayList<>();
    private final Map<Integer, LayerManager.OnLayerClickListener> clicks = new LinkedHashMap<>();
    private LayerManager.OnLayerDismissListener dismissListener;
    private LayerManager.IDataBinder dataBinder;
    private FrameLayout layer;
    private View content;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int colorInt) {
        backgroundColor = colorInt;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            dismissIds.add(id);
        }
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return (V) content.findViewById(viewId);
    }

    public boolean isShow() {
        return layer != null && layer.getParent() != null;
    }

    public void show() {
        if (isShow()) {
            return;
        }
        if (layer == null) {
            layer = new FrameLayout(activity);
            layer.setBackgroundColor(backgroundColor);
            layer.setOnClickListener(v -> {
                if (cancelableOnTouchOutside) {
                    dismiss();
                }
            });
            layer.setFocusableInTouchMode(true);
            layer.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            });
            content = LayoutInflater.from(activity).inflate(contentLayout, layer, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            if (params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = Gravity.CENTER;
            }
            // A touch on the content is not a touch outside.
            content.setClickable(true);
            layer.addView(content, params);
            for (int id : dismissIds) {
                content.findViewById(id).setOnClickListener(v -> dismiss());
            }
            for (Map.Entry<Integer, LayerManager.OnLayerClickListener> click : clicks.entrySet()) {
                content.findViewById(click.getKey()).setOnClickListener(v -> click.getValue().onClick(this, v));
            }
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layer.requestFocus();
    }

    public void dismiss() {
        if (!isShow()) {
            return;
        }
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
