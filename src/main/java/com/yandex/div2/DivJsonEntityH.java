/*
 * Holds one TemplateField. Its toJson takes the serializerH entry, a DivRoot here, from
 * TemplateHolder's shared templates and serializes this object with the shared JsonContext.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityH implements JsonSource, TemplateListener {
    public final TemplateField context;

    public DivJsonEntityH(TemplateField templateField) {
        this.context = templateField;
    }

    @Override
    public final JSONObject toJson() {
        // The serializerH slot must hold a DivRoot, or this cast fails.
        DivRoot divRoot = (DivRoot) TemplateHolder.templates.serializerH.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the root is null, even though the serialize call below is
        // static.
        divRoot.getClass();
        return DivRoot.serialize(jsonContext, this);
    }
}
