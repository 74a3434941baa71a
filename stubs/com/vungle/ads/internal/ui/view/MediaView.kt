/** Stand-in for the Vungle SDK, class com.vungle.ads.internal.ui.view.MediaView: the view a native ad's media plays in. */
package com.vungle.ads.internal.ui.view

import android.content.Context
import android.widget.FrameLayout

class MediaView(context: Context) : FrameLayout(context)
