/*
 * Describes a goods' spec groups with their choosable values, and every sku with the values that
 * make it up, so a cart line can be switched to another sku. SerialAttrListBean carries the groups
 * and their ValueListBean values. SkuListBean ties an sku code to AttrListBean values.
 * AttrListBean equality ignores the label, so chosen values can be matched against an sku's
 * attrList by ids alone.
 */
package com.jalvolor.shopcart.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * Specs of a goods (api/v1/commodity/getSkuDetail) for switching a cart line to another sku: the
 * spec groups with their values and every sku with the values it is made of.
 */
public class CartProperTyBean implements Marker {
    private String sku;
    private List<SerialAttrListBean> serialAttrList;
    private List<SkuListBean> skuList;

    public String getSku() {
        return sku;
    }

    public List<SerialAttrListBean> getSerialAttrList() {
        return serialAttrList;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public static class SkuListBean {
        private String sku;
        private List<AttrListBean> attrList;

        public String getSku() {
            return sku;
        }

        public List<AttrListBean> getAttrList() {
            return attrList;
        }

        public static class AttrListBean {
            private long atrrId;
            private long attrValueId;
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

            @Override
            public boolean equals(Object o) {
                // the same spec group and value; the label is not compared
                if (!(o instanceof AttrListBean)) {
                    return false;
                }
                AttrListBean bean = (AttrListBean) o;
                // Values with ids (2, 5) are equal even if one label is "Red" and the other is
                // null.
                return bean.atrrId == atrrId && bean.attrValueId == attrValueId;
            }

            @Override
            public int hashCode() {
                // Uses the same two ids as equals, so equal beans hash alike. For example, (2, 5)
                // gives 2 * 31 + 5 = 67.
                return (int) (atrrId * 31 + attrValueId);
            }
        }
    }

    public static class SerialAttrListBean {
        private String attrLabel;
        private long attrId;
        private List<ValueListBean> valueList;

        public String getAttrLabel() {
            return attrLabel;
        }

        public long getAttrId() {
            return attrId;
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

            @Override
            public String toString() {
                // Returns the label, or null if there is none, so anything that renders items
                // through toString shows the value name.
                return attrValueLabel;
            }
        }
    }
}
