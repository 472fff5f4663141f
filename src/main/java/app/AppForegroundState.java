package app;

import android.app.ActivityManager;

/**
 * Whether the app is in the foreground now, as the system ranks its process.
 */
public final class AppForegroundState {

    private AppForegroundState() {
    }

    public static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in this process's own state. Only IMPORTANCE_FOREGROUND counts,
        // so any lower rank gives false.
        ActivityManager.getMyMemoryState(process);
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
