/*
 * Carries the jobId string given to its only constructor, which names the job concerned.
 */
package com.cytavo.official.eventbus;

/**
 * 当玩家申请的时候，缺少专业头衔
 */
public class ProfessionalProfileUnCompleteEvent {
    public String jobId;

    public ProfessionalProfileUnCompleteEvent(String jobId) {
        this.jobId = jobId;
    }
}
