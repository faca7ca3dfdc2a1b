/*
 * Response wrapper whose data carries a single int status for a job request.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ImJobresponseBean extends BaseResponse {

    public class  Data {
        /**
         * 1：已投递，data为1
         */
        public int status;
    }

   public Data data;
}
