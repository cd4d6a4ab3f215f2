/*
 * Turns any object into a name-to-value map by reflection, walking from its runtime class up the
 * superclass chain and stopping before Object.
 */
package com.jalvolor.taipulibrary.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BeanUtil {

    /**
     * 将对象的字段转为 字段名 -> 值 的 Map，包括父类字段，不含静态字段；值为 null 的字段也放入
     */
    public static HashMap<String, Object> toMap(Object bean) throws IllegalAccessException {
        HashMap<String, Object> map = new HashMap<>();
        // Subclasses are visited first, so with the duplicate check below the most derived field
        // wins when names clash.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields (e.g. this$0 of an inner class) are not bean data.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // A subclass field hides a superclass field of the same name.
                if (map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                // Values are read straight from the fields, not through getters, so private fields
                // with no accessor are included.
                map.put(field.getName(), field.get(bean));
            }
        }
        return map;
    }
}
