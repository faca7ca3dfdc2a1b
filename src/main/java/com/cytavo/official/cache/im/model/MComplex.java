/*
 * Rich text message content: a title, a list of ComplexInfo text items and a list of
 * ComplexAidMenu buttons, paging fields, a search keyword, several integer type and state codes,
 * and a second ComplexInfo list, locFinalInfos, with its own title. Every field carries @Expose,
 * so BaseContent.toJsonObject carries the nested lists along with the scalars.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 自定义 复杂文字
 */
public class MComplex extends BaseContent {


    /**
     * 主标题
     */
    @Expose
    public String title;

    /**
     * urlInfos []  url信息列表
     * 1.id 用于区分文本修改过反馈
     * 2.text 语句内容
     * 3.actionType 1 普通链接，url跳转 2 无 3 自定义处理
     * 4.directUrl (actionType = 1) 当前文本动作指向的链接
     */
    @Expose
    public List<ComplexInfo> urlInfos;

    /**
     * 功能按钮菜单
     */
    @Expose
    public List<ComplexAidMenu> buttonList;

    /**
     * 当前页码（第一页为1）
     */
    @Expose
    public int curPage;

    /**
     * 是否有下一页
     */
    @Expose
    public int isLastPage;

    /**
     * 查询关键字
     */
    @Expose
    public String keywords;

    /**
     * 复杂地址 10001：复杂文本 10000：普通文本
     */
    @Expose
    public int type;

    /**
     * 地址类型 1：国内地址 2：国外地址
     */
    @Expose
    public int locType;

    /**
     * 0-初始态 1-编辑态
     */
    @Expose
    public int locStatus;

    /**
     * 地址动作实体
     */
    @Expose
    public List<ComplexInfo> locFinalInfos;

    /**
     * 最终态标题
     */
    @Expose
    public String localFinalTitle;

    /**
     * 复杂文本子类型
     */
    @Expose
    public int subType;

    @Override
    public String toString() {
        // The nested lists print through the ComplexInfo and ComplexAidMenu toString methods;
        // keywords and subType are left out, and super.toString appends Object's default
        // class-name-and-hash text because BaseContent does not override it.
        return "MComplex{" +
                "title='" + title + '\'' +
                ", urlInfos=" + urlInfos +
                ", buttonList=" + buttonList +
                ", curPage=" + curPage +
                ", isLastPage=" + isLastPage +
                ", type=" + type +
                ", locType=" + locType +
                ", locStatus=" + locStatus +
                ", locFinalInfos=" + locFinalInfos +
                ", localFinalTitle='" + localFinalTitle + '\'' +
                "} " + super.toString();
    }
}
