/*
 * Exercises four collectors that each write keyed string values into a Report. The account, camera
 * and location tests check that nothing is written until the matching permission is granted on the
 * shadow application. Each test sets up device state through Robolectric shadows (accounts,
 * cameras, installed packages, location fixes and NMEA), calls collect, and reads report.values by
 * key. The package collector reads the app list from ConfigHolder's shared settings, which its
 * test loads through ConfigLoader and clears afterwards.
 */
package com.welrovex.mobile.android.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.welrovex.mobile.android.config.ConfigHolder;
import com.welrovex.mobile.android.config.ConfigLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {

    private Application context;
    /**
     * A new Report for each test, so an empty values map means nothing was collected in this test.
     */
    private Report report;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        report = new Report();
    }

    @Test
    public void accountsAreReportedWithEncodedNamesOnlyWithThePermission() {
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana@example.com", "com.example.mail"));
        new AccountCollector().collect(context, report);
        // Without GET_ACCOUNTS no entry is written at all, not even an empty one.
        assertTrue(report.values.isEmpty());

        shadowOf(context).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        new AccountCollector().collect(context, report);
        // AACT holds the account type, a colon and the name in URL-safe Base64. The type here has
        // no colon, so splitting at the first colon gives the encoded name.
        String encoded = report.values.get("AACT");
        assertEquals("ana@example.com", new String(Base64.decode(encoded.substring(encoded.indexOf(':') + 1), Base64.URL_SAFE)));
        assertTrue(encoded.startsWith("com.example.mail:"));
    }

    @Test
    public void cameraCalibrationOfFullLevelCamerasOnlyWithThePermission() {
        // Both cameras get the same transform, so only their hardware level decides which one is
        // reported.
        ColorSpaceTransform transform = new ColorSpaceTransform(new int[]{1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 1});
        CameraCharacteristics full = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(full).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(full).set(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1, transform);
        CameraCharacteristics limited = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(limited).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowOf(limited).set(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1, transform);
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", limited);
        shadowOf(cameras).addCamera("1", full);

        new CameraCollector().collect(context, report);
        assertTrue(report.values.isEmpty());

        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        new CameraCollector().collect(context, report);
        // Only the full-level camera 1 appears, written as {'id':'transform';} using the
        // transform's toString.
        assertEquals("{'1':'" + transform + "';}", report.values.get("ACAT"));
    }

    @Test
    public void installedPackagesOfTheLoadedConfigAreReported() throws Exception {
        // applist names three packages and only two are installed below, so com.example.absent is
        // left out of the report.
        ConfigLoader.parseConfig("{\"applist\":\"com.example.root,com.example.absent,com.example.tool\"}");
        for (String name : new String[]{"com.example.root", "com.example.tool"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
        }

        new PackageCollector().collect(context, report);

        // The installed packages are joined with commas in their config order.
        assertEquals("com.example.root,com.example.tool", report.values.get("PHMAI"));
        // ConfigHolder's settings are shared by later tests in the same run, so the list is
        // cleared here.
        ConfigHolder.getInstance().settings.appList = null;
    }

    @Test
    public void theLastFixAndNmeaOutputAreReportedOnlyWithThePermission() {
        // One collector serves all three collect calls, so anything it started on the permitted
        // call can see the simulated fix and NMEA message.
        LocationCollector collector = new LocationCollector();
        collector.collect(context, report);
        assertTrue(report.values.isEmpty());

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        collector.collect(context, report);
        // With permission but before any message, NMEA reads 0 and no LLOC entry is asserted.
        assertEquals("0", report.values.get("NMEA"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        fix.setAccuracy(5f);
        fix.setTime(1000L);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(manager).simulateNmeaMessage("$GPGGA,123519", 1000L);
        // Delivers the simulated location and NMEA events to any registered listeners before
        // collecting again.
        ShadowLooper.idleMainLooper();

        collector.collect(context, report);
        // LLOC joins latitude, longitude, accuracy and time with commas; accuracy 5f prints as
        // 5.0.
        assertEquals("52.5,13.4,5.0,1000", report.values.get("LLOC"));
        // After one NMEA message, NMEA changes from 0 to 1.
        assertEquals("1", report.values.get("NMEA"));
    }
}
