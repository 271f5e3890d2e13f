package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces com.sothree.slidinguppanel.SlidingUpPanelLayout (3.4.0 needs the old support library,
 * which is not served here). Its first child is the main content, its second the panel. The collapsed
 * panel shows only its top strip, as high as the panel's android:minHeight (0 if unset), at the bottom,
 * and the main content fills the height above that strip; the expanded (or anchored) panel shows
 * whole, over the content. setPanelState moves the panel at once and tells the listeners the slide offset
 * (0 collapsed, 1 expanded) and the state change. There is no dragging.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public PanelState getPanelState() {
        return state;
    }

    /**
     * Unlike the library, which throws on null, a null state is taken here and laid out as
     * expanded.
     */
    public void setPanelState(PanelState newState) {
        if (newState == state) {
            return;
        }
        PanelState previousState = state;
        state = newState;
        View panel = getChildAt(1);
        requestLayout();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, slideOffset());
            listener.onPanelStateChanged(panel, previousState, newState);
        }
    }

    /** 0 collapsed, 1 expanded or anchored: the panel is either down or whole. */
    private float slideOffset() {
        return state == PanelState.COLLAPSED ? 0F : 1F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View panel = getChildAt(1);
        // The library takes the collapsed height from its umanoPanelHeight attribute, not from
        // minHeight.
        int collapsedHeight = panel.getMinimumHeight();
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - collapsedHeight), MeasureSpec.EXACTLY));
        int panelHeight = panel.getLayoutParams().height;
        int panelHeightSpec = panelHeight == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(panelHeight == LayoutParams.MATCH_PARENT ? height : panelHeight,
                MeasureSpec.EXACTLY);
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View panel = getChildAt(1);
        int collapsedHeight = panel.getMinimumHeight();
        getChildAt(0).layout(0, 0, width, Math.max(0, height - collapsedHeight));
        int panelHeight = panel.getMeasuredHeight();
        int top = height - collapsedHeight - (int) (slideOffset() * (panelHeight - collapsedHeight));
        panel.layout(0, top, width, top + panelHeight);
    }
}
