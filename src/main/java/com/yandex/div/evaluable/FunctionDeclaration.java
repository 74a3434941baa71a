package com.yandex.div.evaluable;

/**
 * The declaration of a div expression function: what ExpressionContext.evaluateFunction calls.
 */
public interface FunctionDeclaration {
}
