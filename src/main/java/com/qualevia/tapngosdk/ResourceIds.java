/*
 * Maps each SDK result code to the id of a string resource in the app's generated R class, so SDK
 * code can look up a message text by its code without naming app resources itself. Codes fall into
 * groups by prefix (SS, SM, SA, SP), and every group includes a 999 code.
 */
package com.qualevia.tapngosdk;

import com.torbetia.moneytransferr3app.nz.R;

/**
 * The string resources of the SDK's result messages, by result code.
 */
public final class ResourceIds {

    /**
     * Only static constants live here, so the constructor is private and the class is never
     * instantiated.
     */
    private ResourceIds() {
    }

    /**
     * Every field pairs a code with the resource of the same name in lower case, such as
     * messageSS100 with tapngo_message_ss100; the int values are whatever the app build assigns in
     * R.
     */
    public static final int messageSS100 = R.string.tapngo_message_ss100;
    public static final int messageSS101 = R.string.tapngo_message_ss101;
    public static final int messageSS102 = R.string.tapngo_message_ss102;
    public static final int messageSS103 = R.string.tapngo_message_ss103;
    public static final int messageSS104 = R.string.tapngo_message_ss104;
    public static final int messageSS105 = R.string.tapngo_message_ss105;
    public static final int messageSS106 = R.string.tapngo_message_ss106;
    public static final int messageSS107 = R.string.tapngo_message_ss107;
    public static final int messageSS108 = R.string.tapngo_message_ss108;
    public static final int messageSS109 = R.string.tapngo_message_ss109;
    public static final int messageSS200 = R.string.tapngo_message_ss200;
    public static final int messageSS300 = R.string.tapngo_message_ss300;
    public static final int messageSS301 = R.string.tapngo_message_ss301;
    public static final int messageSS400 = R.string.tapngo_message_ss400;
    public static final int messageSS500 = R.string.tapngo_message_ss500;
    public static final int messageSS999 = R.string.tapngo_message_ss999;
    public static final int messageSM100 = R.string.tapngo_message_sm100;
    public static final int messageSM101 = R.string.tapngo_message_sm101;
    public static final int messageSM102 = R.string.tapngo_message_sm102;
    public static final int messageSM103 = R.string.tapngo_message_sm103;
    public static final int messageSM999 = R.string.tapngo_message_sm999;
    public static final int messageSA998 = R.string.tapngo_message_sa998;
    public static final int messageSA999 = R.string.tapngo_message_sa999;
    public static final int messageSP999 = R.string.tapngo_message_sp999;
}
