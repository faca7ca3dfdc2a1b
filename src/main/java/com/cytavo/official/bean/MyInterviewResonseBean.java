/*
 * Paged response listing interviews. Its data holds page counters, today and near counts, and
 * content, a list of MyInterviewList entries with time, address, phone, sender and receiver ids,
 * and job name and jid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class MyInterviewResonseBean extends BaseResponse
{
    public class MyInterviewList
    {
        public int    interviewId;
        
        public String address;
        
        public String phone;
        
        public long   interTime;
        
        public int    senderUid;
        
        public int    receiverUid;
        
        public String senderName;
        
        public int    isVideoInterview;
        
        public String jobName;
        
        public String jid;
    }
    
    public class Data
    {
        public int                 curPage;
        
        public int                 totalPage;
        
        public int                 todayCnt;
        
        public int                 nearCnt;
        
        /**
         * isLastPage is an int here, while other paged responses in this package use a boolean for
         * it.
         */
        public int                 isLastPage;
        
        public List<MyInterviewList> content;
        
    }
    
    public Data data;
}
