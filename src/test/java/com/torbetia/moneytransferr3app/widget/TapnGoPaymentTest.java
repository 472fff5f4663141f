/*
 * Runs the wallet payment activity against a local TLS gateway on port 443, with the wallet's
 * activity component registered so its intent resolves. Each test builds the activity with a JSON
 * payment extra. It then waits for the activity either to start the wallet for a result or to
 * finish, and reads the JSON payResult extra and result code it set. walletResult builds the
 * wallet's reply with a SHA-256 sign over its sorted fields, so a test can send back a matching or
 * an altered signature. The gateway's authorisation flag and its canned answers decide whether
 * authorisation succeeds, is refused or cannot be read.
 */
package com.torbetia.moneytransferr3app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.qualevia.tapngosdk.rsa.RsaEncryptor;
import com.torbetia.moneytransferr3app.TestApp;
import com.torbetia.moneytransferr3app.nz.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TapnGoPaymentTest {

    /**
     * The first test checks that the intent the activity starts targets exactly this component.
     */
    private static final ComponentName WALLET = new ComponentName("com.qualevia.tapngo",
            "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity");
    private StandInServer gateway;

    @Before
    public void setUp() throws Exception {
        TestApp.prepare();
        // Every test binds the same port, so tearDown closes the gateway to let the next test bind
        // it again.
        gateway = StandInServer.startTls(443);
        // Registers the wallet component with the shadow package manager so an intent naming it
        // resolves.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(WALLET);
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    private static TapnGoPayment pay(String amount, String currency) throws Exception {
        // merchantTradeNo T-1001 matches the merTradeNo that walletResult returns; amount and
        // currency are the only fields the tests vary.
        String payment = new JSONObject().put("amount", amount).put("currency", currency).put("remark", "Gift")
                .put("notifyUrl", "https://notify.example.com/tng").put("merchantTradeNo", "T-1001").toString();
        // setup() takes the activity through create, start and resume, so it begins its work as it
        // would on launch.
        return Robolectric.buildActivity(TapnGoPayment.class, new Intent().putExtra("payment", payment)).setup().get();
    }

    private static JSONObject payResult(Activity activity) throws Exception {
        TestApp.idleUntil(activity::isFinishing);
        return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("payResult"));
    }

    /** The wallet's answer, signed as the wallet signs it: SHA-256 over its sorted non-empty fields. */
    private static Intent walletResult(String resultCode, String tradeStatus, boolean signed) throws Exception {
        // The TreeMap orders keys as merTradeNo, resultCode, tradeNo, tradeStatus, so the signed
        // text is, for example,
        // merTradeNo=T-1001&resultCode=0&tradeNo=TNG-5&tradeStatus=TRADE_FINISHED.
        Map<String, String> fields = new TreeMap<>(Map.of("resultCode", resultCode, "merTradeNo", "T-1001",
                "tradeNo", "TNG-5", "tradeStatus", tradeStatus));
        StringBuilder text = new StringBuilder();
        Intent result = new Intent();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Only fields after the first get an ampersand in front, and each field is also put on
            // the intent as an extra.
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            result.putExtra(field.getKey(), field.getValue());
        }
        String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        // The forged form keeps every field but prefixes the sign, so it no longer matches the
        // digest of those fields.
        return result.putExtra("sign", signed ? sign : "forged" + sign);
    }

    private static ShadowActivity.IntentForResult walletOpened(TapnGoPayment activity) throws Exception {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry it returns, so the one-element array
        // keeps the intent from the poll that finds it.
        TestApp.idleUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return opened[0];
    }

    @Test
    public void anAuthorisedPaymentPaidInTheWalletFinishesOk() throws Exception {
        // The gateway authorises wallet payments only when this flag is set; the refusal test
        // leaves it unset.
        gateway.authoriseWalletPayments = true;
        TapnGoPayment activity = pay("10.50", "HKD");

        ShadowActivity.IntentForResult wallet = walletOpened(activity);
        assertEquals(WALLET, wallet.intent.getComponent());
        assertEquals("T-1001", wallet.intent.getStringExtra("merTradeNo"));
        // paymentInfoId must be non-empty, but its value is not checked.
        assertTrue(wallet.intent.getStringExtra("paymentInfoId").length() > 0);
        // receiveResult delivers the reply to the activity as if the wallet had returned it.
        shadowOf(activity).receiveResult(wallet.intent, Activity.RESULT_OK, walletResult("0", "TRADE_FINISHED", true));

        JSONObject result = payResult(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Request succeeded", result.getString("msg"));
        assertEquals("TNG-5", result.getString("tradeNo"));
        assertEquals("TRADE_FINISHED", result.getString("tradeStatus"));
    }

    @Test
    public void theWalletsUnfinishedOrForgedResultsFail() throws Exception {
        gateway.authoriseWalletPayments = true;
        // Rows are {resultCode, tradeStatus, signature}: a correctly signed but unpaid trade, and
        // a finished trade with a wrong sign. Both end with RESULT_CANCELED.
        String[][] results = {{"1", "WAIT_TO_PAY", "signed"}, {"0", "TRADE_FINISHED", "forged"}};
        for (String[] answer : results) {
            TapnGoPayment activity = pay("10.50", "HKD");
            ShadowActivity.IntentForResult wallet = walletOpened(activity);
            shadowOf(activity).receiveResult(wallet.intent, Activity.RESULT_OK,
                    walletResult(answer[0], answer[1], answer[2].equals("signed")));

            JSONObject result = payResult(activity);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            // A signed but unfinished reply passes the wallet's tradeStatus through, while a
            // forged one is reported as SS300 with a verification message.
            if (answer[2].equals("signed")) {
                assertEquals("WAIT_TO_PAY", result.getString("tradeStatus"));
            } else {
                assertEquals("SS300", result.getString("resultCode"));
                assertEquals("The wallet's result could not be verified.", result.getString("status"));
            }
        }
    }

    @Test
    public void theGatewaysRefusalAndAnUnreadableAnswerFail() throws Exception {
        // With the flag unset the gateway refuses authorisation, which the activity reports as
        // SM103.
        JSONObject refused = payResult(pay("10.50", "HKD"));
        assertEquals("SM103", refused.getString("resultCode"));
        assertEquals("The payment was not authorised.", refused.getString("status"));
        // Pulls appId out of the first request's form body, which shows the gateway saw the
        // expected app id.
        assertEquals("TNGSTAND01", new JSONObject().put("appId", gateway.requests.get(0).body.replaceAll(".*appId=([^&]*).*", "$1")).getString("appId"));

        // A 502 with an HTML body cannot be read as an answer, and the activity reports SM999.
        gateway.answer("/paymentApi/payment/payAuth", 502, "<html>Bad gateway</html>");
        assertEquals("SM999", payResult(pay("10.50", "HKD")).getString("resultCode"));
    }

    @Test
    public void badOrdersAreRefusedBeforeAnythingIsSent() throws Exception {
        // Three decimal places give SS104 and a four-letter currency gives SS105; a non-numeric
        // amount gives SS500 with the no-payment message.
        assertEquals("SS104", payResult(pay("10.999", "HKD")).getString("resultCode"));
        assertEquals("SS105", payResult(pay("10.50", "HKDX")).getString("resultCode"));
        JSONObject unreadable = payResult(pay("ten", "HKD"));
        assertEquals("SS500", unreadable.getString("resultCode"));
        assertEquals("There is no payment to make.", unreadable.getString("status"));
        // None of the three orders reached the gateway, so these checks run before any request is
        // sent.
        assertTrue(gateway.requests.isEmpty());
    }

    @Test
    public void textTooLongForTheMerchantKeyIsNotEncrypted() {
        // encrypt returns null for a 600-character input under this key and OAEP padding, instead
        // of throwing.
        RsaEncryptor encryptor = new RsaEncryptor(RsaEncryptor.Transformation.RSA_ECB_OAEP_WITH_SHA1_AND_MGF1_PADDING,
                RuntimeEnvironment.getApplication().getString(R.string.tapngo_public_key), null);
        assertNull(encryptor.encrypt("x".repeat(600)));
    }
}
