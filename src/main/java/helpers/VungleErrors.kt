/*
 * Maps a Vungle error code to the library's error: configuration codes become code 10 with
 * Vungle's message, known codes become shared errors, and others become internal errors keeping
 * the message.
 */
package helpers

import com.vungle.ads.VungleError
import errors.AdError2 as AdError

fun mapVungleError(error: VungleError): AdError {
    return when (error.code) {
        2,
        201,
        207,
        222,
        500,
        30001 -> {

            AdError(10, error.errorMessage)
        }

        6 -> {
            AdError.NOT_INITIALIZED
        }

        210 -> AdError.NOT_READY
        212,
        10001,
        10002 -> AdError.NO_FILL
        217 -> AdError.TIMEOUT
        304,
        307 -> AdError.EXPIRED
        else -> AdError(
            0, error.errorMessage
        )
    }
}
