/*
 * Final video view that keeps all of the base class's no-op behaviour. It reports no player and
 * ignores scale and visibility calls.
 */
package div.video

import android.content.Context
import android.util.AttributeSet
import com.yandex.div2.t40

public final class DivVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseVideoView(context, attrs, defStyleAttr) {

    /**
     * Overridden to keep null, so this view never reports a player.
     */
    override val attachedPlayer: VideoPlayer? = null

    override fun setScale(videoScale: t40){}

    override fun setVisibleOnScreen(visible: Boolean) {}
}
