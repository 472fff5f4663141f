// Stand-in for the Braze SDK's logger (the SDK is not served here): writes to the Android log.
package com.braze.support

import android.util.Log

object BrazeLogger {

    enum class Priority(val level: Int) {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR)
    }

    fun Any.brazelog(priority: Priority = Priority.D, throwable: Throwable? = null, message: () -> String) {
        val text = if (throwable == null) message() else message() + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority.level, javaClass.simpleName, text)
    }
}
