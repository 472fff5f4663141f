/*
 * Holds the client application with its package name, the app version and the Rokt tag id.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import android.app.Application

class RoktAppConfig(application: Application, val appVersion: String, val roktTagId: String) {
    val application: Application = application
    val clientPackageName: String = application.packageName
}
