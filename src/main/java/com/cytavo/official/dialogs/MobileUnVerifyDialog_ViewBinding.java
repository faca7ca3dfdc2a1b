/*
 * Binds MobileUnVerifyDialog's annotated fields to views in its window and wires the get-code,
 * apply and verify clicks to their handler methods; unbind reverses this. The one-argument
 * constructor uses the dialog's decor view as the root, so the dialog's layout must already be
 * set. Each required lookup throws with a message naming the field when the id is missing or the
 * view has the wrong type.
 */
package com.cytavo.official.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.R;

public class MobileUnVerifyDialog_ViewBinding implements Unbinder {
  private MobileUnVerifyDialog target;

  private View getCodeView;
  private View applyView;
  private View verifyAndApplyView;

  @UiThread
  public MobileUnVerifyDialog_ViewBinding(MobileUnVerifyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileUnVerifyDialog_ViewBinding(final MobileUnVerifyDialog target, View source) {
    this.target = target;

    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // One local holds each clickable view so it can be cast into the field and kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'doGetCode'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession before
    // forwarding to doGetCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doGetCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'doApply'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_and_apply, "field 'mBtnVerifyAndApply' and method 'doVerifyAndApply'");
    target.mBtnVerifyAndApply = Utils.castView(view, R.id.btn_verify_and_apply, "field 'mBtnVerifyAndApply'", Button.class);
    verifyAndApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doVerifyAndApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileUnVerifyDialog target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mBtnApply = null;
    target.mBtnVerifyAndApply = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // classes.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    applyView.setOnClickListener(null);
    applyView = null;
    verifyAndApplyView.setOnClickListener(null);
    verifyAndApplyView = null;
  }
}
