/*
 * Holds one TemplateField. Its toJson takes serializer A from TemplateHolder's shared templates
 * and passes it the shared JsonContext together with this object.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityA implements JsonSource, TemplateListener {
    public final TemplateField context;

    public DivJsonEntityA(TemplateField templateField) {
        this.context = templateField;
    }

    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerA.
        DivSerializerA divSerializerA = (DivSerializerA) TemplateHolder.templates.serializerA.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the serializer is null, even though the serialize call
        // below is static.
        divSerializerA.getClass();
        return DivSerializerA.serialize(jsonContext, this);
    }
}
