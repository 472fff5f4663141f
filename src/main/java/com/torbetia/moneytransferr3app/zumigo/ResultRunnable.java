/*
 * Delivers a stored result string as a success to the Cordova callback held by its
 * IdentifyCallback.
 */
package com.torbetia.moneytransferr3app.zumigo;

class ResultRunnable implements Runnable {
    final String result;
    final IdentifyCallback callback;

    ResultRunnable(final IdentifyCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            this.callback.callbackContext.success(this.result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
