/*
 * Gathers storage paths and dictionary file names as static strings. Storage paths are absolute:
 * each is built once, at class initialization, by appending fixed folders to the external storage
 * root. Dictionary names are relative dict/ paths with no root. Only the first four fields are
 * final, so the rest can be reassigned, but derived paths copy their parts at initialization and
 * do not follow later changes.
 */
package com.cytavo.official.commons;

import android.os.Environment;

public class CacheConfig {

	/**
	 * Read once when the class initializes, so later changes to the storage location are not
	 * reflected.
	 */
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String CYTAVO_CAMPUS_ROOT_DIR = "/Cytavo";
	public static final String CYTAVO_CAMPUS_CACHE_DIR = "/Cytavo/cache";
	/**
	 * Despite the ROOT name, this resolves to the cache folder, the same prefix that
	 * DOWNLOAD_SD_PATH starts with.
	 */
	public static final String CYTAVO_CAMPUS_ROOT_DIR_DJ = SD_PATH+CYTAVO_CAMPUS_CACHE_DIR;

	public static String DOWNLOAD_SD_PATH = SD_PATH + CYTAVO_CAMPUS_CACHE_DIR + "/download";
	/**
	 * Copies DOWNLOAD_SD_PATH at initialization and must stay declared after it; a root of /sdcard
	 * gives /sdcard/Cytavo/cache/download/job_strategy.
	 */
	public static String STRATEGY_PATH = DOWNLOAD_SD_PATH + "/job_strategy";

	// 图片缓存相关路径
	public static String IMAGE_PATH = SD_PATH + CYTAVO_CAMPUS_ROOT_DIR + "/image_cache";
	/**
	 * The temporary image files sit in image_cache under the root folder, not under the cache
	 * folder.
	 */
	public static String TMP_IMAGE_NAME = IMAGE_PATH + "/tmp.jpg";
	public static String TMP_IMAGE_CROP_NAME = IMAGE_PATH + "/tmp_crop.jpg";

	/**
	 * Relative name: whatever code opens it must supply the base location.
	 */
	public static String CITY1 = "dict/city1.txt";

	public static String CITY2 = "dict/city2.txt";

	public static String ASSETS_CERTIFICATE = "dict/certificate.txt";
	public static String ASSETS_DEGREE = "dict/degree.txt";

	public static String GUIMO = "dict/guimo.txt";

	public static String COMPANY = "dict/company.txt";

	public static String INDUSTRY_NEW = "dict/industry_new.txt";

	public static String NATURECOMPANY = "dict/naturecompany.txt";

	public static String NEWSALARY = "dict/newsalary.txt";

	public static String SALARY = "dict/salary.txt";
	public static String OLDSALARY = "dict/salary_old.txt";

	public static String PRACTICE_SALARY = "dict/practicesalary.txt";
	public static String PRACTICE_SALARY2 = "dict/practicesalary2.txt";

	public static String NEWWORKYEARS = "dict/newwork_years.txt";

	public static String WORK_YEARS = "dict/work_years.txt";

	public static String OLDWORK_YEARS = "dict/work_years_old.txt";

	public static String PARTJIESUAN = "dict/partjiesuan.txt";

	public static String PARTTIMEJOB = "dict/parttimejob.txt";

	public static String POSITION_LEVEL = "dict/position_level.txt";

	public static String JOB_TYPE = "dict/job_type.txt";
	public static String JOB_TYPE2 = "dict/job_type2.txt";

	public static String ASSETS_SCHOOL = "dict/school.txt";
	public static String ASSETS_SEX = "dict/sexual.txt";
	public static String ASSETS_STU_MAJOR = "dict/student_major.txt";

	public static String POSITION_FUNCTION = "dict/position_function.txt";

	public static String CAREER_TIME_MODE = "dict/career_time_mode.txt";
	public static String CAREER_TAG = "dict/career_tag.txt";
}
