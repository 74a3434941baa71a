package com.velvovik.internal.services

import network.HttpResponse

/**
 * Receives the answer of an [HttpRequestTask].
 */
interface DataPostListener {
    fun onPostResponse(response: HttpResponse)
}
