/*
 * Parses the recommended-companies reply. Its data holds a total and a list of company cards. Each
 * card gives follow state, logo, city, scale, quality, a percentage score, and matching industry
 * names and ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 企业推荐接口返回bean
 *
 */
public class SuggestCorpsResponseBean extends BaseResponse
{
    public Result data;

    public class CorpCardInfo
    {
        public int corpId;

        public boolean isfollowed;

        public String name;

        public String proId;

        public String logo11Large;

        public String cityName;

        public String scaleName;

        public int quality;
        
        public int scorePersent;

        public List<String> positionIndustryNames;

        public List<Integer> positionIndustries;
    }

    public class Result
    {
        public List<CorpCardInfo> corps;

        public int total;
    }

}
