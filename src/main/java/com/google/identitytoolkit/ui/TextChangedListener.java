package com.google.identitytoolkit.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher whose users override only onTextChanged.
 */
public abstract class TextChangedListener implements TextWatcher {

  /**
   * Empty, so subclasses write only onTextChanged.
   */
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable text) {
  }
}
