/*
 * Holds two TemplateFields, context and parent. Its toJson takes serializer D from
 * TemplateHolder's shared templates and serializes this object with the shared JsonContext.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityD implements JsonSource, TemplateListener {
    public final TemplateField context;
    public final TemplateField parent;

    public DivJsonEntityD(TemplateField templateField, TemplateField templateField2) {
        this.context = templateField;
        this.parent = templateField2;
    }

    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerD.
        DivSerializerD divSerializerD = (DivSerializerD) TemplateHolder.templates.serializerD.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the serializer is null, even though the serialize call
        // below is static.
        divSerializerD.getClass();
        return DivSerializerD.serialize(jsonContext, this);
    }
}
