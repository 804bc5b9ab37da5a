/*
 * Shows Android toast messages through the shared SB.context, long or short, from text or a string
 * resource id.
 */
package com.sb.framework.utils;

import android.widget.Toast;

import com.sb.framework.SB;

public class ToastUtils {
    public static void toastLong(String str){
        Toast.makeText(SB.context,str,Toast.LENGTH_LONG).show();
    }
    public static void toastShort(String str){
        Toast.makeText(SB.context,str,Toast.LENGTH_SHORT).show();
    }
    /**
     * An int argument selects the Toast.makeText overload that looks up a string resource id, not
     * the number as text.
     */
    public static void toastLong(int id){
        Toast.makeText(SB.context,id,Toast.LENGTH_LONG).show();
    }
    public static void toastShort(int id){
        Toast.makeText(SB.context,id,Toast.LENGTH_SHORT).show();
    }
}
