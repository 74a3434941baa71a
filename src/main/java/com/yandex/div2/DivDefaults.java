/*
 * Shared default constants, built once when the class initialises: four expressions from identical
 * coM8_2.Ahx(0L) calls, and four NonEmptyValidator instances.
 */
package com.yandex.div2;

import com.yandex.div.json.expressions.Expression;

import app.dispatch.NonEmptyValidator;

public abstract class DivDefaults {
    /**
     * The four expression defaults come from the same call and argument, so callers can't tell
     * them apart by how they were built.
     */
    public static final Expression DEFAULT_ALPHA = androidx.work.impl.coM8_2.Ahx(0L);
    public static final Expression DEFAULT_SCALE = androidx.work.impl.coM8_2.Ahx(0L);
    public static final Expression DEFAULT_ROTATION = androidx.work.impl.coM8_2.Ahx(0L);
    public static final Expression DEFAULT_TRANSLATION = androidx.work.impl.coM8_2.Ahx(0L);
    /**
     * The four margin validators differ only in their constructor arguments, 9 through 12, whose
     * meaning lies inside NonEmptyValidator.
     */
    public static final NonEmptyValidator DEFAULT_LEFT_MARGIN = new NonEmptyValidator(9);
    public static final NonEmptyValidator DEFAULT_RIGHT_MARGIN = new NonEmptyValidator(10);
    public static final NonEmptyValidator DEFAULT_TOP_MARGIN = new NonEmptyValidator(11);
    public static final NonEmptyValidator DEFAULT_BOTTOM_MARGIN = new NonEmptyValidator(12);
}
