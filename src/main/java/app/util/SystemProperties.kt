package app.util

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

object SystemProperties {
    // Reads an Android system property through getprop; returns "" when it cannot be read.
    @JvmStatic
    fun readSystemProperty(key: String): String {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("/system/bin/getprop", key))

            // readLine returns null when getprop prints nothing, which reads as "". The reader is
            // closed and the process ended once the line is read.
            (process.inputStream.bufferedReader().use { it.readLine() } ?: "").also { process.destroy() }
        } catch (e: Exception) {
            // Any failure to start the process or read its output is logged at error priority and
            // turned into the empty-string result.
            brazelog(BrazeLogger.Priority.E, e) {
                "Caught exception while trying to read BrazeLogger tag from system properties."
            }
            ""
        }
    }
}
