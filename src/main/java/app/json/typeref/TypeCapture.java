/*
 * Captures a generic Type, either from an anonymous subclass's type argument or passed in
 * directly, canonicalizes it with Gson's type utilities, and caches its raw class and hash.
 * Equality compares the canonical types, so two captures of the same generic type are equal.
 */
package app.json.typeref;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeCapture<T> {
    public final int cachedHash;
    public final Class rawType;
    public final Type type;

    public TypeCapture() {
        Type superClass = this.getClass().getGenericSuperclass();
        // A plain Class superclass means no type argument was given: new TypeCapture() instead of
        // new TypeCapture<List<String>>(){} leaves nothing to capture.
        if (superClass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = $Gson$Types.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        this.rawType = $Gson$Types.getRawType(this.type);
        // The type is final, so its hash is computed once here and returned as-is by hashCode.
        this.cachedHash = this.type.hashCode();
    }

    public TypeCapture(Type type) {
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof TypeCapture) && $Gson$Types.equals(type, ((TypeCapture<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
