/*
 * Response whose data holds profileOutOfDate as an int, an isPop flag and a list of PartInfo name
 * and state pairs. Data and PartInfo are inner classes.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class CheckUserPartInfoBean extends BaseResponse {

    public Data data;


    public class Data {
        public int profileOutOfDate;
        /**
         * 模块状态
         */
        public List<PartInfo> moduleState;

        public boolean isPop;
    }

    public class PartInfo {
        public String name;
        public int state;
    }
}
