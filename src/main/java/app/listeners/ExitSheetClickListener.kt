/*
 * Runs the action for a tap in the exit bottom sheet, chosen by the index the sheet supplied.
 * Index 0 ends the app, index 1 shares it, and any other index opens a store page. Only the share
 * and store branches dismiss the sheet afterwards.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.media.ToastUtil
import kotlin.system.exitProcess

class ExitSheetClickListener(val owner:ExitSheetFragment, val index: Int):View.OnClickListener {
    /**
     * Must equal ExitSheetFragment.DEFAULT_INDEX, because the fragment builds its indexes from its
     * own copy of this value.
     */
    companion object{
        const val DEFAULT_INDEX = 0
    }
    override fun onClick(v: View?) {
        when(index){
            DEFAULT_INDEX->{
                try{
                    // finishAffinity closes this activity and those below it in the task, and
                    // exitProcess(0) then ends the process. If the fragment is detached,
                    // requireActivity throws IllegalStateException, which the catch only logs.
                    owner.requireActivity().apply {
                        finishAffinity()
                        exitProcess(0)
                    }
                }catch (e:Exception){
                    e.printStackTrace()

                }
            }
            DEFAULT_INDEX+1->{
                try{
                    ToastUtil.shareApp(owner.requireActivity())
                    // This line is reached only if sharing did not throw, so a failed share leaves
                    // the sheet open.
                    owner.dismiss()
                }catch(e:Exception){
                    e.printStackTrace()
                }
            }
            else->{
                // Opens the store listing with ACTION_VIEW. If nothing can handle the Intent,
                // startActivity throws before dismiss, so the sheet stays visible.
                try{
                    owner.requireActivity().run{
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data=Uri.parse("https://play.google.com/store/apps/details?id=com.fendeno.sealdownloader")
                        })
                    }

                    owner.dismiss()
                }catch(e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
