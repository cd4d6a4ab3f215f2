/*
 * Verification result holding a message and a boolean outcome, with plain accessors; it extends
 * ApiResponse with itself as the type argument.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;

/**
 * @title  验证结果
 */
public class VerifyBean extends ApiResponse<VerifyBean> implements Marker {

    private String verifyMsg;
    /**
     * False until set.
     */
    private boolean verifyResult;

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public boolean isVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }
}
