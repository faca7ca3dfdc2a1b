/*
 * Response for a home page. Its data field holds a SquareBean with three lists: notAdContent of
 * Item1 partitions, adContent of Item2 entries and usercounts of Item3 entries. Each Item1
 * partition nests its own list of Item1_1 contents, so partition content sits two levels below
 * data. Item1_1 and Item2 declare the same fields with the same types, but they are separate
 * classes, so a value of one cannot be assigned to the other. All nested classes are inner
 * (non-static) classes, so each instance is tied to an enclosing LoadHomePageResponseBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class LoadHomePageResponseBean extends BaseResponse
{
    public SquareBean data;
    
    public class SquareBean
    {
        public List<Item1> notAdContent;
        
        public List<Item2> adContent;
        
        public List<Item3> usercounts;
    }
    
    public class Item1
    {
        public int              squareId;
        
        public int              privilege;
        
        public long             createDate;
        
        public String           partitionName;
        
        public int              partitionStyle;
        
        /**
         * count is stored apart from partitionContents, and nothing in this class keeps it equal
         * to the list size.
         */
        public int              count;
        
        public List<Item1_1>    partitionContents;
    }
    
    public class Item3
    {
        public int type;
        
        public int id;
        
        public String countStr;
        
        public String redirectUrl;
        
        public int redirectType;
        
        public int redirectFlag;
        
        public int privilege;
        
        public String diSe;
        
        public String typename; // 同公司，同年级同班同学
    }
    
    public class Item1_1
    {
        public int    id;
        
        public String partitionDescription;
        
        public String contentTitle;
        
        public String contentSubTitle;
        
        public String contentBackgroundCoulor;
        
        public int    contentPrivilege;
        
        public String picUrl;
        
        public int    squarePartitionId;
        
        public int    redirectFlag;
        
        public int    redirectType;
        
        public String redirectUrl;
        
        /**
         * parameterList holds a single String value, not a collection.
         */
        public String parameterList;
        
        public long   endDate;
        
        public long   updateDate;
        
        public long   createDate;
        
    }
    
    public class Item2
    {
        public int    id;
        
        public String partitionDescription;
        
        public String contentTitle;
        
        public String contentSubTitle;
        
        public String contentBackgroundCoulor;
        
        public int    contentPrivilege;
        
        public String picUrl;
        
        public int    squarePartitionId;
        
        public int    redirectFlag;
        
        public int    redirectType;
        
        public String redirectUrl;
        
        public String parameterList;
        
        public long   endDate;
        
        public long   updateDate;
        
        public long   createDate;
        
    }
}
