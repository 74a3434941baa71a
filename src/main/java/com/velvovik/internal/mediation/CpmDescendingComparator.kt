/*
 * Orders content requests by costPerMille from highest to lowest, treating a null on either side
 * as equal.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.content.ContentRequest

internal object CpmDescendingComparator : (ContentRequest?, ContentRequest?) -> Int {
    override fun invoke(request1: ContentRequest?, request2: ContentRequest?): Int {
        return if (request1 == null || request2 == null) {
            0
        } else request2.costPerMille.compareTo(request1.costPerMille)
    }
}
