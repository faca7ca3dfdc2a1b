/*
 * Butter Knife view binding for MonthSwitchTextView: sets mTextTitle from the child with id
 * android.R.id.text1 and nulls it again on unbind.
 */
package com.cytavo.official.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonthSwitchTextView_ViewBinding implements Unbinder {
  private MonthSwitchTextView target;

  @UiThread
  public MonthSwitchTextView_ViewBinding(MonthSwitchTextView target) {
    // The one-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public MonthSwitchTextView_ViewBinding(MonthSwitchTextView target, View source) {
    this.target = target;

    // Throws if no view has that id or the view is not a TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTextTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthSwitchTextView target = this.target;
    // Unbinding works once; a second call throws because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
  }
}
