/*
 * Builds absolute directory paths under the device's primary external storage root and lists
 * relative paths of text dictionary files. EXTERNAL_STORAGE_PATH is computed once, when the class
 * is first initialized, from Environment.getExternalStorageDirectory().getAbsolutePath(), and
 * CYTAVO_DIR, CACHE_DIR, DOWNLOAD_DIR and IMAGE_CACHE_DIR each append a fixed segment to an
 * earlier field. Static initializers run in textual order, so each later field sees the earlier
 * one already set; a root of /sdcard, for example, gives /sdcard/JobApp/cache. The paths are plain
 * strings, and nothing here creates any directory. The dictionary paths begin with "dict/" without
 * a leading slash, so they resolve against whatever base a reader supplies, and because they are
 * not final any code may reassign them at runtime.
 */
package com.cytavo.official.config;

import android.os.Environment;

/**
 * 存储路径与字典文件路径。
 */
public class StoragePaths {
    // sd卡路径
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    // 应用SD卡目录
    public static final String CYTAVO_DIR = EXTERNAL_STORAGE_PATH + "/JobApp";
    // 缓存路径
    public static final String CACHE_DIR = CYTAVO_DIR + "/cache";
    // 下载路径
    public static final String DOWNLOAD_DIR = CYTAVO_DIR + "/download";
    // 图片缓存路径
    public static final String IMAGE_CACHE_DIR = CYTAVO_DIR + "/image_cache";
    // 城市字典
    public static String CITY1_DICT = "dict/city1.txt";
    // 新城市字典
    public static String NEW_CITY_DICT = "dict/new_city.txt";
    // 二级城市字典
    public static String CITY2_DICT = "dict/city2.txt";
    // 证书字典
    public static String CERTIFICATE_DICT = "dict/certificate.txt";
    // 学历字典
    public static String DEGREE_DICT = "dict/degree.txt";
    // 公司规模字典
    public static String GUIMO_DICT = "dict/guimo.txt";
    // 公司字典
    public static String COMPANY_DICT = "dict/company.txt";
    // 新行业字典
    public static String INDUSTRY_NEW_DICT = "dict/industry_new.txt";
    // 公司性质字典
    public static String NATURE_COMPANY_DICT = "dict/naturecompany.txt";
    // 新期望薪资字典
    public static String NEW_SALARY_DICT = "dict/newsalary.txt";
    // 关系字典
    public static String RELATION_DICT = "dict/relation.txt";
    // 期望薪资字典
    public static String SALARY_DICT = "dict/salary.txt";
    // 旧期望薪资字典
    public static String OLD_SALARY_DICT = "dict/salary_old.txt";
    // 实习期望薪资字典
    public static String PRACTICE_SALARY_DICT = "dict/practicesalary.txt";
    // 新实习期望薪资字典
    public static String PRACTICE_SALARY2_DICT = "dict/practicesalary2.txt";
    // 实习期望月薪字典
    public static String PRACTICE_MONTH_SALARY_DICT = "dict/practice_month_salary.txt";
    // 工作年限字典
    public static String WORK_YEARS_DICT = "dict/work_years.txt";
    // 旧工作年限字典
    public static String OLD_WORK_YEARS_DICT = "dict/work_years_old.txt";
    // 兼职结算字典
    public static String PART_TIME_SETTLEMENT_DICT = "dict/partjiesuan.txt";
    // 兼职职位字典
    public static String PART_TIME_JOB_DICT = "dict/parttimejob.txt";
    // 职位级别字典
    public static String POSITION_LEVEL_DICT = "dict/position_level.txt";
    // 职位类型字典
    public static String JOB_TYPE_DICT = "dict/job_type.txt";
    // 搜索页面职位类型字典
    public static String SO_JOB_TYPE_DICT = "dict/so_job_type.txt";
    // 职位类型字典（二）
    public static String JOB_TYPE2_DICT = "dict/job_type2.txt";
    // 学校字典
    public static String SCHOOL_DICT = "dict/school.txt";
    // 性别字典
    public static String SEXUAL_DICT = "dict/sexual.txt";
    // 学生专业字典
    public static String STUDENT_MAJOR_DICT = "dict/student_major.txt";
    // 职位职能字典
    public static String POSITION_FUNCTION_DICT = "dict/position_function.txt";
    // 职场时间模式字典
    public static String CAREER_TIME_MODE_DICT = "dict/career_time_mode.txt";
    // 职场标签字典
    public static String CAREER_TAG_DICT = "dict/career_tag.txt";
    // 新的职位类型字典
    public static String JOB_TYPE3_DICT = "dict/job_type3.txt";
    // 智能排序选项
    public static String INTELLIGENT_SORT_DICT = "dict/intelligent_sort.txt";
    /**
     * A separate file from INTELLIGENT_SORT_DICT above; the two paths differ only by the 2, so
     * code picks one by naming the field, and both sit in the same dict/ folder.
     */
    public static String INTELLIGENT_SORT2_DICT = "dict/intelligent_sort2.txt";
    // 商圈字典
    public static String BIZAREA_DICT = "dict/bizarea_dict.txt";
    // 地铁字典
    public static String SUBWAY_DICT = "dict/subway_dict.txt";
    // 附近字典
    public static String NEAR_DICT = "dict/near.txt";
    // lbs城市字典
    public static String CITY_LBS_DICT = "dict/city_lbs.txt";
    // 招聘渠道
    public static String RECRUITMENT_DICT = "dict/recruitment.txt";
    // 工作经验
    public static String WORK_EXP_DICT = "dict/work_exp.txt";
    // 当前工作状态
    public static String JOB_STATUS_DICT = "dict/job_status.txt";
    // 政治面貌
    public static String POLITICAL_DICT = "dict/political.txt";
    // 婚姻状况
    public static String MARRIAGE_DICT = "dict/marriage.txt";
}
