/*
 * Wraps one page of results in a DataBean reached through data, which holds a broadcast list, an
 * info list and the paging fields curPage, totalPage and isLastPage.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class JobFieldSecretNewsBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created without an outer JobFieldSecretNewsBean instance, which
     * reflection-based no-argument construction needs.
     */
    public static class DataBean {
        private List<JobFieldNewsMarqueeBean> broadcast;

        private int curPage;
        /**
         * isLastPage is an int, not a boolean, and is not derived from curPage and totalPage here,
         * so the three can disagree if they are set that way.
         */
        private int isLastPage;
        private int totalPage;

        private List<JobFieldSecretNewsBaseDataBean> infoList;

        public List<JobFieldNewsMarqueeBean> getBroadcast() {
            return broadcast;
        }

        public int getCurPage() {
            return curPage;
        }

        public List<JobFieldSecretNewsBaseDataBean> getInfoList() {
            return infoList;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setBroadcast(List<JobFieldNewsMarqueeBean> broadcast) {
            this.broadcast = broadcast;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setInfoList(List<JobFieldSecretNewsBaseDataBean> infoList) {
            this.infoList = infoList;
        }

        public void setIsLastPage(int isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }
}
