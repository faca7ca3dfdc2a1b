/*
 * Gathers what playing and sharing one answer needs. It also holds the View showing that answer,
 * and keeping this object alive keeps that View alive too.
 */
package com.cytavo.official.bean;

import android.view.View;

public class ZDPlayAndShareModel {
    public String answerContent;
    public String answerUrl;
    public int    mediaLength;
    public int    answerType;
    public int    qAnswerId;
    public int    questionId;
    public int    shareType;
    public String uid;
    public View    convertView;
}
