/*
 * Request parameters extending CommonParams that tie an evaluation comment to an invitation and to
 * one experience entry.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class PersonEvaluateCompleted extends CommonParams {
    public int          invitationId;

    /**
     * 经历ID
     */
    public int          expId;

    /**
     * 经历类型
     */
    public int          expType;

    public int          relation;

    /**
     * 评价内容
     */
    public String       comment;

}
