/*
 * Generic response envelope carrying its typed payload in datas. isSuccess compares code to "0" as
 * a string, so a null code or "200" counts as failure.
 */
package com.jalvolor.taipulibrary.base;

/**
 * 接口统一返回格式：{"code":"0","message":"","datas":{},"timestamp":""}
 */
public class ApiResponse<T> {
    /**
     * 成功的返回码
     */
    public static final String SUCCESS_CODE = "0";

    public String code;
    public String message;
    public T datas;
    public String timestamp;

    public ApiResponse() {
    }

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }
}
