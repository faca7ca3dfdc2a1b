/*
 * Response holding privacy settings as int switches, a resume description, a list of shielded
 * company names and two boolean flags.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 隐私设置返回数据
 */
public class PrivateGetBean extends BaseResponse {

    public int       profile;

    public int       privacyMsg;

    public int       cardRequest;

    public int       postScript;

    /**
     * 投递简历时是否允许自动填充简历
     */
    public int       autoApply;

    public int       shieldingCompany;

    public int       resumeValue;

    public String    resumeDesc;

    /**
     * 屏蔽公司名称列表
     */
    public List<String> shieldingCorpNames;
    
    public boolean resumeBottom;
    
    public boolean shieldingCorpNameBottom;
    /**
     * Prints every field in declaration order, quoting resumeDesc, then appends BaseResponse's
     * toString after the closing brace; a null name list prints as null.
     */
    @Override
    public String toString() {
        return "PrivateGetBean{profile=" + profile + ", privacyMsg="
                + privacyMsg + ", cardRequest=" + cardRequest
                + ", postScript=" + postScript + ", autoApply=" + autoApply
                + ", shieldingCompany=" + shieldingCompany + ", resumeValue="
                + resumeValue + ", resumeDesc='" + resumeDesc
                + "', shieldingCorpNames=" + shieldingCorpNames
        		+ ", resumeBottom=" + resumeBottom
        		+ ", shieldingCorpNameBottom=" + shieldingCorpNameBottom+"} "+super.toString();
    }

}
