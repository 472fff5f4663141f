// Stand-in for the Plaid Link SDK's result handler (a bank-link service, not served here): turns
// the link screen's activity result into a success or an exit.
package com.plaid.link.result;

import android.app.Activity;
import android.content.Intent;

import com.plaid.link.LinkScreen;
import com.plaid.link.Plaid;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LinkResultHandler {

    private final Function1<LinkSuccess, Unit> onSuccess;
    private final Function1<LinkExit, Unit> onExit;

    public LinkResultHandler(Function1<LinkSuccess, Unit> onSuccess, Function1<LinkExit, Unit> onExit) {
        this.onSuccess = onSuccess;
        this.onExit = onExit;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Plaid.LINK_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(LinkScreen.PUBLIC_TOKEN) != null) {
            onSuccess.invoke(new LinkSuccess(data.getStringExtra(LinkScreen.PUBLIC_TOKEN)));
        } else {
            onExit.invoke(new LinkExit(data == null ? null : data.getStringExtra(LinkScreen.ERROR)));
        }
        return true;
    }
}
