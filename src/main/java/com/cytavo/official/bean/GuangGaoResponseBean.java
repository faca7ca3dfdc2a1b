/*
 * Advertisement response in which data holds an invite ad and a splash-screen ad. Their nested
 * classes are static, so they can be created without an outer instance.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class GuangGaoResponseBean extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data {
        public InviteData invitedata;
        public ScreenData screendata;
    }

    /**
     * Screen ad that, besides its server fields, keeps a show count and shown, clicked and
     * downloaded flags, all starting at 0 or false.
     */
    public static class ScreenData
            implements Serializable {
        private static final long serialVersionUID = 1L;
        public String picUrl;
        public String redirectUrl;
        public long startDate;
        public long endDate;
        public int id;
        public boolean isRepeat;
        public long userId;
        public long lastTime;
        public int nShowCount = 0;
        // 广告是否被打开过
        public boolean bShowed;
        // 广告是否被点击过
        public boolean bClicked;
        // 广告包是否下载过
        public boolean bDownload;
    }

    /**
     * Invite ad whose id and adId are strings, while jumpTime and interval are ints with no unit
     * fixed here.
     */
    public static class InviteData
            implements Serializable {
        private static final long serialVersionUID = 1L;
        public String clickType;
        public String picUrl;
        public String title;
        public String description;
        public String redirectUrl;
        public String id;
        public String adId;
        public long endDate;
        public long startDate;
        public int jumpTime;
        public int interval;
    }
}
