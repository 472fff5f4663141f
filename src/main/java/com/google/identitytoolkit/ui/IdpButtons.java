package com.google.identitytoolkit.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.R;

import java.util.List;

/**
 * One button a provider, each raising its provider when clicked.
 */
public final class IdpButtons {

  /** Hears which provider's button was clicked. */
  public interface OnIdpButtonClickListener {
    void onIdpButtonClick(IdProvider idProvider);
  }

  private IdpButtons() {}

  /**
   * The inflater is used only for its context.
   */
  public static void show(LayoutInflater inflater, Resources resources, ViewGroup container,
                          List<IdProvider> idProviders, final OnIdpButtonClickListener listener) {
    // Clears earlier buttons so repeated calls don't stack them.
    container.removeAllViews();
    for (final IdProvider idProvider : idProviders) {
      Button button = new Button(inflater.getContext());
      // The label shows the provider id, e.g. "google.com".
      button.setText(resources.getString(R.string.identitytoolkit_sign_in_with, idProvider.getProviderId()));
      // The tag lets callers find a button's provider.
      button.setTag(idProvider);
      button.setOnClickListener(view -> listener.onIdpButtonClick(idProvider));
      container.addView(button);
    }
  }
}
