/*
 * Connects HomeFragment to its inflated view. The constructor looks up each view in source,
 * assigns the fragment's fields, and sets listeners on the four tabs that call onViewClicked. The
 * tab views are also kept here so that unbind can remove those listeners and drop every reference,
 * leaving the fragment's fields null.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Holds the same View as iv_tab_one, kept only so unbind can clear its listener after the
   * fragment field is nulled.
   */
  public View viewTabOne;

  public View viewTabTwo;

  public View viewTabThree;

  public View viewTabFour;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if an id is absent from source or the view is not the requested
    // type; the quoted text names the field in that error.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_tab_one, "field 'iv_tab_one' and method 'onViewClicked'");
    target.iv_tab_one = Utils.castView(view, R.id.iv_tab_one, "field 'iv_tab_one'", ImageView.class);
    viewTabOne = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick, which
    // passes the clicked view on so the switch can match its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab_two, "field 'iv_tab_two' and method 'onViewClicked'");
    target.iv_tab_two = Utils.castView(view, R.id.iv_tab_two, "field 'iv_tab_two'", ImageView.class);
    viewTabTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab_three, "field 'iv_tab_three' and method 'onViewClicked'");
    target.iv_tab_three = Utils.castView(view, R.id.iv_tab_three, "field 'iv_tab_three'", ImageView.class);
    viewTabThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tab_four, "field 'iv_tab_four' and method 'onViewClicked'");
    target.iv_tab_four = Utils.castView(view, R.id.iv_tab_four, "field 'iv_tab_four'", ImageView.class);
    viewTabFour = view;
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
    HomeFragment target = this.target;
    // A second unbind call throws because the first one cleared target, and target is cleared
    // before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.iv_tab_one = null;
    target.iv_tab_two = null;
    target.iv_tab_three = null;
    target.iv_tab_four = null;

    // Removing the listeners stops the views from holding the fragment through the doClick
    // closures.
    viewTabOne.setOnClickListener(null);
    viewTabOne = null;
    viewTabTwo.setOnClickListener(null);
    viewTabTwo = null;
    viewTabThree.setOnClickListener(null);
    viewTabThree = null;
    viewTabFour.setOnClickListener(null);
    viewTabFour = null;
  }
}
