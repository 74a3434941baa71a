/*
 * Wraps an object and an integer kind so apply(i) can fetch an indexed value. The kind picks which
 * helper receives the source, cast to the type that kind expects, along with i. Kind 0 reads an
 * ArrayList element as a File, and unlisted kinds use AlphabetConverter with a Character array.
 */
package app.ui.tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.function.IntFunction;

import org.apache.commons.compress.harmony.unpack200.CpBands;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.text.AlphabetConverter;

public final class ArrayElementFunction implements IntFunction {
    public final int kind;
    public final Object source;

    public ArrayElementFunction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(int i){
        // A source whose type does not match its kind's cast makes apply throw ClassCastException,
        // for example kind 2 with an int[] source.
        switch (kind){
            case 1:{
                return CpBands.ahx((CpBands) source, i);
            }
            case 2:{
                return ArrayUtils.YhZ((long[]) source, i);
            }
            case 3:{
                return ArrayUtils.YhXde((boolean[]) source, i);
            }
            case 4:{
                return ArrayUtils.YJN((char[]) source, i);
            }
            case 5:{
                // Kinds 5, 6 and 8 pass the index before the array.
                return ArrayUtils.Ahx(i, (float[]) source);
            }
            case 6:{
                return ArrayUtils.EJFgt(i, (int[]) source);
            }
            case 7:{
                return ArrayUtils.ahx((double[]) source, i);
            }
            case 8:{
                return ArrayUtils.aux(i, (byte[]) source);
            }
            case 9:{
                return ArrayUtils.YJKfr((short[]) source, i);
            }
            case 10:{
                return Functions.Ahx((Functions.FailableRunnable[]) source, i);
            }
            case 0:{
                return (File) ((ArrayList<?>) source).get(i);
            }
            default:{
                return AlphabetConverter.aux((Character[]) source, i);
            }
        }
    }
}
