/*
 * Null-safe size checks: a null list counts as empty, so isEmpty(null) is true and
 * isNotEmpty(null) is false.
 */
package com.jalvolor.taipulibrary.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list){
        if(list==null||list.size()==0){
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(List list){
        if(list!=null&&list.size()>0){
            return true;
        }
        return false;
    }
}
