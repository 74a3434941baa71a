package com.fendeno.sealdownloader.sociali.instadlshortcode

import kotlin.jvm.internal.Ref

/**
 * Fetches the given URL, falling back to the captured one when it is null
 */
class PostUrlCallback(
    private val downloader: InstagramPostFetcher,
    private val urlRef: Ref.ObjectRef<String>
) : (String?) -> Unit {

    /**
     * A null url falls back to urlRef.element, and the cast throws if that is null too.
     */
    override fun invoke(url: String?) {
        if (url != null) {
            downloader.fetchPost(url)
        } else {
            downloader.fetchPost(urlRef.element as String)
        }
    }
}
