package app.dialog2

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import com.fendeno.sealdownloader.socialf.facebookstorysaver.FacebookPrivateWebview
import app.shim.DimensionUtils
import java.io.Serializable

/**
 * Kind selects how listener and data are cast: 0 needs data to be a String.
 */
public final class ActionClickListener(@JvmField val listener: Any, @JvmField val `data`: Serializable, @JvmField val kind: Int) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, button: Int) {
    when (this@ActionClickListener.kind) {
      // The file name comes from the listener and ".mp4" is passed as the extension; the download
      // runs on its own thread and toasts the outcome.
      0 -> DimensionUtils.downloadInBackground((this@ActionClickListener.listener as FacebookPrivateWebview),
          (this@ActionClickListener.`data` as String),
          (this@ActionClickListener.listener as FacebookPrivateWebview).fileName.toString(), ".mp4")
      // HyprMX's JS alert button: the stand-in HyprMX SDK has no JS alert presenter, so the
      // button only closes its dialog.
      1 -> dialog?.dismiss()
      else -> {
        // Any kind other than 0 or 1 only logs, and the listener must be an EditText or the cast
        // throws.
        Log.i("awesome_app_rating", "Custom feedback button clicked.")
        (this@ActionClickListener.listener as EditText).getText().toString()
        Log.e("awesome_app_rating",
            "Custom feedback button has no click listener. Nothing happens.")
      }
    }
  }
}
