/*
 * Data holder for the app-init response: a head with result code and message, and a body of
 * account, session, payment, temporary key, bucket and configuration fields. Nested types hold app
 * parameters, VIP services, role entries and the splash ad slot list that SplashFragment's ad
 * lookup consumes. None of the types has logic beyond one getter.
 */
package com.melveria.instantreply.bean;

import java.util.List;

public class APPInitBean {
    public HeadBean head;
    public BodyBean body;

    public static class HeadBean {
        public String code;
        public String msg;
    }

    public static class BodyBean {
        public String uid;
        public String nickName;
        public String avatarUrl;
        public String token;
        public String sessionToken;
        public String appid;
        public String mchid;
        public String status;
        public String lastLogTime;
        /**
         * firstReg is a primitive, so a value that is never set reads as false.
         */
        public boolean firstReg;
        public String sign;
        public AppParams appParams;
        public AdParamsBean adParams;
        public String wxOpenAppid;
        public List<VipServicesBean> vipServices;
        public String bucket;
        public String tmpSecretKey;
        public String tmpSecretId;
        public String endPoint;
        public String prepayId;
        public String nonceStr;
        public String timestamp;
        public String payParams;
        public String reply;
        public String sex;
        public String orderId;
        public String wxPayType;
        public ExtraDataBean extraData;
    }

    public static class AppParams {
        public String collectedUrl;
        public String beianNo;
        public String supporter;
        public String thirdSharedUrl;
        /**
         * roles appears here and under ExtraDataBean with the same RolesBean type.
         */
        public List<RolesBean> roles;

    }

    public static class VipServicesBean {
        public String id;
        public String name;
        public String expired;
    }


    public static class ExtraDataBean {

        public List<RolesBean> roles;

    }

    public static class RolesBean {
        public int id;
        public String name;
        public String avatoar;
        public String textColor;
        public String backtextColor;
        public String startColor;
        public String endColor;
        /**
         * isLoad and display are primitives; left unset, they default to false.
         */
        public boolean isLoad;
        public boolean display;
    }

    public static class AdParamsBean {
        public List<AdSplashBean> adSplash;

        /**
         * One splash ad slot. SplashFragment reads code and display from the chosen slot and falls
         * back to a cached code when code is empty.
         */
        public static class AdSplashBean {
            public String appid;
            public String code;
            public boolean display;
            public String platform;
            public int index;

            /**
             * getIndex is the only accessor in these beans; the field itself is public as well.
             */
            public int getIndex() {
                return index;
            }
        }

    }


}
