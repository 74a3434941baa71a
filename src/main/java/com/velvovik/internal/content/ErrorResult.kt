/*
 * Error with code 0 whose text appends the cause after the message.
 */
package com.velvovik.internal.content

import errors.AdError2

internal class ErrorResult(message: String, val cause: Throwable?) : AdError2(0, message) {

    override fun toString(): String {
        return StringBuilder().append(message).append("\nCause: ").append(cause).toString()
    }
}
