/*
 * Free mock-interview detail reply: a result string, and a data page giving a count, a last-page
 * flag and an appraisal list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 免费模拟面试详情返回bean
 * 
 */
public class ThroughDetailsResponseBean extends BaseResponse
{
    public String result;

    // 数据内容
    public class Data
    {

        public int count;
        
        public boolean isLastPage;

        public List<SimpleAppraiseBean> appraiseData;
    }

    public Data data;

}
