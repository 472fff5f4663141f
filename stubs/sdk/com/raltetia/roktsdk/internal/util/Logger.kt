// Stand-in for the offers SDK's logger (an ad service's client, not in this repository): writes to
// the Android log when the build is a debug one. Kotlin, as its callers use named arguments.
package com.raltetia.roktsdk.internal.util

import android.util.Log

class Logger(private val isDebugBuild: Boolean) {

    fun log(classTag: String, statement: String) {
        if (isDebugBuild) {
            Log.d("Rokt", "$classTag: $statement")
        }
    }
}
