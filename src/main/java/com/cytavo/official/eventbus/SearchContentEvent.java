/*
 * Serializable bundle of search filters in which each int code, such as degree, city or salary,
 * sits beside a Name string for its label, and fromPositionfilter records the source page as one
 * of the three PAGE constants; codes not set stay at zero.
 */
package com.cytavo.official.eventbus;

import java.io.Serializable;

public class SearchContentEvent implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 9150652578368050922L;
    public static final int PAGE_SEARCH = 0;// 搜索
    public static final int PAGE_POSITION = 1;//　岗位大全
    public static final int PAGE_PRACTICE = 2;// 职位实习
    public int fromPositionfilter = PAGE_SEARCH;//来源 0 搜索页，1大学生职位大全，2大学生实习职位大全
    public int degree;//学历
    public String degreeName;
    public int city;//城市
    public String cityName;
    public int industry;//行业
    public String industryName;
    public int jobType;//职位类型，0－全职，1－实习
    public String jobTypeName;
    public int category;//职位分类
    public String categoryName;
    public int salary;//工资范围
    public String salaryName;
    public int salarySettling;//薪资结算
    public String salarySettlingName;
    public int salaryUnit;//工资对应为每天每月,不传或0是全部
    public int experience;//工作经验
    public String experienceName;
    public int corpQuality;//企业质量,0全部.传职位类型
    public String corpQualityName;
    public int partTimeProfession;//职位种类 0表示 全部
    public String partTimeProfessionName;

}
