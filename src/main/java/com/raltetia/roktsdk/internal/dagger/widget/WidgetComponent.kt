/*
 * Widget-scoped component that extends GlobalSharedComponent and injects dependencies into the
 * widget and its link, overlay and bottom-sheet activities.
 */
package com.raltetia.roktsdk.internal.dagger.widget

import com.raltetia.roktsdk.Widget
import com.raltetia.roktsdk.internal.dagger.singleton.GlobalSharedComponent
import com.raltetia.roktsdk.internal.linkscreen.LinkActivity
import com.raltetia.roktsdk.internal.overlay.OverlayActivity
import com.raltetia.roktsdk.internal.overlay.bottomsheet.BottomSheetActivity

@WidgetScope
internal interface WidgetComponent : GlobalSharedComponent {
    fun inject(widget: Widget)

    fun inject(linkActivity: LinkActivity)

    fun inject(overlayActivity: OverlayActivity)

    fun inject(bottomSheetActivity: BottomSheetActivity)
}
