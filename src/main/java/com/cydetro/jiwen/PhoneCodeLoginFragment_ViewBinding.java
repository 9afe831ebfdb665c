/*
 * Connects PhoneCodeLoginFragment's three view fields to views found by id in a source view, and
 * clears them on unbind. Utils.findRequiredViewAsType throws if an id is missing or the view has
 * the wrong type, and the quoted field name goes into that error.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhoneCodeLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private PhoneCodeLoginFragment target;

  @UiThread
  public PhoneCodeLoginFragment_ViewBinding(PhoneCodeLoginFragment target, View source) {
    this.target = target;

    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.getCodeBtn, "field 'getCodeBtn'", Button.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCodeLoginFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.getCodeBtn = null;
    target.codeEt = null;
  }
}
