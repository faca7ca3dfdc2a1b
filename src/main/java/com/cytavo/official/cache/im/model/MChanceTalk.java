package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MChanceTalk extends BaseContent {


//              "title" 标题
//              "desc" 内容
//              "icon" 图标
//              "status" 状态
//                       0：普通
//                       1：0.5x50
//                       2：已读
//                       3.申请已同意
//                       4.申请被拒绝
//                       5.申请中
//              "h5Url" h5地址

    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public String icon;
    /**
     * Values follow the code list above. 0 is also what a missing field gives.
     */
    @Expose
    public int status;
    @Expose
    public String h5Url;
    /**
     * picture is not part of the field list above.
     */
    @Expose
    public String picture;

}
