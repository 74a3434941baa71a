/*
 * Holds four TemplateFields. Its toJson takes serializer G from TemplateHolder's shared templates
 * and serializes this object with the shared JsonContext. A static block makes four coM8_2.Ahx(0L)
 * calls once, when the class loads.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityG implements JsonSource, TemplateListener {
    public final TemplateField context;
    public final TemplateField first;
    public final TemplateField parent;
    public final TemplateField second;

    // Default constants are created here; the results are not kept.
    static {
        androidx.work.impl.coM8_2.Ahx(0L);
        androidx.work.impl.coM8_2.Ahx(0L);
        androidx.work.impl.coM8_2.Ahx(0L);
        androidx.work.impl.coM8_2.Ahx(0L);
    }

    /**
     * Arguments map in the order context, parent, first, second, which is not the order the fields
     * are declared in, so check the positions when adding a call site.
     */
    public DivJsonEntityG(TemplateField templateField, TemplateField templateField2, TemplateField templateField3, TemplateField templateField4) {
        this.context = templateField;
        this.parent = templateField2;
        this.first = templateField3;
        this.second = templateField4;
    }

    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerG.
        DivSerializerG divSerializerG = (DivSerializerG) TemplateHolder.templates.serializerG.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // Throws NullPointerException if the serializer is null, even though the serialize call
        // below is static.
        divSerializerG.getClass();
        return DivSerializerG.serialize(jsonContext, this);
    }
}
