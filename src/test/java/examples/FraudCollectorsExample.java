/*
 * Runs four device collectors against one report and prints the values they gathered. First it
 * builds a config the way ConfigLoader reads one: JSON encrypted with the loader's own key and IV,
 * then Base64-encoded. It then grants the permissions and seeds the account and package the
 * collectors look at. The config must be parsed before the collectors run.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.welrovex.mobile.android.collector.AccountCollector;
import com.welrovex.mobile.android.collector.CameraCollector;
import com.welrovex.mobile.android.collector.Collector;
import com.welrovex.mobile.android.collector.LocationCollector;
import com.welrovex.mobile.android.collector.PackageCollector;
import com.welrovex.mobile.android.collector.Report;
import com.welrovex.mobile.android.config.ConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The fraud SDK as a library: loads an encrypted config, runs the collectors on a device with a
 * mail account and one of the config's apps installed, and prints the report.
 * Run: mvn -q test -Dtest=FraudCollectorsExample
 */
@RunWith(RobolectricTestRunner.class)
public class FraudCollectorsExample {

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The cipher uses ConfigLoader's own key and IV, so decryptConfig can open what is
        // produced here.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ConfigLoader.aesKey, "AES"), new IvParameterSpec(ConfigLoader.aesIv));
        // The applist value is a comma-separated list of two package names; the Base64 step gives
        // the same encoded form decryptConfig expects as input.
        byte[] file = Base64.encode(cipher.doFinal("{\"applist\":\"com.example.rooter,com.example.other\"}"
                .getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        ConfigLoader.parseConfig(ConfigLoader.decryptConfig(file));

        // Each permission matches one collector: accounts, camera and location; the package
        // collector gets no grant here.
        shadowOf(context).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana@example.com", "com.example.mail"));
        PackageInfo rooter = new PackageInfo();
        rooter.packageName = "com.example.rooter";
        // Only the first of the two applist names is installed, so the device holds one listed app
        // and lacks the other.
        shadowOf(context.getPackageManager()).installPackage(rooter);

        Report report = new Report();
        // All collectors write into the single report created above, in this order.
        for (Collector collector : new Collector[]{new AccountCollector(), new CameraCollector(),
                new PackageCollector(), new LocationCollector()}) {
            collector.collect(context, report);
        }
        for (Map.Entry<String, String> value : report.values.entrySet()) {
            System.out.println(value.getKey() + " = " + value.getValue());
        }
    }
}
