/*
 * Adds a GPS position and an NMEA flag to a fraud report, only while fine location permission is
 * granted. The stored fix in lastLocation is shared between updateLocation and collect, and both
 * touch it under the object's lock. Until a fix is stored, collect falls back to the GPS
 * provider's last known fix.
 */
package com.welrovex.mobile.android.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.welrovex.mobile.android.location.GpsLocationListener;
import com.welrovex.mobile.android.location.NmeaLocationListener;

/**
 * Collects the last GPS fix and whether the device gives NMEA output. The first collection
 * registers a listener with the location manager: the NMEA message listener where the platform
 * has it (API 24), otherwise the older GPS listener.
 */
public class LocationCollector implements Collector {

    /** 1 once NMEA output has been seen. */
    public int nmeaStatus;

    private Location lastLocation;
    private LocationListener listener;

    @Override
    public String getId() {
        return "10ca7e";
    }

    public synchronized void updateLocation(Location location) {
        lastLocation = location;
    }

    @Override
    public void collect(Context context, Report report) {
        // Without the permission, the report gets nothing from this collector, not even the NMEA
        // entry.
        int permissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // listener is set by the first register, so later collections do not add more listeners.
        if (listener == null) {
            register(manager);
        }
        Location location;
        // Because updateLocation holds the same lock, a fix stored there is never replaced by the
        // last-known read, which only runs while no fix is stored.
        synchronized (this) {
            if (lastLocation == null) {
                lastLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            location = lastLocation;
        }
        if (location != null) {
            // The entry is latitude, longitude, accuracy and fix time, joined by commas; for
            // example 40.5,-73.25,10.0,1000.
            report.values.put("LLOC", location.getLatitude() + "," + location.getLongitude() + ","
                    + location.getAccuracy() + "," + location.getTime());
        }
        // This entry is written on every permitted collection, and it is "0" until nmeaStatus is
        // set to 1.
        report.values.put("NMEA", String.valueOf(nmeaStatus));
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    private void register(LocationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NmeaLocationListener nmeaListener = new NmeaLocationListener(this);
            manager.addNmeaListener(nmeaListener, new Handler(Looper.getMainLooper()));
            listener = nmeaListener;
        } else {
            GpsLocationListener gpsListener = new GpsLocationListener(this);
            manager.addNmeaListener(gpsListener);
            listener = gpsListener;
        }
        // A minimum time and distance of 0 ask for every GPS update, delivered on the main looper.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
    }
}
