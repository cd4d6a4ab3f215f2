/*
 * A public-field record of one qualification document, given a natural ordering by kind.
 */
package com.jalvolor.mine.bean;

import android.support.annotation.NonNull;

public class QualificationOut implements Comparable<QualificationOut>{
    public QualificationOut(Integer kind, Integer validDateType){
        this.kind = kind;
        this.validDateType = validDateType;
    }

    /**
     * Leaves kind null, so it must be set before compareTo is used.
     */
    public QualificationOut(){

    }

    public QualificationOut(Integer kind){
        this.kind = kind;
    }


    public String url;
    public String validDateEnd;
    public String validDateStart;
    public Integer kind;
    public Integer validDateType;


    /**
     * Returns this.kind minus out.kind. For example, kinds 1 and 3 give -2, so sorting puts lower
     * kinds first. A null kind on either side throws NullPointerException when unboxed.
     */
    @Override
    public int compareTo(@NonNull QualificationOut out) {
        return this.kind - out.kind;
    }
}
