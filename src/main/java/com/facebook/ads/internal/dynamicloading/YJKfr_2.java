/*
 * Invocation handler with two modes chosen by aux. Mode 0 records the called method on an EJFgt_2
 * target and returns null. Any other mode re-resolves the method in the target's own class loader
 * and invokes it on the target.
 */
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class YJKfr_2 implements InvocationHandler {

    public final int aux;
    public final Object Ahx;

    public YJKfr_2(Object target, int mode) {
        this.aux = mode;
        this.Ahx = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (aux) {
            case 0: {
                // Calls to toString leave the recorded method unchanged.
                if (!"toString".equals(method.getName())) {
                    ((EJFgt_2) Ahx).aux = method;
                }
                break;
            }
            default: {
                ClassLoader classLoader = Ahx.getClass().getClassLoader();
                try {
                    // Looking up the declaring class by name through the target's loader lets the
                    // proxy's interface come from a different loader than the target. A method
                    // with the same name and parameter types must exist there.
                    Class<?> c = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
                    Method declared = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
                    return declared.invoke(Ahx, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets the caller see the target method's own exception instead of
                    // the reflection wrapper.
                    throw e.getTargetException();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Reflection failed for method " + method, e);
                }
            }
        }
        return null;
    }
}
