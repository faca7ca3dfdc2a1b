/*
 * Response whose data is a single SquareResult area block.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SquareItem1ResponseBean extends BaseResponse {

    public SquareResult data;
}
