/*
 * Content of one square area: a total count, video items, mixed Unit items, related-job counts and
 * the area's template. Unit carries fields for several item kinds told apart by its int type.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SquareResult {

    public int totalCount;
    public List<TalkVideoContent> videoSquareContent;
    public List<Unit> content;
    public List<RelevantJob> relevantJobs;
    public SquareAreaTemplate template;

    /**
     * Unlike SquareOrderResponseBean's template, this one also holds h5 and schema.
     */
    public class SquareAreaTemplate {
        public int areaId;
        public String header;
        public int order;
        public boolean h5;
        public String schema;
    }


    /**
     * One function name with how many related jobs it has.
     */
    public class RelevantJob {
        public String positionFunctionName;
        public int relevantCount;

    }

    public class Unit {
        //0:约饭内容主 1:问答 2：tv  3：约饭内容从
        public int type;
        public String userTitle;
        public int status;
        public int praiseCount;
        public int answerCount;
        public String name;
        public int commentCount;
        public String title;
        public String subTitle;
        public String picUrl;
        public long startDate;
        public String schema;
        public int flag;
        public int qAnswerId;
        public String answerContent;
        public int answerId;
        /**
         * hasPraise, hasFollowQues and hasShare are int flags while h5 and spread are booleans, so
         * the first group is compared against numbers, not true or false.
         */
        public int hasPraise;
        public int hasFollowQues;
        //是否被分享
        public int hasShare;
        public int questionId;
        public int questionerUid;
        public String questionerName;
        public String linkedId;
        public long endDate;
        public String answerUrl;
        public int mediaLength;
        public String lowerTitle;
        public int vip;
        public int answerType;
        public boolean h5;
        /**
         * A String rather than a number, so it must be parsed before any arithmetic.
         */
        public String interestCount;
        //岗位交集
        public String jobName;
        //扩散标记
        public boolean spread;
    }

    /**
     * Its type codes differ from Unit.type: only 1 and 2 are noted here, versus 0 to 3 for Unit.
     */
    public class TalkVideoContent {
        //1:tv  2：约饭
        public int type;
        public String title;
        public String picUrl;
        public String subTitle;
        public long startDate;
        public int status;
        public String schema;
        public  boolean h5;
    }
}
