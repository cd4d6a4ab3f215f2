/*
 * Plain string holder for payment parameters and a pay URL.
 */
package com.jalvolor.shopcart.bean;

import com.google.gson.annotations.SerializedName;
import com.jalvolor.taipulibrary.base.Marker;

public class PayMentBean implements Marker {

    /**
     * Gson maps the JSON key package here, because package is a Java keyword.
     */
    @SerializedName(value = "package")
    public String packagex;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String payUrl;


}
