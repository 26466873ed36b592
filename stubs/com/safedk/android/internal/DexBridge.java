// Stand-in for the SafeDK runtime (com.safedk.android.internal.DexBridge): every SDK is enabled until
// setSDKEnabled(sdk, false) marks it disabled; generateEmptyObject builds the empty object a descriptor names.
package com.safedk.android.internal;

import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.analytics.StartTimeStats;

import java.lang.reflect.Array;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DexBridge {
    private static final Set<String> disabledSdks = ConcurrentHashMap.newKeySet();

    public static void setSDKEnabled(String sdkPackage, boolean enabled) {
        if (enabled) {
            disabledSdks.remove(sdkPackage);
        } else {
            disabledSdks.add(sdkPackage);
        }
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        return !disabledSdks.contains(sdkPackage);
    }

    /** key is "sdkPackage|signature": starts timing the signature when the SDK is enabled. */
    public static boolean startMeasureIfSDKEnabled(String key) {
        int bar = key.indexOf('|');
        String sdkPackage = bar < 0 ? key : key.substring(0, bar);
        if (!isSDKEnabled(sdkPackage)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdkPackage, key.substring(bar + 1));
        return true;
    }

    /** An empty instance of the type a JVM descriptor names, or null where none can be built. */
    public static Object generateEmptyObject(String descriptor) {
        try {
            Class<?> type = classOf(descriptor);
            if (type == String.class) {
                return "";
            } else if (type == Intent.class) {
                return new Intent();
            } else if (type == Bundle.class) {
                return new Bundle();
            } else if (type.isArray()) {
                return Array.newInstance(type.getComponentType(), 0);
            } else if (type.isInterface()) {
                return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                        (proxy, method, args) -> emptyValue(method.getReturnType()));
            } else if (!Modifier.isAbstract(type.getModifiers()) && !type.isEnum()) {
                return type.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // no empty object for this type
        }
        return null;
    }

    private static Class<?> classOf(String descriptor) throws ClassNotFoundException {
        String name = descriptor.startsWith("[") ? descriptor.replace('/', '.')
                : descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
        return Class.forName(name, false, DexBridge.class.getClassLoader());
    }

    private static Object emptyValue(Class<?> type) {
        if (type.isPrimitive() && type != void.class) return Array.get(Array.newInstance(type, 1), 0);
        return null;
    }
}
