package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityI implements JsonSource, TemplateListener {
    public final TemplateField context;
    public final TemplateField parent;

    public DivJsonEntityI(TemplateField templateField, TemplateField templateField2) {
        this.context = templateField;
        this.parent = templateField2;
    }

    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerI.
        DivSerializerI divSerializerI = (DivSerializerI) TemplateHolder.templates.serializerI.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the serializer is null, even though the serialize call
        // below is static.
        divSerializerI.getClass();
        return DivSerializerI.serialize(jsonContext, this);
    }
}
