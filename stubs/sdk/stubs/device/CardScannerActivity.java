// Stand-in for the card scanner (a camera device that reads a payment card): finishes with the
// card presented to it (number, expiry month and year as extras), or cancelled when none is.
package stubs.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CardScannerActivity extends Activity {

    private static String[] presented;

    /** Holds a card in front of the scanner: the next scan reads it. */
    public static void present(String number, String expiryMonth, String expiryYear) {
        presented = new String[]{number, expiryMonth, expiryYear};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] card = presented;
        // Unlike a camera scanner, nothing is awaited: each present() serves one scan.
        presented = null;
        if (card == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("cardNumber", card[0]).putExtra("expiryMonth", card[1])
                    .putExtra("expiryYear", card[2]));
        }
        finish();
    }
}
