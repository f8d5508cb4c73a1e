/*
 * Checks the running device's API level against fixed releases and returns false if reading the
 * level throws.
 */
package com.zenvodor.commons.util;

import android.os.Build;

public class BuildVersion {

    public static boolean isGreaterThanFroyo(){
        boolean result = false;
        try{
            int vers = Build.VERSION.SDK_INT;
            // This is a strict comparison, so Froyo itself gives false.
            if (vers > Build.VERSION_CODES.FROYO){
                result = true;
            }
        }catch (Throwable e){}
        return result;
    }

    public static boolean isJellyBeanOrAbove(){
        boolean result = false;
        try{
            int vers = Build.VERSION.SDK_INT;
            // This comparison is inclusive, so Jelly Bean itself gives true.
            if (vers >= Build.VERSION_CODES.JELLY_BEAN){
                result = true;
            }
        }catch (Throwable e){}
        return result;
    }
}
