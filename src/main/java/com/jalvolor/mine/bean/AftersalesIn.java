/*
 * Carries one after-sales submission entry: an order item code and a count, both read and written
 * through plain accessors.
 */
package com.jalvolor.mine.bean;

/**
 * @Title: 售后提交参数
 *
 */
public class AftersalesIn {

    String soItemCode;//订单项code
    /**
     * The fields are package-private, and grfNum reads 0 until set.
     */
    int grfNum;
    public String getSoItemCode() {
        return soItemCode;
    }

    public void setSoItemCode(String soItemCode) {
        this.soItemCode = soItemCode;
    }

    public int getGrfNum() {
        return grfNum;
    }

    public void setGrfNum(int grfNum) {
        this.grfNum = grfNum;
    }

}
