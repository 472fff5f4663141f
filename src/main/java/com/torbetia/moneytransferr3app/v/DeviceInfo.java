package com.torbetia.moneytransferr3app.v;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Reads device and network details for the host context. WiFi connection info is captured once in
 * the constructor, so the MAC address reflects that moment.
 */
public class DeviceInfo {

    private WifiInfo wifiInfo;
    private TelephonyManager telephonyManager;
    private Context context;
    protected static volatile UUID deviceUuid;


    public DeviceInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public String getCarrierName() {
        String network = telephonyManager.getNetworkOperatorName();
        return network != null ? network : "";
    }

    public String getDeviceCode() {
        return Build.DEVICE;
    }

    /**
     * Gets the device UUID (Universally Unique Identifier). This UUID remains persistent between
     * runs of the app.
     *
     * Persistent memory is checked for a stored device_id, which is returned without
     * regenerating it if it exists.
     *
     * If the device_id is not found in persistent memory, a UUID is generated from the
     * Android_id.
     *
     * If the Android_id is the known shared value "9774d56d682e549c", the telephony device ID
     * is used instead, and if that can't be found, a random UUID is generated. A missing
     * Android_id gives a random UUID.
     *
     * @return unique UUID
     */
    public String getDeviceUuid() {
        // Once stored, this id takes priority, so later changes to ANDROID_ID or telephony state
        // never change the returned value.
        final SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        final String id = preferences.getString("device_id", null);
        String androidId = null;

        if (id != null) {
            deviceUuid = UUID.fromString(id);
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            System.out.println("androidId:" + androidId);
            try {
                // A device without an ANDROID_ID gets a random id, which is stored below.
                if (androidId == null) {
                    deviceUuid = UUID.randomUUID();
                } else if (!"9774d56d682e549c".equals(androidId)) {
                    System.out.println("in if");
                    // nameUUIDFromBytes is deterministic: the same ANDROID_ID always yields the
                    // same version 3 UUID.
                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                } else {
                    final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on Java platforms, so this is not expected to run.
                throw new RuntimeException(e);
            }

            // Write the device_id into storage so that it can pulled from preferences
            // as not to regenerate the ID each time this function is called.
            preferences.edit().putString("device_id", deviceUuid.toString()).commit();

        }
        return deviceUuid.toString();
    }

    public String getMacAddress() {
        String macAddress = wifiInfo.getMacAddress();
        return macAddress != null ? macAddress : "";
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsName() {
        return "Android OS";
    }


}
