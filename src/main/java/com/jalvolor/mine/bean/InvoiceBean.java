/*
 * Mutable holder for one withdrawal invoice; all three fields have setters, so an instance can be
 * filled in and its selected flag toggled in place.
 */
package com.jalvolor.mine.bean;

/**
 * 提现发票：发票号码（8位）、价税合计金额（文本）和列表中的勾选状态
 */
public class InvoiceBean {

    private String invoiceNo;
    /**
     * Kept as text; the setter does no format check.
     */
    private String invoiceValue;
    private boolean selected;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
