/*
 * Answers any interface call on the proxies it backs without doing real ad work, while recording
 * in shared maps which ad and listener belong to which proxy. Void calls that match a method in
 * aux or ahx go to DynamicLoaderFallback.reportError. Other primitive returns get their zero
 * value, and String gets an empty string. Object-returning calls get back either the same proxy or
 * a new proxy using this same handler, so every proxy in a chain shares these lists and maps.
 */
package com.facebook.ads.internal.dynamicloading;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YJN_2 implements InvocationHandler {

    public final List aux;
    public final Map Ahx;
    public final List ahx;
    public final List YhZ;
    public final Map YhXde;
    public final List YJN;
    public final List YJMde;
    public final Method YJKfr;
    public final Method EJFgt;

    public YJN_2(ArrayList destroyMethods,
                                           HashMap adsByProxy,
                                           ArrayList pauseMethods,
                                           ArrayList listenerMethods,
                                           HashMap proxyTargets,
                                           ArrayList targetMethods,
                                           ArrayList adMethods,
                                           Method loadAdMethod,
                                           Method showAdMethod) {

        this.aux = destroyMethods;
        this.Ahx = adsByProxy;
        this.ahx = pauseMethods;
        this.YhZ = listenerMethods;
        this.YhXde = proxyTargets;
        this.YJN = targetMethods;
        this.YJMde = adMethods;
        this.YJKfr = loadAdMethod;
        this.EJFgt = showAdMethod;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getReturnType().isPrimitive()) {
            if (method.getReturnType().equals(void.class)) {
                for (Object m : aux) {
                    if (DynamicLoaderFallback.equalsMethods(method, (Method) m)) {
                        // A true result from reportError stops the scan of aux only; ahx is still
                        // scanned afterwards.
                        if (DynamicLoaderFallback.reportError(proxy, Ahx)) {
                            break;
                        }
                    }
                }
                for (Object m : ahx) {
                    if (DynamicLoaderFallback.equalsMethods(method, (Method) m)) {
                        if (DynamicLoaderFallback.reportError(proxy, Ahx)) break;
                    }
                }
                return null;
            }
            // Default value of the primitive return type
            return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
        }
        if (method.getReturnType().equals(String.class)) {
            return "";
        }
        Object subProxy;
        // Only the first interface of the proxy's class is compared; a method returning that type
        // gets the same proxy back instead of a new one.
        if (method.getReturnType().equals(
                (proxy.getClass().getInterfaces())[0]
        )) {
            subProxy = proxy;
        } else {
            final Class[] cls = new Class[]{method.getReturnType()};
            // Each child proxy is created in DynamicLoaderFallback's class loader and shares this
            // handler, so its calls land here too.
            subProxy = Proxy.newProxyInstance(DynamicLoaderFallback.class.getClassLoader(), cls, this);
        }

        for (Object m : YhZ) {
            if (DynamicLoaderFallback.equalsMethods(method, (Method) m)) {
                // For a method in YhZ, args[0] is taken as the AdListener and stored under
                // whatever YhXde maps this proxy to, which is the proxy that produced it.
                DynamicLoaderFallback.sApiProxyToAdListenersMap.put(YhXde.get(proxy), (AdListener) args[0]);
                break;
            }
        }
        for (Object m : YJN) {
            if (DynamicLoaderFallback.equalsMethods(method, (Method) m)) {
                // Records that subProxy was produced by proxy; this is the parent link the
                // listener lookup above reads on later calls.
                YhXde.put(subProxy, proxy);
            }
        }
        for (Object m : YJMde) {
            if (DynamicLoaderFallback.equalsMethods(method, (Method) m)) {
                // Every Ad argument is mapped to subProxy, so when a call has several Ad arguments
                // the last one wins.
                for (Object arg : args) {
                    if (arg instanceof Ad) {
                        Ahx.put(subProxy, (Ad) arg);
                    }
                }
            }
        }
        // For YJKfr and EJFgt, args[0] must be an Ad and args[1] is the key it is stored under; a
        // first argument that is not an Ad throws ClassCastException.
        if (DynamicLoaderFallback.equalsMethods(method, YJKfr)) {
            Ahx.put(args[1], (Ad) args[0]);
        }
        if (DynamicLoaderFallback.equalsMethods(method, EJFgt)) {
            Ahx.put(args[1], (Ad) args[0]);
        }

        return subProxy;
    }
}
