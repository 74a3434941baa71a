/*
 * Searches a tree of x7_2 nodes depth-first for the first o40 whose id equals the given id, and
 * returns null when none matches. Each container type exposes its children differently. For vf,
 * ga_2 and jn, children come from getExpressionContexts together with a per-child context, which
 * is passed down in the recursion. For the other containers the parent context is reused, and each
 * loop stops at the first non-null result.
 */
package div.video

import com.yandex.div.json.expressions.coJ_2
import com.yandex.div2.av
import com.yandex.div2.ga_2
import com.yandex.div2.hg
import com.yandex.div2.jn
import com.yandex.div2.kb_2
import com.yandex.div2.o40
import com.yandex.div2.vf
import com.yandex.div2.x7_2
import com.yandex.div2.yw
import divs.getExpressionContexts
import divs.items

internal class DivIdFinder(@JvmField val resolver: ExpressionResolver) {

    companion object {

        /**
         * Recursion depth follows the nesting depth of the tree; children are visited in list
         * order, so an earlier subtree wins on duplicate ids.
         */
        @JvmStatic
        fun findDivById(div: x7_2, id: String, context: coJ_2): o40? {
            return when (div) {
                is o40 -> {
                    // A matching o40 is returned without searching further; an o40 is never
                    // descended into.
                    div.takeIf { it.id == id }
                }
                is vf -> {
                    var result: o40? = null
                    for (expressionContext in div.getExpressionContexts(context)) {
                        // The child's own expression context, not the caller's, is passed to the
                        // recursive search.
                        result = findDivById(expressionContext.div.YhZ(),id,expressionContext.context)
                        if (result != null) break
                    }
                    result
                }
                is ga_2 -> {
                    var result: o40? = null
                    for (expressionContext in div.getExpressionContexts(context)) {
                        result = findDivById(expressionContext.div.YhZ(),id,expressionContext.context)
                        if (result != null) break
                    }
                    result
                }
                is hg -> {
                    var result: o40? = null
                    // Items are searched with the unchanged parent context.
                    for (u in div.items) {
                        result = findDivById(u.YhZ(),id,context)
                        if (result != null) break

                    }
                    result
                }
                is jn -> {
                    var result: o40? = null
                    for (expressionContext in div.getExpressionContexts(context)) {
                        result = findDivById(expressionContext.div.YhZ(),id,expressionContext.context)
                        if (result != null) break
                    }
                    result
                }
                is yw -> {
                    var result: o40? = null
                    // Each yw entry's child is reached through its aux property.
                    for (u in div.COX) {
                        result = findDivById(u.aux.YhZ(),id,context)
                        if (result != null) break
                    }
                    result
                }
                is kb_2 -> {
                    var result: o40? = null
                    // A null COX list counts as empty, so the result is null.
                    for (u in div.COX.orEmpty()) {
                        result = findDivById(u.YhZ(),id,context)
                        if (result != null) break
                    }
                    result
                }
                is av -> {
                    var result: o40? = null
                    for (u in div.nJH) {
                        // Entries whose ahx or YhZ() is null are skipped instead of ending the
                        // loop.
                        result = u.ahx?.YhZ()?.let { findDivById(it,id,context) }
                        if (result != null) break
                    }
                    result
                }
                else -> null
            }
        }
    }
}
