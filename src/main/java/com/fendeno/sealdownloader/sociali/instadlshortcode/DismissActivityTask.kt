/*
 * Runnable that shows a ToastUtil toast on the fetcher's activity only while it is not finishing;
 * action 0 and every other value run the same check and call.
 */
package com.fendeno.sealdownloader.sociali.instadlshortcode

import app.media.ToastUtil

class DismissActivityTask(val instance: InstagramPostFetcher, val action: Int) :
        Runnable {

    override fun run() {
        when (action) {
            0 -> {
                if (!instance.contextActivity.isFinishing) {
                    ToastUtil.show(instance.contextActivity)
                }
            }
            else -> {
                if (!instance.contextActivity.isFinishing) {
                    ToastUtil.show(instance.contextActivity)
                }
            }
        }
    }
}
