/*
 * Records the device's accounts in the report under "AACT". It does this only when GET_ACCOUNTS is
 * granted to the caller or this app; otherwise the report is left untouched.
 */
package com.welrovex.mobile.android.collector;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Collects the accounts registered on the device.
 */
public class AccountCollector implements Collector {

    public AccountCollector() {

    }

    @Override
    public String getId() {
        return "79ed9d";
    }

    @Override
    public void collect(Context context, Report report) {
        int permissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS);
        boolean permitted = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!permitted) {
            return;
        }
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        String accs = "";
        String sep = "";
        for (Account account : accounts) {
            // Each entry is the type, a colon and the encoded name bytes. sep is empty only before
            // the first entry, so entries are joined by ", " with no leading separator. With no
            // accounts the value is an empty string.
            accs = accs + sep + account.type + ":" + Encoder.encode(account.name.getBytes());
            sep = ", ";
        }
        report.values.put("AACT", accs);
    }
}
