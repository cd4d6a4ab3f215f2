/*
 * Builds one tracking record field by field and hands it to UserManager for reporting. Builder
 * creates a TrackerBean up front, and each setter writes into it and returns the builder for
 * chaining. build wraps that same bean in a TrackerEvent, and send passes it to reportTracker.
 */
package com.jalvolor.taipulibrary.util;

import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.bean.TrackerBean;

import org.json.JSONObject;

public class TrackerEvent {
    private TrackerBean bean;

    public TrackerEvent(Builder builder) {
        // Keeps the builder's own bean rather than a copy. Setters called on the builder after
        // build therefore still change this event, and two events built from one builder share one
        // bean.
        bean = builder.bean;
    }

    public void send() {
        if (bean == null)
            return;
        // Each call reports the same bean again; nothing here marks the event as sent.
        UserManager.getInstance().reportTracker(bean);
    }

    public static class Builder {
        /**
         * Created along with the builder, so build hands over a bean even when no setter was
         * called.
         */
        private TrackerBean bean = new TrackerBean();

        /**
         * Each setter passes its value straight to the bean setter of the same name.
         */
        public Builder setLogEvent(String val) {
            bean.setLogEvent(val);
            return this;
        }

        public Builder setUserId(String val) {
            bean.setUserId(val);
            return this;
        }

        public Builder setCookieId(String val) {
            bean.setCookieId(val);
            return this;
        }

        public Builder setUserName(String val) {
            bean.setUserName(val);
            return this;
        }

        public Builder setMobile(String val) {
            bean.setMobile(val);
            return this;
        }

        public Builder setUserType(String val) {
            bean.setUserType(val);
            return this;
        }

        public Builder setSessionId(String val) {
            bean.setSessionId(val);
            return this;
        }

        public Builder setBucketId(String val) {
            bean.setBucketId(val);
            return this;
        }

        public Builder setTrackerCode(String val) {
            bean.setTrackerCode(val);
            return this;
        }

        public Builder setReferrer(String val) {
            bean.setReferrer(val);
            return this;
        }

        public Builder setPageType(String val) {
            bean.setPageType(val);
            return this;
        }

        public Builder setDynamicValue(String val) {
            bean.setDynamicValue(val);
            return this;
        }

        /**
         * 增加自定义属性
         */
        public Builder setDynamicValueJson(JSONObject json) {
            // Goes through the same bean setter as setDynamicValue, storing the object's JSON
            // text; a null object throws NullPointerException here.
            bean.setDynamicValue(json.toString());
            return this;
        }

        public Builder setHref(String val) {
            bean.setHref(val);
            return this;
        }

        public Builder setTrackerTime(String val) {
            bean.setTrackerTime(val);
            return this;
        }

        public Builder setModel(String val) {
            bean.setModel(val);
            return this;
        }

        public Builder setOperatorSystem(String val) {
            bean.setOperatorSystem(val);
            return this;
        }

        public Builder setSourceType(String val) {
            bean.setSourceType(val);
            return this;
        }

        public Builder setDevice(String val) {
            bean.setDevice(val);
            return this;
        }

        public Builder setCarrier(String val) {
            bean.setCarrier(val);
            return this;
        }

        public Builder setVersion(String val) {
            bean.setVersion(val);
            return this;
        }

        public Builder setCityName(String val) {
            bean.setCityName(val);
            return this;
        }

        public TrackerEvent build() {
            return new TrackerEvent(this);
        }
    }
}
