/*
 * Holds two TemplateFields, context and parent. Its toJson takes the serializerC entry from
 * TemplateHolder's shared templates, which is an ExpressionLogger here, and serializes this object
 * with the shared JsonContext.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityC implements JsonSource, TemplateListener {
    public final TemplateField context;
    public final TemplateField parent;

    public DivJsonEntityC(TemplateField templateField, TemplateField templateField2) {
        this.context = templateField;
        this.parent = templateField2;
    }

    @Override
    public final JSONObject toJson() {
        // The serializerC slot must hold an ExpressionLogger, or this cast fails.
        ExpressionLogger expressionLogger = (ExpressionLogger) TemplateHolder.templates.serializerC.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the logger is null, even though the serialize call below
        // is static.
        expressionLogger.getClass();
        return ExpressionLogger.serialize(jsonContext, this);
    }
}
