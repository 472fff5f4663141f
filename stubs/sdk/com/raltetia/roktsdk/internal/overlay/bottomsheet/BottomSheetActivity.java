// Stand-in for the offers SDK's bottom-sheet overlay screen (an ad service's client, not in this
// repository).
package com.raltetia.roktsdk.internal.overlay.bottomsheet;

import com.raltetia.roktsdk.internal.overlay.OverlayActivity;

public class BottomSheetActivity extends OverlayActivity {
}
