/*
 * Declares what an expression evaluator calls back into: evaluating a named function with its
 * declaration, arguments and listeners, resolving a variable by name and path within a scope, and
 * receiving parsing errors.
 */
package com.yandex.div.json.expressions;

import callback.Callback1;

import com.yandex.div.json.ParsingException;

import evaluation.EvaluationContext;
import evaluation.FunctionArguments;

import java.util.List;

import app.template.TemplateErrorListener;

public interface ExpressionContext {
    /**
     * One shared logger for all implementations, because an interface field is implicitly public,
     * static and final.
     */
    ExpressionErrorLogger DEFAULT_LOGGER = new ExpressionErrorLogger();

    Object evaluateFunction(String name, String tag, com.yandex.div.evaluable.FunctionDeclaration functionDeclaration, Callback1 callback, EvaluationContext evaluationContext, FunctionArguments functionArguments, TemplateErrorListener templateErrorListener);

    /**
     * Does nothing by default, so implementations that ignore parse failures need not override it.
     */
    default void onParsingError(ParsingException parsingException) {
    }

    com.yandex.div.core.AdapterHolder resolveVariable(String name, List path, ExpressionScope scope);
}
