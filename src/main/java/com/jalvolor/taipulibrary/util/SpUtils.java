/*
 * Stores and reads typed values in one private SharedPreferences file, reached through the
 * application context from UserManager. The typed call is chosen by the runtime class of the value
 * or of the default.
 */
package com.jalvolor.taipulibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.jalvolor.taipulibrary.UserManager;

public class SpUtils {

    /**
     * A null value is ignored rather than removing the key. Types other than the five handled ones
     * are stored as toString text: a Double 3.5 becomes "3.5" and can later be read only with a
     * String default. apply writes to disk asynchronously.
     */
    public static void putSharedPreference(String key, Object value){
        if( value == null ){
            return ;
        }
        Context context = UserManager.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("jalvolor_sp_data",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if( value instanceof String ){
            editor.putString(key, (String) value);
        }else if( value instanceof Integer ){
            editor.putInt(key, (Integer) value);
        }else if( value instanceof Boolean ){
            editor.putBoolean(key, (Boolean) value);
        }else if(value instanceof Float ){
            editor.putFloat(key,(Float)value);
        }else if(value instanceof Long ){
            editor.putLong(key,(Long)value);
        }else{
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * The default's class picks the getter, so a null default or any other type returns null.
     * Reading a key with a getter for a different type than it was stored with throws
     * ClassCastException, for example an Integer default for a key holding "3.5".
     */
    @NonNull
    public static <T> T getSharedPreference(String key, T defaultValue){
        Context context = UserManager.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("jalvolor_sp_data",Context.MODE_PRIVATE);

        if( defaultValue instanceof String  ){
            return (T) sharedPreferences.getString(key, (String)defaultValue);
        }else if( defaultValue instanceof Integer ){
            return (T)((Integer)sharedPreferences.getInt(key, (Integer)defaultValue));
        }else if( defaultValue instanceof Boolean ){
            return (T)((Boolean)sharedPreferences.getBoolean(key, (Boolean)defaultValue));
        }else if(defaultValue instanceof Float ){
            return (T)((Float)sharedPreferences.getFloat(key,((Float)defaultValue)));
        }else if(defaultValue instanceof Long ){
            return (T)((Long)sharedPreferences.getLong(key,((Long)defaultValue)));
        }else{
            return null;
        }
    }
}
