/*
 * Response holder for the VIP service list: a head with code and message, and a list of plans,
 * each with string price fields and a list of benefits.
 */
package com.melveria.instantreply.bean;

import java.util.List;

public class VipServicesBean {
    public HeadBean head;

    public List<BodyBean> body;

    public static class HeadBean {
        public String code;
        public String msg;
    }

    public static class BodyBean {
        public String id;
        public String name;
        public String days;
        public String price;
        public String oriPrice;
        public String dayPrice;
        public List<BenefitsBean> benefits;
        public String remark;
        public boolean isFavorable;//是否 显示优惠
        /**
         * Both flags are primitives that default to false; isSelect keeps selection state on the
         * bean itself.
         */
        public boolean isSelect; //是否选中

        public static class BenefitsBean {
            public String id;
            public String name;
        }
    }
}
