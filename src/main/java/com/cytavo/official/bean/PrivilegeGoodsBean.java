/*
 * Response listing purchasable privilege goods: data holds a Data whose content is a list of Good
 * items. Each Good is built through its nine-argument constructor and then read through getters
 * only. No setter exists, but payTypeList starts as an empty list and is handed out by reference.
 * The toString methods nest, so printing the bean prints Data, which prints every Good through the
 * list's own toString.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.pay.PayType;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeGoodsBean extends BaseResponse {

    public Data data;

    @Override
    public String toString() {
        return "PrivilegeGoodsBean{" +
                "data=" + data +
                "} " + super.toString();
    }

    public class Data {
        public List<Good> content;

        /**
         * Returns the list reference itself, which is null if content was never assigned.
         */
        public List<Good> getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "content=" + content +
                    '}';
        }
    }

    /**
     * Non-static inner class, so creating one needs an enclosing PrivilegeGoodsBean, as in
     * bean.new Good(...).
     */
    public class Good {
        /** ID */
        private int              goodsId;

        /** 商品名称 */
        private String           name;

        /** 特权 */
        private String           rights;

        /** 会员制度页面 */
        private String           rightsUrl;
        /** 特权图标 */
        private String           logo;
        /** 特权描述 */
        private List<String>     description;
        /** 价格 */
        private String           price;
        /** 价格单位 */
        private String           priceUnit;
        /** 是否购买过 */
        private int              bought;
        /** 支付方式 */
        private List<PayType> payTypeList = new ArrayList<PayType>();

        /**
         * Stores each argument as given, including the description list reference; payTypeList is
         * not a parameter and keeps its initial empty ArrayList.
         */
        public Good(int goodsId, String name, String rights, String rightsUrl, String logo, List<String> description, String price, String priceUnit, int bought) {
            this.goodsId = goodsId;
            this.name = name;
            this.rights = rights;
            this.rightsUrl = rightsUrl;
            this.logo = logo;
            this.description = description;
            this.price = price;
            this.priceUnit = priceUnit;
            this.bought = bought;
        }

        public int getBought() {
            return bought;
        }

        public List<String> getDescription() {
            return description;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the live list, so PayType entries a caller adds through it change this Good.
         */
        public List<PayType> getPayTypeList() {
            return payTypeList;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public String getRights() {
            return rights;
        }

        public String getRightsUrl() {
            return rightsUrl;
        }

        /**
         * Leaves out payTypeList; a null description prints as null.
         */
        @Override
        public String toString() {
            return "Good{" +
                    "goodsId=" + goodsId +
                    ", name='" + name + '\'' +
                    ", rights='" + rights + '\'' +
                    ", rightsUrl='" + rightsUrl + '\'' +
                    ", logo='" + logo + '\'' +
                    ", description=" + description +
                    ", price='" + price + '\'' +
                    ", priceUnit='" + priceUnit + '\'' +
                    ", bought=" + bought +
                    '}';
        }
    }

}
