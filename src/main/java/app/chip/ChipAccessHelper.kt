/*
 * Exposes virtual accessibility children for either a single chip or a ChipGroupView, and the
 * constructor that ran fixes the mode. In mode 0 there are at most two children: id 0 is the chip
 * body and id 1 is the close icon. Hit testing, node filling and actions all branch on that id. In
 * mode 1 each entry of the view's items list is a child whose id is its index, with bounds equal
 * to the item's bounds shifted by the view's padding. Clicking an item runs its bound actions
 * through the Div2View's action binder.
 */
package app.chip

import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.YJMde_2
import app.div.text.VirtualItem
import app.shim.DimensionUtils
import com.google.android.material.chip.Chip
import com.fendeno.sealdownloader.R
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.Div2View
import nodeinfo.AdScreenHolder
import nodeinfo.ProxyTarget
import spans.ItemData
import touchhelper.VirtualViewTouchHelper
import widgets.ChipGroupView

class ChipAccessHelper : VirtualViewTouchHelper {
    // 0 serves a chip, 1 serves a view with virtual items
    val mode: Int
    /**
     * Every method below casts this to Chip or ChipGroupView according to mode, so mode and host
     * type must always agree.
     */
    val host: TextView

    /**
     * In item mode, the same group view serves as both the touch-helper host and the view whose
     * items are exposed.
     */
    constructor(view: ChipGroupView) : super(view) {
        mode = 1
        host = view
    }

    /**
     * In chip mode, hostChip goes to the base class while chip is the object read for all state.
     */
    constructor(chip: Chip, hostChip: Chip) : super(hostChip) {
        mode = 0
        host = chip
    }

    /**
     * In chip mode this returns 1 when chip.YhZ() holds and Chip.aux(chip) contains the point, and
     * 0 otherwise. In item mode it returns the first item whose padded bounds contain the point,
     * or -1 if none does. For example, with padding left 8 and an item spanning 10 to 50, x = 55
     * lies inside 18 to 58, so that item's index is returned.
     */
    override fun getVirtualViewAt(x: Float, y: Float): Int {
        return when (mode) {
            0 -> {
                val chip: Chip =
                    host as Chip; if (chip.YhZ() && Chip.aux(chip).contains(
                        x,
                        y
                    )
                ) 1 else 0
            }

            else -> {
                // One RectF is reused for every item; set() resets it before each offset, so
                // padding is never added twice.
                val rectF = RectF()
                val view: ChipGroupView = host as ChipGroupView
                view.items.forEachIndexed { index, item ->
                    rectF.set(item.bounds)
                    rectF.offset(view.getPaddingLeft().toFloat(), view.getPaddingTop().toFloat())
                    if (rectF.contains(
                            x,
                            y
                        )
                    ) return index
                }
                -1
            }
        }
    }

    /**
     * Only chip mode with id 1 reacts: it stores the flag in coMd and refreshes the drawable
     * state. Item mode ignores the call.
     */
    override fun setVirtualViewChecked(i: Int, checked: Boolean) {
        when (mode) {
            0 -> {
                if (i == 1) {
                    val chip: Chip =
                        host as Chip; chip.coMd = checked; chip.refreshDrawableState()
                }
            }
        }
    }

    /**
     * Fills the node for the host itself. Only chip mode sets anything here; item mode leaves the
     * node untouched.
     */
    override fun populateChipNodeInfo(node: AdScreenHolder) {
        when (mode) {
            0 -> {
                val chip: Chip = host as Chip
                val checkable: Boolean = chip.YhXde()
                val copy = node.info
                copy.setCheckable(checkable)
                copy.setClickable(chip.isClickable())
                node.setClassName(chip.accessibilityClassName)
                node.setText(chip.text)
            }
        }
    }

    /**
     * Returns null for -1, for an empty list or for any index outside 0 until size, so ids from
     * hit testing can be passed in directly. It casts host, so it is meant for item mode only.
     */
    fun getItemAt(i: Int): VirtualItem? {
        var item: VirtualItem? = null
        if (i != -1) {
            val view: ChipGroupView = host as ChipGroupView
            if (!(view.items.size == 0 || i >= view.items.size || i < 0)) item = view.items[i]
        }; return item
    }

    /**
     * Chip mode always adds 0. It adds 1 only when YhZ() holds, the CoMR drawable exists with its
     * close icon visible, and a COMK listener is set. Item mode adds the ids 0 through size minus
     * 1.
     */
    override fun getVisibleVirtualIds(list: ArrayList<Int>) {
        val view = host
        when (mode) {
            0 -> {
                list.add(0)
                val chip = view as Chip
                if (chip.YhZ()) {
                    val drawable = chip.CoMR
                    if (drawable != null && drawable.closeIconVisible) {
                        val closeIconListener: View.OnClickListener? = chip.COMK
                        if (closeIconListener != null) {
                            // virtual view 1 is the close icon
                            list.add(1)
                        }
                    }
                }
            }

            else -> {
                (view as ChipGroupView).items.forEachIndexed { index, _ ->
                    list.add(index)
                }
            }
        }
    }

    /**
     * Returns true only when something handled action i2 for virtual id i. The value 16 is the
     * only action id either mode acts on.
     */
    override fun performActionForVirtualView(i: Int, i2: Int, bundle: Bundle?): Boolean {
        when (mode) {
            0 -> {
                val view = host
                // 16 is the click action
                if (i2 == 16) {
                    if (i == 0) {
                        return (view as Chip).performClick()
                    } else if (i == 1) {
                        val chip: Chip = view as Chip
                        // For the close icon, this plays the click sound, runs the COMK listener
                        // if one is set and reports whether it ran.
                        chip.playSoundEffect(0)
                        var clicked = false
                        val onCloseIconClickListener: View.OnClickListener? =
                            chip.COMK
                        if (onCloseIconClickListener != null) {
                            onCloseIconClickListener.onClick(chip)
                            clicked = true
                        }
                        // When ComB is set, com4 sends an event of type 1 for id 1, whether or not
                        // a listener ran.
                        if (chip.ComB) {
                            chip.com4.sendEventForVirtualView(1, 1)
                        }
                        return clicked
                    }
                }
                return false
            }

            else -> {
                // An item click needs an existing item, data holding a YJMde_2 click action, and
                // action 16. That action's fields supply the Div2View, binding context, text view
                // and action list passed to YJN.
                val item: VirtualItem? = getItemAt(i)
                if (item != null) {
                    val data: ItemData? = item.data
                    if (data != null) {
                        val clickAction: YJMde_2? = data.clickAction as YJMde_2?
                        if (clickAction != null && i2 == 16) {
                            val divView = clickAction.coI2 as Div2View
                            val bindingContext = clickAction.cOm2gt5 as BindingContext
                            val textView = clickAction.COm8 as TextView
                            val actions =
                                clickAction.coMY as List<*>
                            val actionBinder = divView.div2Component.actionBinder
                            actionBinder.YJN(bindingContext, textView, actions)
                            return true
                        }
                    }
                }
                // A missing item, data or click action, or any other action id, falls through to
                // false.
                return false
            }
        }
    }

    override fun populateVirtualViewNode(i: Int, node: AdScreenHolder) {
        val view = host

        when (mode) {
            0 -> {
                if (i == 1) {
                    val chip: Chip = view as Chip
                    val copy = node.info
                    // Uses the chip's close-icon description when one exists. Otherwise it formats
                    // the library string with the chip text, or with empty text when there is
                    // none, and trims leading and trailing characters at or below a space.
                    val contentDescription: CharSequence? = chip.closeIconContentDescription
                    if (contentDescription != null) {
                        copy.setContentDescription(contentDescription)
                    } else {
                        val text = chip.text
                        copy.setContentDescription(
                            chip.context.getString(
                                R.string.mtrl_chip_close_icon_content_description,
                                if (TextUtils.isEmpty(text)) "" else text
                            ).trim { it <= ' ' })
                    }
                    // Bounds come from Chip.Ahx(chip). The node also gets a click action and the
                    // chip's enabled state.
                    node.setBoundsInParent(Chip.Ahx(chip))
                    node.addAction(ProxyTarget.ACTION_CLICK)
                    copy.setEnabled(chip.isEnabled())
                    return
                }
                // Every id other than 1 is treated as the body: an empty description and the
                // bounds held in Chip.comK.
                node.info.setContentDescription("")
                node.setBoundsInParent(Chip.comK)
            }

            else -> {
                val item: VirtualItem? = getItemAt(i)
                if (item != null) {
                    val data: ItemData? = item.data
                    // The class name falls back to the empty string when data or its className is
                    // null.
                    var str = ""
                    if (data != null) {
                        val text2: String? = data.className as String?
                        if (text2 != null) {
                            str = text2
                        }
                    }
                    node.setClassName(str)
                    val v: View =
                        view as ChipGroupView
                    val copy = node.info
                    copy.packageName = v.context.packageName
                    // Each float edge goes through DimensionUtils.roundToInt and is then shifted
                    // by padding, matching the hit area in getVirtualViewAt. For example, a left
                    // edge of 10.0 with padding 8 becomes 18.
                    val rect = Rect()
                    val f = item.bounds
                    rect.set(
                        DimensionUtils.roundToInt(f.left),
                        DimensionUtils.roundToInt(f.top),
                        DimensionUtils.roundToInt(f.right),
                        DimensionUtils.roundToInt(f.bottom)
                    )
                    rect.offset(v.paddingLeft, v.paddingTop)
                    copy.setContentDescription(data?.contentDescription as String?)
                    // Only items with a click action are marked clickable and get action 16,
                    // matching what performActionForVirtualView accepts.
                    if ((data?.clickAction as YJMde_2?) == null) {
                        copy.isClickable = false
                    } else {
                        copy.isClickable = true
                        node.addActionId(16)
                    }
                    node.setBoundsInParent(rect)
                }
            }
        }
    }
}
