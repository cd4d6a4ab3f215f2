/*
 * Carries a single needVcode string, set through the one-argument constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 用户需要输入验证码实体.
 */

public class NeedVcodeBean implements Marker {

    private String needVcode;


    public String getNeedVcode() {
        return needVcode;
    }

    public void setNeedVcode(String needVcode) {
        this.needVcode = needVcode;
    }

    public NeedVcodeBean(String needVcode) {
        this.needVcode = needVcode;
    }

    public NeedVcodeBean() {
    }
}
