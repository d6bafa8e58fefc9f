/*
 * Turns resource references written as three dot-separated parts, such as "R.layout.main", into
 * int ids. split with limit 3 gives ["R","layout","main"]: part 1 is the resource type, part 2 the
 * name, and part 0 is ignored. With the limit, "R.string.a.b" yields the name "a.b". getIdentifier
 * asks Resources.getIdentifier, while getResource and getResouceArray use reflection to read the
 * static field from the matching nested class of <package>.R. Input with fewer than three parts
 * gives 0 or an empty array.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class TWResourceHelper {
    public static int getIdentifier(Context context, String resName) {
        if (resName == null)
            return 0;
        String[] strs = resName.split("\\.", 3);
        if (strs.length == 3) {
            return context.getResources().getIdentifier(strs[2], strs[1], context.getPackageName());
        }
        return 0;
    }

    /**
     * Unlike getIdentifier there is no null check, so a null resName throws NullPointerException
     * at the split.
     */
    public static int[] getResouceArray(Context context, String resName) {
        String[] strs = resName.split("\\.", 3);
        if (strs.length == 3) {
            Object obj = getResourceId(context, strs[2], strs[1]);
            if (obj == null)
                return new int[0];
            return (int[]) obj;
        }
        return new int[0];
    }

    public static int getResource(Context context, String resName) {
        String[] strs = resName.split("\\.", 3);
        if (strs.length == 3) {
            Object obj = getResourceId(context, strs[2], strs[1]);
            if (obj == null)
                return 0;
            // Field.get boxes a static int field as an Integer, and the cast unboxes it.
            return (Integer) obj;
        }
        return 0;
    }

    private static Object getResourceId(Context context, String name, String type) {
        // If no class with this name exists, ClassNotFoundException is caught and printed, and
        // callers get null and then 0 or an empty array.
        String rclass = context.getPackageName() + ".R";
        try {
            Class<?>[] rs = Class.forName(rclass).getClasses();
            for (int i = 0; i < rs.length; i++) {
                if (rs[i].getSimpleName().equals(type)) {
                    Field[] fields = rs[i].getFields();
                    for (int j = 0; j < fields.length; j++) {
                        if (fields[j].getName().equals(name)) {
                            // The null argument works because fields in the R nested classes are
                            // static.
                            return fields[j].get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
