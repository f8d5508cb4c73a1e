package com.zenvodor.commons.util;

import android.os.Build;

public class BuildVersion {

    public static boolean isGreaterThanFroyo(){
        boolean result = false;
        try{
            int vers = Build.VERSION.SDK_INT;
            // True for API 9 and above; Froyo is API 8.
            if (vers > 8){
                result = true;
            }
        }catch (Throwable e){}
        return result;
    }

    public static boolean isJellyBeanOrAbove(){
        boolean result = false;
        try{
            int vers = Build.VERSION.SDK_INT;
            // True for API 16 and above; Jelly Bean is API 16.
            if (vers >= 16){
                result = true;
            }
        }catch (Throwable e){}
        return result;
    }
}
