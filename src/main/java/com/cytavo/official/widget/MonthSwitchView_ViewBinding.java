/*
 * Butter Knife view binding that fills MonthSwitchView's mSwitchText and mRecyclerView from the
 * children with ids android.R.id.text2 and android.R.id.content, and clears both on unbind.
 */
package com.cytavo.official.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonthSwitchView_ViewBinding implements Unbinder {
  private MonthSwitchView target;

  @UiThread
  public MonthSwitchView_ViewBinding(MonthSwitchView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public MonthSwitchView_ViewBinding(MonthSwitchView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class.
    target.mSwitchText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'mSwitchText'", MonthSwitchTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'mRecyclerView'", MonthRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthSwitchView target = this.target;
    // A second unbind throws, since the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchText = null;
    target.mRecyclerView = null;
  }
}
