/*
 * Response listing square areas: each Info pairs a SquareAreaTemplate with area id, header and
 * order and a reqUrl string for that area.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class SquareOrderResponseBean extends BaseResponse{

    public Result data;

    public class Result{

        public List<Info> reqs;

    }

    public class Info{

        public SquareAreaTemplate squareAreaTemplate;
        public String reqUrl;

    }

    /**
     * Separate from SquareResult.SquareAreaTemplate, which adds h5 and schema, so the two types
     * are not interchangeable.
     */
    public class SquareAreaTemplate {
        public int areaId;
        public String header;
        public int order;
    }


}
