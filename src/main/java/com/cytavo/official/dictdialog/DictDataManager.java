/*
 * Parses dictionary files from assets into DictItem lists and keeps each type's full list in a
 * static cache for the life of the process. all() is the only loader: the first call for a type
 * reads and parses the asset, and later calls return the cached list. The child, group, lookup and
 * column queries all scan that list in file order. Children are the items whose groupCode equals
 * the given code, so code 0 gives the top level. Business-area and subway children come from
 * DictDataCache instead.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 数据字典:assets/dict 下的文本文件,每项为“code,名称,上级code[,flag]”,项之间以“;”分隔,上级code为0即顶层
 */
public class DictDataManager {

	/**
	 * Each constant binds one asset file name from StoragePaths; all() reads getFileName().
	 */
	public enum DictType {
		CITY1(StoragePaths.CITY1_DICT), CITY2(StoragePaths.CITY2_DICT), CITY_LBS(StoragePaths.CITY_LBS_DICT),
		INDUSTRY(StoragePaths.INDUSTRY_NEW_DICT), POSITION_FUNCTION(StoragePaths.POSITION_FUNCTION_DICT),
		POSITION_LEVEL(StoragePaths.POSITION_LEVEL_DICT), ASSETS_STU_MAJOR(StoragePaths.STUDENT_MAJOR_DICT),
		ASSETS_DEGREE(StoragePaths.DEGREE_DICT), ASSETS_SEX(StoragePaths.SEXUAL_DICT),
		ASSETS_CERTIFICATE(StoragePaths.CERTIFICATE_DICT), SALARY(StoragePaths.SALARY_DICT),
		PRACTICE_SALARY2(StoragePaths.PRACTICE_SALARY2_DICT),
		PRACTICE_MONTH_SALARY(StoragePaths.PRACTICE_MONTH_SALARY_DICT), WORKYEAR(StoragePaths.WORK_YEARS_DICT),
		OLDWORKYEARS(StoragePaths.OLD_WORK_YEARS_DICT), PARTTIMEJOB(StoragePaths.PART_TIME_JOB_DICT),
		PARTJIESUAN(StoragePaths.PART_TIME_SETTLEMENT_DICT), NATURECOMPANY(StoragePaths.NATURE_COMPANY_DICT),
		GUIMO(StoragePaths.GUIMO_DICT), JOB_TYPE(StoragePaths.JOB_TYPE_DICT), JOB_TYPE2(StoragePaths.JOB_TYPE2_DICT),
		JOB_TYPE3(StoragePaths.JOB_TYPE3_DICT), SO_JOB_TYPE(StoragePaths.SO_JOB_TYPE_DICT),
		INTELLIGENT_SORT(StoragePaths.INTELLIGENT_SORT_DICT), INTELLIGENT_SORT1(StoragePaths.INTELLIGENT_SORT2_DICT),
		BIZAREA_DICT(StoragePaths.BIZAREA_DICT), SUBWAY_DICT(StoragePaths.SUBWAY_DICT), NEAR_DICT(StoragePaths.NEAR_DICT),
		RELATION(StoragePaths.RELATION_DICT), RECRUITMENT(StoragePaths.RECRUITMENT_DICT),
		WORK_EXP(StoragePaths.WORK_EXP_DICT), JOB_STATUS(StoragePaths.JOB_STATUS_DICT),
		POLITICAL(StoragePaths.POLITICAL_DICT), MARRIAGE(StoragePaths.MARRIAGE_DICT),
		CAREER_TAG(StoragePaths.CAREER_TAG_DICT), CAREER_TIME_MODE(StoragePaths.CAREER_TIME_MODE_DICT);

		private final String fileName;

		DictType(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	private static DictDataManager instance;
	/** 各字典全部项,按文件顺序 */
	private static final HashMap<DictType, List<DictItem>> cache = new HashMap<DictType, List<DictItem>>();

	/**
	 * Lazily creates the single instance; the instance methods only read the static cache.
	 */
	public static synchronized DictDataManager getInstance() {
		if (instance == null) {
			instance = new DictDataManager();
		}
		return instance;
	}

	/**
	 * Synchronized so that two threads cannot parse one file at the same time. The cached list and
	 * its items are shared: callers get fresh lists from the queries, but the same DictItem
	 * objects, so a change to an item's extra or selectable field is seen by every later caller.
	 */
	private static synchronized List<DictItem> all(Context context, DictType type) {
		List<DictItem> items = cache.get(type);
		if (items == null) {
			items = new ArrayList<DictItem>();
			// Example: "101,Beijing,0;10101,Haidian,101" gives two items, where Haidian has
			// groupCode 101. An entry with fewer than three fields, such as blank text, is
			// skipped.
			for (String entry : FileUtils.readAssetAsString(context, type.getFileName()).split(";")) {
				String[] fields = entry.split(",");
				if (fields.length < 3) {
					continue;
				}
				DictItem item = new DictItem(StringUtils.toInt(fields[0].trim()), fields[1].trim());
				item.groupCode = StringUtils.toInt(fields[2].trim());
				if (fields.length > 3) {
					// flag is an optional fourth field and stays 0 when absent.
					item.flag = StringUtils.toInt(fields[3].trim());
				}
				items.add(item);
			}
			cache.put(type, items);
		}
		return items;
	}

	/** 顶层项 */
	public static List<DictItem> loadItems(Context context, DictType type) {
		// Uses parent code 0, which is the marker for top-level items.
		return getInstance().loadChildItems(type, context, 0);
	}

	/** code 对应项的下级项,code 为0时返回顶层项 */
	public List<DictItem> loadChildItems(DictType type, Context context, int code) {
		// A new list on each call, so callers may add to or remove from it without touching the
		// cache.
		List<DictItem> children = new ArrayList<DictItem>();
		for (DictItem item : all(context, type)) {
			if (item.groupCode == code) {
				children.add(item);
			}
		}
		return children;
	}

	public List<DictItem> loadItemsByParent(Context context, DictType type, int code) {
		// The same as loadChildItems with the arguments in a different order.
		return loadChildItems(type, context, code);
	}

	/** 商圈、地铁的下级项(与 DictDataCache 共用,保留其可选状态) */
	public List<DictItem> getSubItems(DictType type, Context context, int code) {
		List<DictItem> items = null;
		if (type == DictType.BIZAREA_DICT) {
			items = DictDataCache.getBizAreaChildren(context, code, type.getFileName());
		} else if (type == DictType.SUBWAY_DICT) {
			items = DictDataCache.getSubwayStationChildren(context, code, type.getFileName());
		} else {
			items = loadChildItems(type, context, code);
		}
		// A null result from DictDataCache becomes an empty list, so callers never get null.
		return items != null ? items : new ArrayList<DictItem>();
	}

	/** 非顶层项按上级code分组 */
	public HashMap<Integer, ArrayList<DictItem>> loadGroupedItems(DictType type, Context context) {
		// Top-level items are left out. Example: items with groupCode 101 and 102 give two keys,
		// each listing its children in file order.
		HashMap<Integer, ArrayList<DictItem>> groups = new HashMap<Integer, ArrayList<DictItem>>();
		for (DictItem item : all(context, type)) {
			if (item.groupCode != 0) {
				if (!groups.containsKey(item.groupCode)) {
					groups.put(item.groupCode, new ArrayList<DictItem>());
				}
				groups.get(item.groupCode).add(item);
			}
		}
		return groups;
	}

	public DictItem findItem(Context context, DictType type, int code) {
		for (DictItem item : all(context, type)) {
			// Returns the first match in file order, or null when no item has that code.
			if (item.code == code) {
				return item;
			}
		}
		return null;
	}

	/** code 对应的名称,没有时为空串 */
	public static String getNameByCode(Context context, DictType type, int code) {
		DictItem item = getInstance().findItem(context, type, code);
		// Returns an empty string instead of null for an unknown code.
		return item != null ? item.name : "";
	}

	/** 一组下全部项(除该组自身)的code,以“,”连接 */
	public static String getJoinedNames(Context context, DictType type, int groupCode) {
		// Joins the children's codes, not their names, and skips a child whose code equals the
		// group code. Example: group 101 with children 101, 10101 and 10102 gives "10101,10102".
		StringBuilder joined = new StringBuilder();
		for (DictItem item : getInstance().loadChildItems(type, context, groupCode)) {
			if (item.code == groupCode) {
				continue;
			}
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(item.code);
		}
		return joined.toString();
	}

	/** 入学年份:今年起往前30年 */
	public static List<DictUnit> getYearList() {
		List<DictUnit> years = new ArrayList<DictUnit>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Counts down from the current year, giving 30 entries in total: if the year is Y, the
		// list is Y, Y-1, …, Y-29, each with flag 0.
		for (int i = year; i > year - 30; i--) {
			years.add(new DictUnit(i, String.valueOf(i), 0));
		}
		return years;
	}

	private static List<DictUnit> toUnits(List<DictItem> items) {
		List<DictUnit> units = new ArrayList<DictUnit>();
		for (DictItem item : items) {
			// The item's groupCode goes into DictUnit.flag.
			units.add(new DictUnit(item.code, item.name, item.groupCode));
		}
		return units;
	}

	public List<DictUnit> getSingleColumnData(Context context, DictType type) {
		return toUnits(loadChildItems(type, context, 0));
	}

	public List<DictUnit> getDubbleColumnData(Context context, DictType type, int parentId) {
		return toUnits(loadChildItems(type, context, parentId));
	}

	/** 三级的职位类别 */
	public List<DictUnit> getTripleColumnData(Context context, int parentId) {
		// Always reads POSITION_FUNCTION, whatever picker calls it.
		return toUnits(loadChildItems(DictType.POSITION_FUNCTION, context, parentId));
	}
}
