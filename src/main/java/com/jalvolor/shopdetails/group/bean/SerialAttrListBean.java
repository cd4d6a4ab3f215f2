/*
 * Describes a product's spec groups and the values each group offers, each group keyed by an id
 * and a label. A value prints as its own label.
 */
package com.jalvolor.shopdetails.group.bean;

import java.util.List;

/**
 * 规格分组（颜色、尺码等）及其可选值
 */
public class SerialAttrListBean {
    private long attrId;
    private String attrLabel;
    private List<ValueListBean> valueList;

    public long getAttrId() {
        return attrId;
    }

    public String getAttrLabel() {
        return attrLabel;
    }

    public List<ValueListBean> getValueList() {
        return valueList;
    }

    public static class ValueListBean {
        private long attrValueId;
        private String attrValueLabel;

        public long getAttrValueId() {
            return attrValueId;
        }

        public String getAttrValueLabel() {
            return attrValueLabel;
        }

        /**
         * Returns the label alone, so any list or adapter that shows values through toString
         * displays the label text, or "null" when the label is missing.
         */
        @Override
        public String toString() {
            return attrValueLabel;
        }
    }
}
