package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class MergeProfileAndResumeResponseBean extends BaseResponse
{
    /**
     * Plain int; this class does not reject values outside the listed codes.
     */
    public int resultCode;// -1 失败; 1 全部成功; 2 简历成功;
    // 3 名片成功
}
