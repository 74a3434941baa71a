package com.yandex.div.json.expressions;

/**
 * The logger an ExpressionContext reports expression errors to by default.
 */
public final class ExpressionErrorLogger {
}
