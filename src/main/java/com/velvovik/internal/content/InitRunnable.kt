/*
 * Runs one initialization step for an AdapterInitializer, chosen by step. Step 0 clears a stored
 * error and sets adapterRef to 1, step 1 calls startInit, and any other value decides how to start
 * init from the current thread and the in_ui_init setting.
 */
package com.velvovik.internal.content

import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.Scheduler

internal class InitRunnable(val owner: AdapterInitializer, val step: Int) : Runnable {

    override fun run() {
        when (step) {
            0 -> {
                if (owner.lastError != null) {
                    owner.lastError = null
                    owner.adapterRef = 1
                    if (SdkServices.debugMode) Log.println(Log.DEBUG, "CAS.AI", "${owner.logTag}: Initialization Restored")
                }
            }
            1 -> owner.startInit()

            else -> if (Scheduler.isMainThread()) {
                // in_ui_init defaults to 1 for adType 4 or 15 and to 0 for other types.
                val uiThread = when (owner.adType) {
                    4,
                    15 -> 1
                    else -> 0
                }
                // On the main thread, 1 starts init here; otherwise init is handed to runOnMain as
                // step 1.
                if (owner.getInt(uiThread, "in_ui_init") == 1) {
                    owner.startInit()
                } else {
                    Scheduler.runOnMain(InitRunnable(owner, 1))
                }
            } else {
                val uiThread = when (owner.adType) {
                    4,
                    15 -> 1
                    else -> 0
                }
                // Off the main thread the choice is reversed: 1 posts step 1, and any other value
                // starts init here.
                if (owner.getInt(uiThread, "in_ui_init") == 1) {
                    Scheduler.post(InitRunnable(owner, 1))
                } else {
                    owner.startInit()
                }
            }
        }
    }
}
