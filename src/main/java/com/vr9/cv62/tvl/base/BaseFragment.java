package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.pregnancy.view.DateUtils;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import landmark.recognize.ScaleTouchListener;

/**
 * Tab fragments: inflate the layout, bind the views, then hand over to finishCreateView.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private long lastClickTime;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before finishCreateView, so subclasses can use them there; getView() is
        // still null until this method returns.
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are cleared with the view, and onCreateView always set the unbinder first.
        unbinder.unbind();
    }

    /** Sizes the top spacer to the status bar, which the pages draw under. */
    public void setStatusHeight(View view) {
        DateUtils.adjustScreenView(requireActivity(), view);
    }

    public void addScaleTouch2(View view) {
        view.setOnTouchListener(new ScaleTouchListener());
    }

    /** True for a tap less than a second after the last accepted one. */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The first tap always passes, since lastClickTime starts at 0.
        if (now - lastClickTime < 1000) {
            return true;
        }
        // Rejected taps do not restart the one-second window.
        lastClickTime = now;
        return false;
    }
}
