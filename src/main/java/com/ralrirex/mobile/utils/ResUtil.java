/*
 * Turns resource names into generated ids at run time with Resources.getIdentifier, one method per
 * resource type, always searching the package of the given context. Because the lookup goes by
 * name, the resources must exist under that package. getIdentifier returns 0 for a name it cannot
 * find, and resource calls such as getString or inflate then throw on that id.
 */
package com.ralrirex.mobile.utils;

import android.content.Context;

public class ResUtil {
    public ResUtil() {
    }

    /**
     * 获取布局文件
     * @param context
     * @param name
     * @return
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * 获取id
     * @param context
     * @param name
     * @return
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * 获取图片资源
     * @param context
     * @param name
     * @return
     */
    public static int getDrawableId(Context context, String name) {
        // Any exception from the lookup is swallowed, so this method returns 0 both on failure and
        // on a name that is not found.
        int id = 0;

        try {
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            ;
        }

        return id;
    }

    /**
     * 获取颜色属性
     * @param context
     * @param name
     * @return
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * 获取字符串
     * @param context
     * @param name
     * @return
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * 获取字符串数组
     * @param context
     * @param name
     * @return
     */
    public static int getStringArrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }


    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    /**
     * 获取int数组
     * @param context
     * @param name
     * @return
     */
    public static int getStyleableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
    }
}
