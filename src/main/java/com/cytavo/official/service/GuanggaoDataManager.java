/*
 * Lazily created, process-wide holder for a single ad bean. The Context argument is never used,
 * and getBean returns null until setBean has been called.
 */
package com.cytavo.official.service;

import android.content.Context;

import com.cytavo.official.bean.GuangGaoResponseBean;

/**
 * 保存当前的首页广告数据（AppFirstComingDialog 读取并记录点击）
 */
public class GuanggaoDataManager {

    private static GuanggaoDataManager instance;

    private GuangGaoResponseBean.ScreenData bean;

    public static synchronized GuanggaoDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new GuanggaoDataManager();
        }
        return instance;
    }

    public GuangGaoResponseBean.ScreenData getBean() {
        return bean;
    }

    public void setBean(GuangGaoResponseBean.ScreenData bean) {
        this.bean = bean;
    }
}
