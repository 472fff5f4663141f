// Stand-in for the offers SDK's WidgetAnimator (an ad service's client, not in this
// repository): animates a placement.
package com.raltetia.roktsdk.internal.util;

public class WidgetAnimator {
}
