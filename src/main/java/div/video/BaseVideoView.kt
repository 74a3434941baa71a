/*
 * Base FrameLayout for video views, with open members that do nothing by default. It reports no
 * attached player until a subclass overrides attachedPlayer.
 */
package div.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.yandex.div2.t40

abstract class BaseVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open val attachedPlayer: VideoPlayer? = null

    open fun setScale(videoScale: t40){}
    open fun setVisibleOnScreen( visible: Boolean) {}
}
