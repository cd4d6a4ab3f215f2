/*
 * Holds one selectable spec value, such as a colour or size, together with the spec group it
 * belongs to; a list of these can be shown as text directly because toString yields the label.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class AttrListBean implements Marker {
    /**
     * 规格分组id
     */
    private long atrrId;
    /**
     * 规格属性id(红色、黑色等)
     */
    private long attrValueId;
    /**
     * 属性文字显示(红色，黑色，M,37等)
     */
    private String attrValueLabel;

    public long getAtrrId() {
        return atrrId;
    }

    public void setAtrrId(long atrrId) {
        this.atrrId = atrrId;
    }

    public long getAttrValueId() {
        return attrValueId;
    }

    public void setAttrValueId(long attrValueId) {
        this.attrValueId = attrValueId;
    }

    public String getAttrValueLabel() {
        return attrValueLabel;
    }

    public void setAttrValueLabel(String attrValueLabel) {
        this.attrValueLabel = attrValueLabel;
    }
    /**
     * Returns only the display label, so anything that renders these beans through toString shows
     * the value text; a label that was never set comes back as null.
     */
    @Override
    public String toString() {
        return attrValueLabel;
    }
    /**
     * Two beans count as equal when both the group id and the value id match; the label plays no
     * part, so beans with the same ids but different text are equal.
     */
    @Override
    public boolean equals(Object o) {
       AttrListBean bean= (AttrListBean) o;
        return bean.getAtrrId() == getAtrrId() && bean.getAttrValueId() == getAttrValueId();
    }
}
