package com.raltetia.roktsdk.internal.dagger.widget

/**
 * Marks what lives once per widget graph: one instance for the graph's life.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class WidgetScope
