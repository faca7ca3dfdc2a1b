/*
 * Response for polled chat messages, with data carrying the fetched MMessage list and the
 * remaining and pollGap integers.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

public class MessageArrivedResponseBean extends BaseResponse
{
    public static enum result{
        SUCCESS, FAILED;
    }
    
    public class MessageArrivedInternResponseBean
    {
        public int                    remaining;
        
        public int                    pollGap;
        
        /**
         * Declared as ArrayList rather than List, so any list assigned here must be an ArrayList.
         */
        public ArrayList<MMessage> chatMsgList;
    }
    
    public MessageArrivedInternResponseBean data;
    
}
