/*
 * Produces a variable's value holder from an expression context and a callback, and lists that
 * context's variable errors.
 */
package com.yandex.div.json.expressions;

import callback.Callback1;

import java.util.List;

public interface ExpressionVariableProvider {
    com.yandex.div.core.AdapterHolder createVariableValue(ExpressionContext context, Callback1 callback);

    List getVariableErrors(ExpressionContext context);
}
