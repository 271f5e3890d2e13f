/*
 * Binds FragmentC9's image and two cards from the inflated view, and routes both card clicks to
 * the fragment's onViewClicked. Each card view is kept so unbind can remove its listener and clear
 * the fragment's fields.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Wires FragmentC9's views and its two card clicks.
 */
public class FragmentC9_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  public FragmentC9 target;

  public View viewFunctionOne;

  public View viewFunctionTwo;

  @UiThread
  public FragmentC9_ViewBinding(final FragmentC9 target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired calls throw when the id is missing from the layout; the quoted
    // text names the field in that error.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    viewFunctionOne = view;
    // The debouncing listener lets quick repeat taps through only once, so onViewClicked is not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both cards call the same handler, which is given the tapped view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    viewFunctionTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentC9 target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.cl_function_one = null;
    target.cl_function_two = null;

    // Removing the listeners stops the card views from keeping the fragment reachable after
    // unbind.
    viewFunctionOne.setOnClickListener(null);
    viewFunctionOne = null;
    viewFunctionTwo.setOnClickListener(null);
    viewFunctionTwo = null;
  }
}
