/*
 * Builds the dialog page where the user starts sign-in either by typing an email address or by
 * picking one of the preferred identity providers, and each path hands a StartSignInRequest to the
 * uiManager's request handler. onCreateDialog sets the layout first, then onActivityCreated looks
 * up views in that same dialog and wires the email field, next button and provider buttons.
 */
package com.google.identitytoolkit.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.identitytoolkit.IdProvider;
import com.google.identitytoolkit.R;
import com.google.identitytoolkit.UiManager;

/**
 * UI page to start the sign-in process with an email address or an IdP.
 */
public class StartSignInPage extends Page {

  private void initEmailInputBox(Dialog dialog) {
    final EditText emailInput = dialog.findViewById(R.id.identitytoolkit_email);
    final Button nextButton = dialog.findViewById(R.id.identitytoolkit_next);

    emailInput.addTextChangedListener(new TextChangedListener() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
          nextButton.setEnabled(true);
        } else {
          nextButton.setEnabled(false);
        }
      }
    });

    emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        String email = emailInput.getText().toString();
        // Only the keyboard Done action with a well-formed address sends a request; other actions
        // or invalid text do nothing here.
        if (actionId == EditorInfo.IME_ACTION_DONE
            && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
          uiManager.getRequestHandler().handle(
              new UiManager.StartSignInRequest().setEmail(email));
        }
        // Returning false leaves the action unconsumed, so default editor handling still runs even
        // after a request is sent.
        return false;
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The click path sends the text unchecked; the text listener above is what disables the
        // button for non-matching input.
        String email = emailInput.getText().toString();
        uiManager.getRequestHandler().handle(
            new UiManager.StartSignInRequest().setEmail(email));
      }
    });
  }

  private void initIdpButtons(Dialog dialog) {
    View orSeparator = dialog.findViewById(R.id.identitytoolkit_or_separator);
    ViewGroup idpButtonsContainer =
        dialog.findViewById(R.id.identitytoolkit_idp_buttons);

    // With no preferred providers, both the separator and the button container are hidden, leaving
    // only the email form.
    if (uiManager.getPreferredIdProviders().isEmpty()) {
      orSeparator.setVisibility(View.GONE);
      idpButtonsContainer.setVisibility(View.GONE);
    } else {
      IdpButtons.show(
          this.getActivity().getLayoutInflater(), this.getResources(),
          idpButtonsContainer, uiManager.getPreferredIdProviders(),
          new IdpButtons.OnIdpButtonClickListener() {
            @Override
            public void onIdpButtonClick(IdProvider idProvider) {
              // A provider click starts sign-in with that provider instead of an email.
              uiManager.getRequestHandler().handle(
                  new UiManager.StartSignInRequest().setIdProvider(idProvider));
            }
          });
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The init methods look up ids inside this dialog, so the content view set in onCreateDialog
    // must already be in place.
    Dialog dialog = getDialog();
    initEmailInputBox(dialog);
    initIdpButtons(dialog);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setContentView(R.layout.identitytoolkit_start_sign_in_page);
    return dialog;
  }
}
