/*
 * Inflates the exit bottom sheet and gives each of its three rows its own ExitSheetClickListener,
 * differing only by index: exit is 0, share is 1 and rate is 2. Each listener keeps this fragment
 * so it can reach the hosting activity and dismiss the sheet.
 */
package app.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fendeno.sealdownloader.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragment

class ExitSheetFragment : BottomSheetFragment() {
    companion object{
        const val DEFAULT_INDEX = 0
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.exit_sheet_content, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as casts require these ids to be LinearLayout views in the inflated layout; any
        // other view type throws ClassCastException here.
        val exitListItem = view.findViewById<View>(R.id.exit_list_item) as LinearLayout
        val rateListItem = view.findViewById<View>(R.id.rate_list_item) as LinearLayout
        val shareListItem = view.findViewById<View>(R.id.share_list_item) as LinearLayout

        exitListItem.setOnClickListener(ExitSheetClickListener(this,
            DEFAULT_INDEX
        ))
        shareListItem.setOnClickListener(ExitSheetClickListener(this,
            DEFAULT_INDEX+1
        ))
        // Index 2 matches none of the listener's explicit cases, so its else branch opens the
        // store page.
        rateListItem.setOnClickListener(ExitSheetClickListener(this,
            DEFAULT_INDEX+2
        ))
    }
}
