package com.google.identitytoolkit.ui;

import android.app.DialogFragment;

import com.google.identitytoolkit.UiManager;

/**
 * A sign-in page: a dialog that raises the user's requests to the UI manager.
 */
public class Page extends DialogFragment {

  protected UiManager uiManager;

  /**
   * uiManager starts null, so set it before the page raises requests. Returns this for chaining.
   */
  public Page setUiManager(UiManager uiManager) {
    this.uiManager = uiManager;
    return this;
  }
}
