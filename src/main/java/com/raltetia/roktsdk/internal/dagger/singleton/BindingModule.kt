/*
 * Maps the DebugUtils interface onto DebugUtilsImpl wherever DebugUtils is injected.
 */
package com.raltetia.roktsdk.internal.dagger.singleton

import com.raltetia.roktsdk.internal.util.DebugUtils
import com.raltetia.roktsdk.internal.util.DebugUtilsImpl

interface BindingModule {

    fun bindsDebugUtils(debugUtils: DebugUtilsImpl): DebugUtils
}
