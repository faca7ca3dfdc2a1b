/*
 * Paged response of jobs. Its data holds isLastPage and a list of Job entries that carry salary,
 * requirements, cities, and company name and logo.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MySubJobResponseBean extends BaseResponse
{
    
    public class Job implements Serializable
    {
        public String      jid;
        
        public int         isMyJob;
        
        public String      name;
        
        public String      salary;
        
        public String      experience;
        
        public String      degree;
        
        /**
         * jobCities is a list, so one job may name several cities.
         */
        public List<String> jobCities;
        
        /**
         * isIntern, isFullTime and acceptFreshGraduate are independent booleans, so more than one
         * may be true at once.
         */
        public boolean     isIntern;
        
        public boolean     isFullTime;
        
        public boolean     acceptFreshGraduate; // 应届生
        
        public String      corpName;
        
        public String      corpLogo;
    }
    
    public class Data
    {
        public boolean         isLastPage;
        
        public List<Job> jobs;
    }
    
    public String result;
    
    public Data   data;
}
