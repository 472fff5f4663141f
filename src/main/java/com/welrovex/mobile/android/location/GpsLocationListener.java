/*
 * Forwards location fixes from the platform's location and GPS NMEA listener interfaces to a
 * LocationCollector and marks that NMEA data has arrived. Exceptions thrown by updateLocation are
 * caught and dropped, so a failing update never reaches whoever delivers the fix; provider and
 * status callbacks do nothing.
 */
package com.welrovex.mobile.android.location;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.welrovex.mobile.android.collector.LocationCollector;

public class GpsLocationListener implements LocationListener, GpsStatus.NmeaListener
{
    public final LocationCollector target;

    public GpsLocationListener(LocationCollector collector)
    {
        this.target = collector;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Catching here keeps a collector failure out of the location callback.
        try {
            this.target.updateLocation(location);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onNmeaReceived(long timestamp, String message)
    {
        // Flags that NMEA data has been received
        this.target.nmeaStatus = 1;
    }
}
