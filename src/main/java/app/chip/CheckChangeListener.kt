/*
 * Passes a checked-state change to one of two targets, chosen by kind. With kind 0 the target is a
 * Chip, and the event goes on to the listener in its comP field if one is set. Any other kind
 * treats the target as a Callback1 and gives it only the new checked value.
 */
package app.chip

import android.widget.CompoundButton
import callback.Callback1
import com.google.android.material.chip.Chip
import widgets.SwitchView

class CheckChangeListener(val target: Any, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val listener: CompoundButton.OnCheckedChangeListener? = (target as Chip).comP
                listener?.onCheckedChanged(button, isChecked)
            }

            else -> {
                val callback: Callback1<Boolean> = target as Callback1<Boolean>
                val states = SwitchView.STATES
                callback.invoke(isChecked)
            }
        }
    }
}
