/*
 * Holds eight TemplateFields: context, parent, and first through sixth. A static block makes three
 * coM8_2.Ahx calls once, when the class loads. toJson takes serializer J from TemplateHolder's
 * shared templates and serializes this object with the shared JsonContext.
 */
package com.yandex.div2;

import field.TemplateField;

import org.json.JSONObject;

import serialization.JsonContext;
import serialization.TemplateHolder;

import app.template.JsonSource;
import app.template.TemplateListener;

public final class DivJsonEntityJ implements JsonSource, TemplateListener {
    public final TemplateField context;
    public final TemplateField fifth;
    public final TemplateField first;
    public final TemplateField fourth;
    public final TemplateField parent;
    public final TemplateField second;
    public final TemplateField sixth;
    public final TemplateField third;

    // Default constants are created here; the results are not kept.
    static {
        // Ahx is given a long here and a DivAnimationInterpolator constant on the next line, so it
        // accepts both argument types.
        androidx.work.impl.coM8_2.Ahx(300L);
        androidx.work.impl.coM8_2.Ahx(DivAnimationInterpolator.SPRING);
        androidx.work.impl.coM8_2.Ahx(0L);
    }

    /**
     * Arguments map in the order context, parent, first, second, third, fourth, fifth, sixth. The
     * field declarations are alphabetical, so keep constructor positions, not declaration order,
     * in mind when passing values.
     */
    public DivJsonEntityJ(TemplateField templateField, TemplateField templateField2, TemplateField templateField3, TemplateField templateField4, TemplateField templateField5, TemplateField templateField6, TemplateField templateField7, TemplateField templateField8) {
        this.context = templateField;
        this.parent = templateField2;
        this.first = templateField3;
        this.second = templateField4;
        this.third = templateField5;
        this.fourth = templateField6;
        this.fifth = templateField7;
        this.sixth = templateField8;
    }

    @Override
    public final JSONObject toJson() {
        // The cast fails if the shared holder yields an object that is not a DivSerializerJ.
        DivSerializerJ divSerializerJ = (DivSerializerJ) TemplateHolder.templates.serializerJ.getValue();
        JsonContext jsonContext = TemplateHolder.context;
        // serialize is called on the instance here, so a null serializer throws at this call
        // rather than at a separate getClass() check.
        return divSerializerJ.serialize(jsonContext, this);
    }
}
