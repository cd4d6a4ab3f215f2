/*
 * Lists the packages of an after-sales shipment, each with a product picture, carrier name, unit
 * count and tracking entries; every entry pairs a remark with a log time.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 售后物流（/api/v1/grf/customer/getGrfLogistics）：每个包裹的物流轨迹
 */
public class AftersalesExpressageBean implements Marker {

    private List<PackagesBean> packages;

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public static class PackagesBean {
        private String productPicUrl;
        private String deliveryCompanyName;
        private int unitNum;
        /**
         * Entries keep the order they were received in; nothing here sorts them by logTime.
         */
        private List<TrackersBean> trackers;

        public List<TrackersBean> getTrackers() {
            return trackers;
        }

        public String getProductPicUrl() {
            return productPicUrl;
        }

        public String getDeliveryCompanyName() {
            return deliveryCompanyName;
        }

        public int getUnitNum() {
            return unitNum;
        }

        public static class TrackersBean {
            private String remark;
            private long logTime;

            public String getRemark() {
                return remark;
            }

            public long getLogTime() {
                return logTime;
            }
        }
    }
}
