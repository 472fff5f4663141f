/*
 * Adds the first sensor calibration transform of capable cameras to the report under "ACAT".
 * collect returns early below API 21, where the camera2 classes don't exist, and also when CAMERA
 * permission is missing. It then calls getCameraCalibration and drops any exception, so a failure
 * leaves the report without the key.
 */
package com.welrovex.mobile.android.collector;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * Collects camera calibration information.
 * Below Android API 21 this class does nothing.
 */
public class CameraCollector implements Collector {

    @Override
    public String getId() {
        return "9adf7a";
    }

    @Override
    public void collect(Context context, Report report) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // do nothing if Android API < 21
            return;
        }

        int permissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        boolean hasCameraPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!hasCameraPermission) {
            return;
        }

        try {
            String calStr = getCameraCalibration(context);
            report.values.put("ACAT", calStr);

        } catch (Exception e) {
        }
    }

    /**
     * Get the SENSOR_CALIBRATION_TRANSFORM1 values of the cameras with FULL or LEVEL_3 hardware level.
     *
     * @param c The context.
     * @return the calibration values, or empty string "" if there are none
     * @throws CameraAccessException
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final String getCameraCalibration(Context c) throws CameraAccessException
    {
        CameraManager manager = (CameraManager)c.getSystemService( Context.CAMERA_SERVICE );
        String connected_cameras = "{";

        // Entries are labelled by the loop index i, not by the camera ID string.
        for (int i = 0; i < manager.getCameraIdList().length; i++) {
            CameraCharacteristics cCharacteristics = manager.getCameraCharacteristics(manager.getCameraIdList()[i]);
            Integer level = cCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // Only FULL and LEVEL_3 cameras are used; other levels and a missing level are
            // skipped.
            if(level != null &&
                    (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL ||
                            level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3)) {
                // String.valueOf turns a missing transform into the text "null", which the next
                // check drops.
                String cal = String.valueOf(cCharacteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1));
                if (!cal.equals("null"))
                    connected_cameras += "'"+i+"':'"+cal+"';";
            }
        }

        // For example, if cameras 0 and 2 qualify the result is {'0':'…';'2':'…';}. If none
        // qualify, it is "" rather than "{}".
        if (connected_cameras.equals("{"))
            return "";
        else
            return connected_cameras + "}";
    }
}
