/*
 * Keyword for campus-recruitment job search, kept in its own ORMLite table. Its only data is the
 * keyword inherited from BaseSearchKeyword.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 校招职位搜索关键词
 */
@DatabaseTable(tableName = "XiaozhaoSearchKeyword")
public class XiaozhaoSearchKeyword extends BaseSearchKeyword implements Serializable {

    private static final long serialVersionUID = 1142332188876694205L;

    public XiaozhaoSearchKeyword() {

    }

    /**
     * Sets the inherited keyword after the base constructor runs.
     */
    public XiaozhaoSearchKeyword(String keyword) {
        super();
        this.keyword = keyword;
    }

}
