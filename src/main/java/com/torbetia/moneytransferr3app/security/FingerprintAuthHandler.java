/*
 * Drives the fingerprint dialog through one platform fingerprint scan and reports the outcome to a
 * listener. startListening starts authentication with a fresh cancellation signal. The system then
 * calls the AuthenticationCallback methods, which store a message and post Runnables on a Handler
 * to change the dialog's icon and text. On success, the dialog shows a success state and onSuccess
 * follows after a delay. A hard error shows its message and calls onError unless stopListening
 * cancelled the scan, while a failed match or help hint shows its message, resets the hint later
 * and calls onFailure. setListener must be called before any callback arrives.
 */
package com.torbetia.moneytransferr3app.security;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torbetia.moneytransferr3app.nz.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    private CancellationSignal cancellationSignal;
    /**
     * The no-argument Handler uses the constructing thread's looper, so the Runnables run there;
     * built on the main thread, they may touch the dialog's views.
     */
    private Handler handler = new Handler();
    /**
     * Set by stopListening so the error the system reports after a cancel is neither shown nor
     * passed on.
     */
    private boolean cancelled;
    private Context context;
    private String errorMessage;
    private Dialog dialog;
    private TextView messageView;
    private ImageView iconView;
    private FingerprintAuthListener listener;

    private Runnable successRunnable = new Runnable() {
        @Override
        public void run() {
            iconView.setImageResource(R.drawable.ic_fingerprint_success);
            messageView.setTextColor(messageView.getResources().getColor(R.color.fingerprint_success_color, null));
            messageView.setText(context.getResources().getString(R.string.dialog_fingerprint_message_success));
            // The 1300 ms delay keeps the success state visible before the listener is told;
            // FingerprintPlugin dismisses the dialog in onSuccess.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            }, 1300);
        }
    };

    private Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            iconView.setImageResource(R.drawable.ic_fingerprint_error);
            messageView.setText(errorMessage);
            messageView.setTextColor(messageView.getResources().getColor(R.color.fingerprint_warning_color, null));
            // Removing a pending reset first restarts the 1600 ms timer, so each of several quick
            // errors stays on screen for the full time before the default hint returns.
            messageView.removeCallbacks(resetHintRunnable);
            messageView.postDelayed(resetHintRunnable, 1600);
        }
    };

    private Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onFailure();
        }
    };

    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            messageView.setTextColor(messageView.getResources().getColor(R.color.fingerprint_hint_color, null));
            messageView.setText(context.getResources().getString(R.string.dialog_fingerprint_message));
            iconView.setImageResource(R.drawable.ic_fp);

        }
    };

    public FingerprintAuthHandler(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
        messageView = dialog.findViewById(R.id.textViewFingerDialogHelper);
        iconView = this.dialog.findViewById(R.id.imageViewFinger);
    }

    public void setListener(FingerprintAuthListener listener) {
        this.listener = listener;
    }

    public void startListening(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {
        cancellationSignal = new CancellationSignal();
        cancelled = false;

        // Without the permission, it returns after making a fresh signal and never calls
        // authenticate, so this handler gets no callbacks.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        iconView.setImageResource(R.drawable.ic_fp);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {

        if (!cancelled) {
            errorMessage = errString.toString();
            handler.post(errorRunnable);


            // Uses the same 1600 ms as the hint reset, so the listener hears of the error only
            // after the message has been shown.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onError();

                }
            }, 1600);

        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Failure and help both post errorRunnable before failureRunnable, so the dialog text
        // changes before the listener is told; the scan is not cancelled here.
        errorMessage = context.getResources().getString(R.string.dialog_fingerprint_message_fail);
        handler.post(errorRunnable);
        handler.post(failureRunnable);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        errorMessage = helpString.toString();
        handler.post(errorRunnable);
        handler.post(failureRunnable);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels a pending hint reset so it cannot overwrite the success text.
        messageView.removeCallbacks(resetHintRunnable);
        handler.post(successRunnable);
    }

    public interface FingerprintAuthListener {
        void onSuccess();

        void onFailure();

        void onError();
    }
}
