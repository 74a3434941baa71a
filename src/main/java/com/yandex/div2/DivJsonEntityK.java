/*
 * Holds no state. Its toJson takes serializer K from TemplateHolder's shared templates and
 * serializes this object with the shared JsonContext.
 */
package com.yandex.div2;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityK implements JsonSource, TemplateListener {
    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerK.
        DivSerializerK divSerializerK = (DivSerializerK) TemplateHolder.templates.serializerK.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the serializer is null, even though the serialize call
        // below is static.
        divSerializerK.getClass();
        return DivSerializerK.serialize(jsonContext, this);
    }
}
