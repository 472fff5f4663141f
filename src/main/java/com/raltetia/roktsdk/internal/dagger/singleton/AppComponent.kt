/*
 * Exposes one injection entry point that fills a RoktImplementation's dependencies.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.widget.RoktImplementation

internal interface AppComponent: GlobalSharedComponent {

    fun inject(roktImpl: RoktImplementation)
}
