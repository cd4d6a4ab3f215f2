/*
 * Plain data holder for an advertising content entry: boxed Integer and String fields, read
 * directly, null until set.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

class AdContentManagement implements Marker {

    public Integer belongContentType;
    public Integer belongSubType;
    public Integer contentCategory;
    public String enddate;
    public Integer sortNo;
    public String startdate;
    public Integer validUserLevel;

}
