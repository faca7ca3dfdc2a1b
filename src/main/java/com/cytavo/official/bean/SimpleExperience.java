/*
 * Minimal experience entry: school or company, id, int type, a date string and a share url.
 */
package com.cytavo.official.bean;

public class SimpleExperience {
    public String schoolOrCorp;
    public int expId;
    public int experienceType;
    public String dateStr;
    public String shareUrl;
}
