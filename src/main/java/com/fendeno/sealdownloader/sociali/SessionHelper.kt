package com.fendeno.sealdownloader.sociali

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Resolves Instagram share links to the post they redirect to.
 */
class SessionHelper {
    /** onComplete runs on the main thread with the target (query dropped), or null on failure. */
    fun getFinalUrl(url: String, onComplete: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            ResolveUrlCoroutine(this@SessionHelper, url, onComplete).run()
        }
    }
}
