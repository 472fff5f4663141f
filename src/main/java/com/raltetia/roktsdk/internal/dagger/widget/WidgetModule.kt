/*
 * Supplies per-widget values keyed by the execute id. The state bag is looked up in
 * ApplicationStateRepository, and the view data, callbacks and session id are then read from it.
 * All providers except the timeout one are widget-scoped.
 */
package com.raltetia.roktsdk.internal.dagger.widget

import android.app.Activity
import com.raltetia.roktsdk.Rokt
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.viewdata.FooterViewData
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository
import com.raltetia.roktsdk.internal.widget.PlacementStateBag

internal open class WidgetModule(
    private val activity: Activity,
    private val executeId: String
) {

    @WidgetScope
    fun provideSessionId(placementViewData: PlacementViewData): String =
        placementViewData.sessionId

    /**
     * Throws IllegalArgumentException if no state bag is stored for this execute id, so the bag
     * must be registered before this component resolves it.
     */
    @WidgetScope
    fun provideExecuteStateBag(applicationStateRepository: ApplicationStateRepository): PlacementStateBag =
        requireNotNull(applicationStateRepository.getPlacementStateBag(executeId))

    @WidgetScope
    fun provideFooterViewData(placementViewData: PlacementViewData): FooterViewData =
        placementViewData.footerViewData

    /**
     * Throws if the bag has no view data yet, which also blocks the session id and footer
     * providers that depend on it.
     */
    @WidgetScope
    fun provideWidgetData(placementStateBag: PlacementStateBag): PlacementViewData =
        requireNotNull(placementStateBag.placementViewData)

    @WidgetScope
    fun providePlacementViewCallback(placementStateBag: PlacementStateBag): PlacementViewCallBack =
        placementStateBag.viewCallback

    @WidgetScope
    fun provideActivity(): Activity = activity

    /**
     * Unscoped, so each injection reads clientTimeoutMilliseconds again, with 9000 passed as the
     * default.
     */
    fun provideRequestTimeoutMillis(preferenceUtil: PreferenceUtil): Long {
        return preferenceUtil.getLong(
            "clientTimeoutMilliseconds",
            9000L
        )
    }

    @WidgetScope
    fun provideExecuteId(): String = executeId

    @WidgetScope
    fun provideRoktEventCallback(placementStateBag: PlacementStateBag): Rokt.RoktEventCallback? =
        placementStateBag.roktEventCallback
}
