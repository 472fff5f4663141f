/*
 * Subclasses the wallet SDK's pairing activity and feeds it two pairing answers, printing what its
 * success and failure hooks receive. The screen first starts the pairing request for a result, so
 * Robolectric can match the later answers to request code 100. The answer's fields are signed as
 * Base64 of SHA-256 over "key=value" pairs joined by "&" in key order. The same answer is then
 * delivered again with its sign replaced.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.qualevia.tapngosdk.PairingResult;
import com.qualevia.tapngosdk.TapNGoFlexiPairingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * The wallet SDK's pairing screen as a library: a merchant screen extends it, opens the wallet for
 * pairing, and reports the wallet's signed answer.
 * Run: mvn -q test -Dtest=WalletPairingExample
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPairingExample {

    /**
     * The two hooks only print, so the console output shows which path each delivered answer
     * takes.
     */
    public static class MerchantPairing extends TapNGoFlexiPairingActivity {
        @Override
        protected void onPairingSuccess(PairingResult result) {
            System.out.println("Paired: " + result.getPairingStatus() + ", accounts " + result.getAccountIdList()
                    + ", message " + result.getMessage());
        }

        @Override
        protected void onPairingFail(PairingResult result) {
            System.out.println("Pairing failed: " + result.getResultCode() + " " + result.getMessage());
        }
    }

    @Test
    public void run() throws Exception {
        MerchantPairing screen = Robolectric.buildActivity(MerchantPairing.class).setup().get();
        Intent pairing = new Intent().setComponent(new ComponentName("com.qualevia.tapngo", "Pairing"));
        // Starting for a result records request code 100 against this intent; receiveResult looks
        // the code up by the same intent.
        screen.startActivityForResult(pairing, 100);

        // TreeMap orders keys, giving accountIdList, merTradeNo, msg, pairingStatus, resultCode.
        Map<String, String> fields = new TreeMap<>(Map.of("resultCode", "0", "merTradeNo", "P-1",
                "pairingStatus", "PAIRING_FINISHED", "msg", "Paired", "accountIdList", "A1,A2"));
        StringBuilder text = new StringBuilder();
        Intent answer = new Intent();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The first pair gets no separator, giving
            // "accountIdList=A1,A2&merTradeNo=P-1&msg=Paired&pairingStatus=PAIRING_FINISHED&resultCode=0".
            text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            answer.putExtra(field.getKey(), field.getValue());
        }
        answer.putExtra("sign", Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))));
        // Delivers the correctly signed answer first.
        shadowOf(screen).receiveResult(pairing, Activity.RESULT_OK, answer);
        // putExtra changes the same intent in place, so the sign is replaced only after the first
        // delivery; this sign no longer equals the digest of the fields.
        shadowOf(screen).receiveResult(pairing, Activity.RESULT_OK, answer.putExtra("sign", "forged"));
    }
}
