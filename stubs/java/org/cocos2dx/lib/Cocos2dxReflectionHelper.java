/*
 * Stand-in for Cocos2d-x's Java library (org.cocos2dx.lib, not served): reads a static constant
 * and calls an instance method by reflection.
 */
package org.cocos2dx.lib;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Cocos2dxReflectionHelper {

    public static Object getConstantValue(Class<?> aClass, String constantName) {
        try {
            Field field = aClass.getDeclaredField(constantName);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeInstanceMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        try {
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            return method.invoke(instance, parameters);
        } catch (Exception e) {
            return null;
        }
    }
}
