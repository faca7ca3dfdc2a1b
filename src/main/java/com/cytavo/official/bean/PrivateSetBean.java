/*
 * Request parameters for submitting privacy settings. They mirror PrivateGetBean's seven int
 * settings and resumeDesc, and add a currentflag. Each int setting starts at -1, so a setting the
 * caller never sets still reads -1 and stays distinct from an explicit 0. Accessors are plain
 * getters and setters with no checks.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 隐私设置提交数据
 */
public class PrivateSetBean extends CommonParams {   
    private int profile = -1;
    private int privacyMsg=-1;
    private int cardRequest=-1;
    private int postScript=-1;
    private int autoApply=-1;
    private int shieldingCompany=-1;
    private int resumeValue=-1;
    /**
     * Starts null until setResumeDesc is called.
     */
    private String resumeDesc;
    /**
     * Has no initializer, unlike the settings above, so it begins at 0 rather than -1.
     */
    private int currentflag;
    public int getAutoApply() {
        return autoApply;
    }
    public int getCardRequest() {
        return cardRequest;
    }
    public int getCurrentflag() {
        return currentflag;
    }
    public int getPostScript() {
        return postScript;
    }
    public int getPrivacyMsg() {
        return privacyMsg;
    }
    public int getProfile() {
        return profile;
    }
    public String getResumeDesc() {
        return resumeDesc;
    }
    public int getResumeValue() {
        return resumeValue;
    }
    public int getShieldingCompany() {
        return shieldingCompany;
    }
    public void setAutoApply(int autoApply) {
        this.autoApply = autoApply;
    }
    public void setCardRequest(int cardRequest) {
        this.cardRequest = cardRequest;
    }
    public void setCurrentflag(int currentflag) {
        this.currentflag = currentflag;
    }
    public void setPostScript(int postScript) {
        this.postScript = postScript;
    }
    public void setPrivacyMsg(int privacyMsg) {
        this.privacyMsg = privacyMsg;
    }
    public void setProfile(int profile) {
        this.profile = profile;
    }
    public void setResumeDesc(String resumeDesc) {
        this.resumeDesc = resumeDesc;
    }
    public void setResumeValue(int resumeValue) {
        this.resumeValue = resumeValue;
    }
    public void setShieldingCompany(int shieldingCompany) {
        this.shieldingCompany = shieldingCompany;
    } 
    
    /**
     * Prints every field including currentflag, quoting resumeDesc, then appends CommonParams'
     * toString. For example, a fresh object shows profile=-1 for each setting, resumeDesc='null'
     * and currentflag=0.
     */
    @Override
    public String toString() {
        return "PrivateSetBean{profile=" + profile + ", privacyMsg="
                + privacyMsg + ", cardRequest=" + cardRequest
                + ", postScript=" + postScript + ", autoApply=" + autoApply
                + ", shieldingCompany=" + shieldingCompany + ", resumeValue="
                + resumeValue + ", resumeDesc='" + resumeDesc
                + "', currentflag=" + currentflag +"} "+super.toString();
    }
    
    
}
