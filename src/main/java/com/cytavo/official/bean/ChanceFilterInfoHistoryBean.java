/*
 * Serializable pair of a version code and a FilterInfoBean list; writing it needs FilterInfoBean
 * to be Serializable too.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChanceFilterInfoHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int versionCode;
    public ArrayList<FilterInfoBean> filterInfos;
}
