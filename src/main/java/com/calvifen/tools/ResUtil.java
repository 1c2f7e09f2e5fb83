/*
 * Resolves resource IDs by name within the application's own package, using the Resources and
 * package name that init caches, so every lookup needs init to run first. Each int getter is a
 * getIdentifier call with a fixed type, which yields 0 for an unknown name. getStyleableArray
 * instead reads int[] fields from the package's R class by reflection.
 */
package com.calvifen.tools;

import android.content.Context;
import android.content.res.Resources;

public class ResUtil {
    private static Resources mResources;
    private static String mPackageName;

    public static int getAnim(String animName) {
        // Returns 0 when no anim resource has that name.
        return mResources.getIdentifier(animName, "anim", mPackageName);
    }

    public static int getArray(String arrayName) {
        return mResources.getIdentifier(arrayName, "array", mPackageName);
    }

    public static int getColor(String colorName) {
        return mResources.getIdentifier(colorName, "color", mPackageName);
    }

    public static int getDimen(String dimenName) {
        return mResources.getIdentifier(dimenName, "dimen", mPackageName);
    }

    public static int getDrawable(String drawableName) {
        return mResources.getIdentifier(drawableName, "drawable", mPackageName);
    }

    public static int getId(String idName) {
        return mResources.getIdentifier(idName, "id", mPackageName);
    }

    public static int getLayout(String layoutName) {
        return mResources.getIdentifier(layoutName, "layout", mPackageName);
    }

    private static int[] getResourceIDsByName(String name, String type, String packageName) {
        int[] ids = null;
        try {
            // For type "styleable", the nested class named like "<package>.R$styleable" splits on
            // "$" into two parts, and the second part matches. The first match found is used.
            Class<?> rClass = Class.forName(packageName + ".R");
            Class typeClass = null;
            for (Class nestedClass : rClass.getClasses()) {
                String[] typeName = nestedClass.getName().split("\\$");
                if ((typeName.length < 2) || (!typeName[1].equals(type)))
                    continue;
                //typeClass是资源类型
                typeClass = nestedClass;
                break;
            }
            if (typeClass != null)
                ids = (int[]) typeClass.getField(name).get(name);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return ids;
    }

    public static int getString(String stringName) {
        return mResources.getIdentifier(stringName, "string", mPackageName);
    }

    public static int getStyle(String styleName) {
        return mResources.getIdentifier(styleName, "style", mPackageName);
    }

    public static int getStyleable(String styleName) {
        return mResources.getIdentifier(styleName, "styleable", mPackageName);
    }

    public static int[] getStyleableArray(String styleName) {
        return getResourceIDsByName(styleName, "styleable", mPackageName);
    }

    public static void init(Context context) {
        // Both values come from the application context, whatever Context is passed in.
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
    }
}
