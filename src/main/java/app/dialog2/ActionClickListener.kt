package app.dialog2

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import com.fendeno.sealdownloader.socialf.facebookstorysaver.FacebookPrivateWebview
import com.hyprmx.android.sdk.jsAlertDialog.e_2
import app.shim.DimensionUtils
import java.io.Serializable

/**
 * Kind selects how listener and data are cast: 0 and 1 need data to be a String.
 */
public final class ActionClickListener(@JvmField val listener: Any, @JvmField val `data`: Serializable, @JvmField val kind: Int) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, button: Int) {
    when (this@ActionClickListener.kind) {
      // The file name comes from the listener and ".mp4" is passed as the extension.
      0 -> DimensionUtils.downloadFile((this@ActionClickListener.listener as FacebookPrivateWebview),
          (this@ActionClickListener.listener as FacebookPrivateWebview).fileName.toString(),
          (this@ActionClickListener.`data` as String), ".mp4")
      1 -> e_2.a((this@ActionClickListener.listener as e_2), (this@ActionClickListener.`data` as
          String), dialog, button)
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
