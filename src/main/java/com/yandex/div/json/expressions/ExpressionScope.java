package com.yandex.div.json.expressions;

/**
 * The scope a variable name is resolved in.
 */
public final class ExpressionScope {
}
