/*
 * Holds three order counts, paidingNum, deliveringNum and receivingNum, as private ints with plain
 * accessors. Each reads 0 until set, and nothing here keeps them non-negative or ties one to
 * another.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class OrderNumBean implements Marker{

    private int paidingNum;
    private int deliveringNum;
    private int receivingNum;

    public int getPaidingNum() {
        return paidingNum;
    }

    public void setPaidingNum(int paidingNum) {
        this.paidingNum = paidingNum;
    }

    public int getDeliveringNum() {
        return deliveringNum;
    }

    public void setDeliveringNum(int deliveringNum) {
        this.deliveringNum = deliveringNum;
    }

    public int getReceivingNum() {
        return receivingNum;
    }

    public void setReceivingNum(int receivingNum) {
        this.receivingNum = receivingNum;
    }
}
