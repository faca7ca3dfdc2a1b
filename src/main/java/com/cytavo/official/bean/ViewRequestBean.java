package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 详情查看记录上报请求bean
 *
 */
public class ViewRequestBean extends CommonParams
{
    // 来源：id(5 人推荐 6 人参保过）
    public int fromUid;

    // 资源类型：1-企业 2-简历
    public int id;

    // id(对象id，简历就是resumeid，公司就是eid）
    public String objectId;

}
