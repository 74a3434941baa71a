package adview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.velvovik.internal.content.banner.BannerView2
import listeners.BannerAdListener

/**
 * A view that shows banner ads of the library, refreshed while it is on screen.
 */
class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    val content = BannerView2(context, this)

    var adListener: BannerAdListener?
        get() = content.adapterHolder as BannerAdListener?
        set(value) {
            content.adapterHolder = value
        }

    /** Loads an ad now, and new ones as the refresh interval passes. */
    fun loadAd() {
        content.autoReload = true
        content.requestLoad(null)
    }

    fun destroy() {
        content.autoReload = false
        content.setExpired(false)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) content.refreshTimer.resume(content) else content.refreshTimer.cancel()
    }
}
