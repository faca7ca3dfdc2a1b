/*
 * Loads hierarchical dictionaries from asset files on first use and keeps them in static fields
 * for the life of the process. Each file holds records separated by ";", and each record is
 * "id,name,flag". A flag of 0 puts the unit in the top-level list; any other flag is taken as a
 * parent id, and the unit is appended to that parent's child list in a map. Each getter returns
 * the top-level list for flag 0, otherwise the children of that parent. The caches are
 * unsynchronized static state shared by all callers.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DictUtil {

	/** 城市 */
	public static List<DictUnit> city1;
	/**
	 * Second city dictionary, filled only from the CITY2 asset.
	 */
	public static List<DictUnit> city2;
	/** 城市左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> citys1;
	/**
	 * Children of the second city dictionary, keyed by parent id.
	 */
	public static HashMap<Integer, ArrayList<DictUnit>> citys2;
	
	/** 专业*/
	public static List<DictUnit> major;
	/** 专业左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> majors;
	
	/** 专业*/
	public static List<DictUnit> stuMajor;
	/** 专业左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> stuMajors;
	
	/** 实习薪资*/
	public static List<DictUnit> practice_salary2;
	/** 实习薪资左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> practice_salary2s;
	
	/** 兼职解决*/
	public static List<DictUnit> partTimeJob;
	/** 兼职联动*/
	public static HashMap<Integer, ArrayList<DictUnit>> partTimeJobs;
	
	/** 行业*/
	public static List<DictUnit> industry;
	/** 行业左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> industrys;
	
	/** 职位*/
	public static List<DictUnit> position;
	/** 职位左右联动 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> positions;
	
	/** 证书*/
	public static List<DictUnit> certificateList;
	/** 证书 value-children*/
	public static HashMap<Integer, ArrayList<DictUnit>> certificateMap;


	/** 城市
	 * 
	 * @param context
	 * @param flag 右侧选项的上级id,为0时返回第一级列表
	 * @param cityFileName 请 传入 城市常量
	 * @return List<DictUnit>
	 */
	public static List<DictUnit> getCities(Context context, int flag, String cityFileName) {
		// The file name selects which of the two city caches is used; any name other than the two
		// constants returns null without reading anything.
		if (CacheConfig.CITY1.equals(cityFileName)) {
			if (city1 == null) {
				initCities1(context, cityFileName);
			}
			// A non-zero flag returns the stored child list, or null when no record named that
			// parent.
			return (flag == 0) ? city1 : citys1.get(flag);
		} else if (CacheConfig.CITY2.equals(cityFileName)) {
			if (city2 == null) {
				initCities2(context, cityFileName);
			}
			// Same lookup as above, against the second city cache.
			return (flag == 0) ? city2 : citys2.get(flag);
		}
		return null;
	}
	
	/** 实习薪资
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getPracticeSalary2(Context context, int flag, String fileName) {
		// The cache is keyed only on whether the field is set, so fileName is read on the first
		// call alone; later calls with a different name still get the first file's data.
		if (practice_salary2 == null) {
			initPracticeSalary2(context, fileName);
		}
		// Returns null for a parent id that has no children.
		return (flag == 0) ? practice_salary2 : practice_salary2s.get(flag);
	}
	
	/** 专业
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getMajors(Context context, int flag, String fileName) {
		// As with the other getters, only the first call's fileName is ever parsed.
		if (major == null) {
			initMajors(context, fileName);
		}
		return (flag == 0) ? major : majors.get(flag);
	}
	
	/** 学生专业
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getStuMajors(Context context, int flag, String fileName) {
		if (stuMajor == null) {
			initStuMajors(context, fileName);
		}
		// A non-zero flag with no matching parent gives null, not an empty list.
		return (flag == 0) ? stuMajor : stuMajors.get(flag);
	}
	
	/** 兼职
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getPartTimeJob(Context context, int flag, String fileName) {
		if (partTimeJob == null) {
			initPartTimeJobs(context, fileName);
		}
		// Children come back in the order their records appear in the file.
		return (flag == 0) ? partTimeJob : partTimeJobs.get(flag);
	}
	
	/** 行业
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getIndustries(Context context, int flag, String fileName) {
		if (industry == null) {
			initIndustries(context, fileName);
		}
		// The returned lists are the cached objects themselves, so a caller that modifies one
		// changes it for every later caller.
		return (flag == 0) ? industry : industrys.get(flag);
	}
	
	/** 职位
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getPositions(Context context, int flag, String fileName) {
		if (position == null) {
			initPositions(context, fileName);
		}
		return (flag == 0) ? position : positions.get(flag);
	}
	
	/** 证书
	 * 
	 * @param context
	 * @param flag
	 * @return
	 */
	public static List<DictUnit> getCertificate(Context context, int flag, String fileName) {
		if (certificateList == null) {
			initCertificate(context, fileName);
		}
		// Same lazy load and lookup as the other getters, over the certificate file.
		return (flag == 0) ? certificateList : certificateMap.get(flag);
	}
	
	/** 初始化城市数据 
	 * @param context
	 * @param cityFileName 必须是上述的城市常量
	 */
	private static void initCities1(Context context, String cityFileName) {
		String content = FileUtils.readAssetAsString(context, cityFileName);
		// Records such as "1,A,0;7,B,1;8,C,1" give one top-level unit A and the child list [B, C]
		// under key 1. split drops trailing empty strings, so a final ";" is harmless, but an
		// empty record in the middle leaves only items[0], and items[1] then throws.
		String[] strings = content.split(";");

		// Both caches are assigned before parsing, so if a record throws part way through, the
		// partly filled list stays cached and is never parsed again.
		city1 = new ArrayList<DictUnit>();
		citys1 = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			// id and flag are trimmed, so a line break after a ";" is tolerated; the name is not
			// trimmed and keeps any surrounding spaces.
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			
			
			if(tmp.flag == 0){
				city1.add(tmp);
			}else{
				// A child may appear before its parent in the file; grouping depends only on the
				// flag value.
				if (citys1.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					citys1.put(tmp.flag, temp);
				} else {
					citys1.get(tmp.flag).add(tmp);
				}
			}
		}
	}
	
	/**
	 * Same parsing as initCities1, into the second city cache.
	 */
	private static void initCities2(Context context, String cityFileName) {
		String content = FileUtils.readAssetAsString(context, cityFileName);
		String[] strings = content.split(";");

		city2 = new ArrayList<DictUnit>();
		citys2 = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			
			
			if(tmp.flag == 0){
				city2.add(tmp);
			}else{
				if (citys2.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					citys2.put(tmp.flag, temp);
				} else {
					citys2.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	private static void initMajors(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		// Same record format and flag-0 split as the city files.
		major = new ArrayList<DictUnit>();
		majors = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				major.add(tmp);
			}else{
				if (majors.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					majors.put(tmp.flag, temp);
				} else {
					majors.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	/**
	 * Same parse into the salary caches; these are written only by this method.
	 */
	private static void initPracticeSalary2(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		practice_salary2 = new ArrayList<DictUnit>();
		practice_salary2s = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				practice_salary2.add(tmp);
			}else{
				if (practice_salary2s.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					practice_salary2s.put(tmp.flag, temp);
				} else {
					practice_salary2s.get(tmp.flag).add(tmp);
				}
			}
			

		}
	}
	
	/**
	 * Parses the student major file into stuMajor and stuMajors, separate from the major caches.
	 */
	private static void initStuMajors(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		stuMajor = new ArrayList<DictUnit>();
		stuMajors = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				stuMajor.add(tmp);
			}else{
				if (stuMajors.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					stuMajors.put(tmp.flag, temp);
				} else {
					stuMajors.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	/**
	 * Same parse into the part-time job caches.
	 */
	private static void initPartTimeJobs(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		partTimeJob = new ArrayList<DictUnit>();
		partTimeJobs = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				partTimeJob.add(tmp);
			}else{
				if (partTimeJobs.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					partTimeJobs.put(tmp.flag, temp);
				} else {
					partTimeJobs.get(tmp.flag).add(tmp);
				}
			}

		}
	}

	/**
	 * Same parse into the industry caches.
	 */
	private static void initIndustries(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");
		
		industry = new ArrayList<DictUnit>();
		industrys = new HashMap<Integer, ArrayList<DictUnit>>();
		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				industry.add(tmp);
			}else{
				if (industrys.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					industrys.put(tmp.flag, temp);
				} else {
					industrys.get(tmp.flag).add(tmp);
				}
			}
		}
	}

	/**
	 * Same parse into the position caches.
	 */
	private static void initPositions(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		position = new ArrayList<DictUnit>();
		positions = new HashMap<Integer, ArrayList<DictUnit>>();
		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				position.add(tmp);
			}else{
				if (positions.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					positions.put(tmp.flag, temp);
				} else {
					positions.get(tmp.flag).add(tmp);
				}
			}
		}
	}
	
	/**
	 * Same parse into the certificate list and its map of children.
	 */
	private static void initCertificate(Context context, String fileName) {
		String content = FileUtils.readAssetAsString(context, fileName);
		String[] strings = content.split(";");

		certificateList = new ArrayList<DictUnit>();
		certificateMap = new HashMap<Integer, ArrayList<DictUnit>>();

		for (int i = 0; i < strings.length; i++) {
			String[] items = strings[i].split(",");
			DictUnit tmp = new DictUnit();
			tmp.id = TextUtil.parseInt(items[0].trim());
			tmp.name = items[1];
			tmp.flag = TextUtil.parseInt(items[2].trim());
			if(tmp.flag == 0){
				certificateList.add(tmp);
			}else{
				// The first child for a parent creates that parent's list, and later children are
				// appended to it.
				if (certificateMap.get(tmp.flag) == null) {
					ArrayList<DictUnit> temp = new ArrayList<DictUnit>();
					temp.add(tmp);
					certificateMap.put(tmp.flag, temp);
				} else {
					certificateMap.get(tmp.flag).add(tmp);
				}
			}

		}
	}
	
}
