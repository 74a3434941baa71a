/*
 * Runs a deferred banner step: action 0 detaches, clearing the cache only after a show request,
 * and any other action shows.
 */
package com.velvovik.adapters.chartboost

class BannerTask(
    private val owner: BannerAdapter,
    private val action: Int = 1
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                owner.banner.detach()
                if (owner.showRequested) {
                    owner.banner.clearCache()
                }
            }
            else -> owner.banner.show()
        }
    }
}
