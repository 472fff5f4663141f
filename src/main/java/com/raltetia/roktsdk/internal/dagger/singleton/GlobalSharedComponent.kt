package com.raltetia.roktsdk.internal.dagger.singleton

import android.content.Context
import com.raltetia.roktsdk.internal.api.RoktAPI
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository

/**
 * What the app graph shares with every graph built on it: the widget graph hands these on from
 * the app component.
 */
interface GlobalSharedComponent {

    /**
     * Graphs built on this one can inject only what is listed here; removing a getter stops every
     * dependent graph that needs that type from compiling.
     */
    fun roktApi(): RoktAPI

    fun getDiagnosticRequestHandler(): DiagnosticsRequestHandler

    fun getEventRequestHandler(): EventRequestHandler

    fun getLogger(): Logger

    fun getSchedulerProvider(): SchedulerProvider

    fun context(): Context

    fun getRoktAppConfig(): RoktAppConfig

    fun getPreferenceUtil(): PreferenceUtil

    fun getApplicationStateBagRepository(): ApplicationStateRepository
}
