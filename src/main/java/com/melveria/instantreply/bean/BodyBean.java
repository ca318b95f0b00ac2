/*
 * Request envelope: head holds the device and app identity strings built by BodyBeanUtil, and body
 * holds per-call parameters such as uid, role, order, third-party login and question/answer
 * content. toString prints head and body, but Body does not override toString, so body appears as
 * default object text.
 */
package com.melveria.instantreply.bean;

import java.util.List;

public class BodyBean {
    /**
     * BodyBeanUtil fills this and leaves body null for the caller to set.
     */
    public HeadBean head;
    public Body body;

    @Override
    public String toString() {
        return "BodyBean{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }

    public static class HeadBean {
        public String osVer;
        public String model;
        public String imei;
        public String oaid;
        public String idfa;
        public String osType;
        public String appId;
        public String channelFlag;
        public String appVer;
        /**
         * BodyBeanUtil sends mac, imei and idfa as empty strings rather than null.
         */
        public String mac;
        public String androidid;

        @Override
        public String toString() {
            // The output includes every identifier field, androidid and oaid among them, whenever
            // the bean is printed.
            return "HeadBean{" +
                    "osVer='" + osVer + '\'' +
                    ", model='" + model + '\'' +
                    ", imei='" + imei + '\'' +
                    ", oaid='" + oaid + '\'' +
                    ", idfa='" + idfa + '\'' +
                    ", osType='" + osType + '\'' +
                    ", appId='" + appId + '\'' +
                    ", channelFlag='" + channelFlag + '\'' +
                    ", appVer='" + appVer + '\'' +
                    ", mac='" + mac + '\'' +
                    ", androidid='" + androidid + '\'' +
                    '}';
        }
    }

    public static class Body {
        public String code;
        public String uid;
        public String roleId;
        public String imgUrl;
        public String sex;
        public String orderId;
        public ExtraData extraData;
        public String thirdFlag;
        public String thirdOpenId;
        /**
         * Each ContentBean holds one q/a pair.
         */
        public List<ContentBean> content;
        public String vipServiceId;
    }

    public static class ExtraData {
        public String keyjson;
        public List<RolesBean> roles;
    }

    public static class ContentBean {
        // JSON keys: q = question, a = answer
        public String q;
        public String a;
    }

    /**
     * Same fields as APPInitBean.RolesBean except isLoad, but a separate class, so the two are not
     * interchangeable.
     */
    public static class RolesBean {
        public int id;
        public String name;
        public String avatoar;
        public String textColor;
        public boolean display;
        public String backtextColor;
        public String startColor;
        public String endColor;

    }
}
