/*
 * Response listing privilege orders: data holds a Data whose content is a list of Order entries.
 * Order exposes its fields through getters only and declares no constructor. It therefore has only
 * the implicit no-argument one, which needs an enclosing PrivilegeOrdersBean because Order is a
 * non-static inner class. Printing the bean prints Data and then each Order through its own
 * toString.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.pay.PayType;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeOrdersBean extends BaseResponse {

    public Data data;

    @Override
    public String toString() {
        return "PrivilegeOrdersBean{" +
                "data=" + data +
                "} " + super.toString();
    }

    public class Data {
        public List<Order> content;

        public List<Order> getContent() {
            return content;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "content=" + content +
                    '}';
        }
    }

    public class Order {
        /** 订单编号 */
        private String   orderId;
        /** 特权 */
        private String   rights;
        private String   rightsUrl;
        /**
         * 商品ID
         */
        private int      goodsId;

        /**
         * 图片
         */
        private String   logo;

        /**
         * 名称
         */
        private String   goodsName;

        /**
         * 价格
         */
        private String   money;

        /**
         * 价格的单位
         */
        private String   priceUnit;

        /**
         * 订单状态
         */
        private int      orderStatus;

        /**
         * 支付后记录的时间
         */
        private Long     payDate;

        /**
         * 有效期
         */
        private Long     endDate;
        /** 支付方式 */
        private List<PayType> payTypeList = new ArrayList<PayType>();

        /**
         * Returns a boxed Long that may be null, so unboxing it into a long without a check throws
         * NullPointerException.
         */
        public Long getEndDate() {
            return endDate;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getLogo() {
            return logo;
        }

        public String getMoney() {
            return money;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Same null caveat as getEndDate.
         */
        public Long getPayDate() {
            return payDate;
        }

        /**
         * Returns the live list, empty at first; additions made through it change this Order.
         */
        public List<PayType> getPayTypeList() {
            return payTypeList;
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
         * Prints every field except payTypeList; money is quoted as a string, while payDate and
         * endDate print null when unset.
         */
        @Override
        public String toString() {
            return "Order{" +
                    "orderId='" + orderId + '\'' +
                    ", rights='" + rights + '\'' +
                    ", rightsUrl='" + rightsUrl + '\'' +
                    ", goodsId=" + goodsId +
                    ", logo='" + logo + '\'' +
                    ", goodsName='" + goodsName + '\'' +
                    ", money='" + money + '\'' +
                    ", priceUnit='" + priceUnit + '\'' +
                    ", orderStatus=" + orderStatus +
                    ", payDate=" + payDate +
                    ", endDate=" + endDate +
                    '}';
        }
    }

}
