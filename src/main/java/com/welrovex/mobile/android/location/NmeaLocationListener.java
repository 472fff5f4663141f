/*
 * Mirrors GpsLocationListener for OnNmeaMessageListener: fixes go to the collector's
 * updateLocation with any exception caught and dropped, every NMEA message sets the same collector
 * flag whatever its content or timestamp, and provider and status callbacks do nothing.
 */
package com.welrovex.mobile.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;

import com.welrovex.mobile.android.collector.LocationCollector;

public class NmeaLocationListener implements LocationListener, OnNmeaMessageListener
{
    public final LocationCollector target;

    public NmeaLocationListener(LocationCollector collector)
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
    public void onNmeaMessage(String message, long timestamp)
    {
        // Flags that NMEA data has been received
        this.target.nmeaStatus = 1;
    }
}
