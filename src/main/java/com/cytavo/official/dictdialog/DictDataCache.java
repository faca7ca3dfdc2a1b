/*
 * Lazily loads dictionary assets into static lists and parent-to-children maps, then hands them to
 * callers. Each asset is one string of records separated by ";" whose fields are separated by ",":
 * code, name and parent code, plus a fourth flag field for business areas and subway stations.
 * Each public getter checks whether its cached list (or, for the extra data, its map) is still
 * null, runs the matching private loader once, and then returns either the top-level list for
 * parentCode 0 or the child list stored under that parent code. All state is static, so data
 * loaded by one caller is shared with every later caller, and the file name argument is only used
 * on the first load.
 */
package com.cytavo.official.dictdialog;

import android.content.Context;

import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: each level is a pair of static fields, a list and a children map, that
 * the same loader creates together, so a non-null list means its map is ready too.
 */
public class DictDataCache {
	// 一级
	public static List<DictItem> firstLevel;
	// 二级
	public static List<DictItem> secondLevel;
	// 三级
	public static List<DictItem> thirdLevel;
	// 热门城市
	public static List<DictItem> hotCities;
	// 国内省份
	public static List<DictItem> provinces;
	// 主要省份
	public static List<DictItem> majorProvinces;
	// 四级
	public static List<DictItem> fourthLevel;
	// 五级
	public static List<DictItem> fifthLevel;
	// 六级
	public static List<DictItem> sixthLevel;
	// 七级
	public static List<DictItem> seventhLevel;
	// 八级
	public static List<DictItem> eighthLevel;
	// 九级
	public static List<DictItem> ninthLevel;
	// 商圈
	public static List<DictItem> bizAreas;
	// 地铁站
	public static List<DictItem> subwayStations;

	/**
	 * Each children map is keyed by parent code and holds the items with that parent in file
	 * order. For the numbered levels and provinces, items whose parent code parsed to 0 go only
	 * into the list and never into the map, so get(0) on these maps returns null.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> firstLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> secondLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> thirdLevelChildren;
	/**
	 * Filled by loadProvinces, which both getProvinces and getMajorProvinces can trigger, so it
	 * reflects whichever of the two loaded last.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> provinceChildren;
	public static HashMap<Integer, ArrayList<DictItem>> eighthLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> ninthLevelChildren;

	/**
	 * Same layout as the maps above; each of these four stays null until its getter or map getter
	 * runs for the first time.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> fourthLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> fifthLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> sixthLevelChildren;
	public static HashMap<Integer, ArrayList<DictItem>> seventhLevelChildren;

	/**
	 * These two differ from the level maps: their loaders put every record into the list and also
	 * into the map under its parent code, including parent code 0, so each item appears in both
	 * structures.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> bizAreaChildren;
	public static HashMap<Integer, ArrayList<DictItem>> subwayStationChildren;
	// 额外的键值对，用Map表示
	public static HashMap<Integer, ArrayList<DictItem>> extraLevelChildren;

	/**
	 * 
	 * 获取一级类别
	 * 
	 * @param context
	 * @param parentCode
	 *            parentCode为0时返回顶层列表，否则返回该code下的子项
	 * @param jsonFileName
	 * @return
	 */
	public static List<DictItem> getFirstLevel(Context context, int parentCode, String jsonFileName) {
		// The null check on the list is the only load guard; after the first call jsonFileName is
		// ignored, so two callers passing different files both get whatever was loaded first.
		if (firstLevel == null) {
			loadFirstLevel(context, jsonFileName);
		}
		// parentCode 0 selects the top-level list; any other value is looked up in the children
		// map, which gives null, not an empty list, for a code with no children. The returned list
		// is the cached instance itself, so changes a caller makes to it are seen by every later
		// caller.
		if (parentCode == 0) {
			return firstLevel;
		} else {
			return firstLevelChildren.get(parentCode);
		}
	}

	/**
	 * 
	 * 获取二级类别
	 * 
	 * @param context
	 * @param parentCode
	 *            parentCode为0时返回顶层列表，否则返回该code下的子项
	 * @param jsonFileName
	 * @return
	 */
	public static List<DictItem> getSecondLevel(Context context, int parentCode, String jsonFileName) {
		// Same load-once-then-select pattern as getFirstLevel, against the second-level asset and
		// its own pair of fields.
		if (secondLevel == null) {
			loadSecondLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return secondLevel;
		} else {
			return secondLevelChildren.get(parentCode);
		}
	}

	/**
	 * Returns the whole children map for callers that walk every parent; loading is keyed on the
	 * list because the list and map are created in the same loader.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> getFirstLevelChildrenMap(Context context, String jsonFileName) {
		if (firstLevel == null) {
			loadFirstLevel(context, jsonFileName);
		}
		return firstLevelChildren;
	}

	public static HashMap<Integer, ArrayList<DictItem>> getSecondLevelChildrenMap(Context context, String jsonFileName) {
		if (secondLevel == null) {
			loadSecondLevel(context, jsonFileName);
		}
		return secondLevelChildren;
	}

	/**
	 * Third-level data is also reloaded by loadHotCities, so the list returned here can be
	 * replaced by a later first call to getHotCities.
	 */
	public static List<DictItem> getThirdLevel(Context context, int parentCode, String jsonFileName) {
		if (thirdLevel == null) {
			loadThirdLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return thirdLevel;
		} else {
			return thirdLevelChildren.get(parentCode);
		}
	}

	/**
	 * The first call runs loadHotCities, which reloads the third-level data from this same file
	 * before picking the hot entries, so both branches below read data parsed from jsonFileName.
	 */
	public static List<DictItem> getHotCities(Context context, int parentCode, String jsonFileName) {
		if (hotCities == null) {
			loadHotCities(context, jsonFileName);
		}
		if (parentCode == 0) {
			return hotCities;
		} else {
			// Children of a hot entry come from thirdLevelChildren, since hot cities are a subset
			// of the third-level top list. Because loadHotCities replaces thirdLevel and
			// thirdLevelChildren, lists a caller got earlier from getThirdLevel keep pointing at
			// the old objects.
			return thirdLevelChildren.get(parentCode);
		}

	}

	/**
	 * 获取“额外的键值对”，它符合“parentCode ＝額外的键 其对应有多对键值对”的特征
	 * 
	 * @param context
	 * @param parentCode
	 * @param fileName
	 * @return
	 */
	public static List<DictItem> getExtraChildren(Context context, int parentCode, String fileName) {
		// The extra data has no top-level list, so the map itself is the load guard; parentCode 0
		// is an ordinary key here and returns the records whose parent field was 0, or null if
		// there are none.
		if (extraLevelChildren == null) {
			loadExtraChildren(context, fileName);
		}
		return extraLevelChildren.get(parentCode);
	}

	/**
	 * 获取“额外的键值对”，它符合“parentCode ＝額外的键 其对应有多对键值对”的特征
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static HashMap<Integer, ArrayList<DictItem>> getExtraChildrenMap(Context context, String fileName) {
		// Shares the load guard with getExtraChildren, so whichever of the two runs first fixes
		// the file used.
		if (extraLevelChildren == null) {
			loadExtraChildren(context, fileName);
		}
		return extraLevelChildren;
	}

	public static HashMap<Integer, ArrayList<DictItem>> getThirdLevelChildrenMap(Context context, String jsonFileName) {
		if (thirdLevel == null) {
			loadThirdLevel(context, jsonFileName);
		}
		return thirdLevelChildren;
	}

	// 四级
	public static List<DictItem> getFourthLevel(Context context, int parentCode, String jsonFileName) {
		// Fourth level follows the same pattern: load once on a null list, then parentCode 0 for
		// the top list or a map lookup, with null for an unknown parent.
		if (fourthLevel == null) {
			loadFourthLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return fourthLevel;
		} else {
			return fourthLevelChildren.get(parentCode);
		}
	}
	public static HashMap<Integer, ArrayList<DictItem>> getFourthLevelChildrenMap(Context context, String jsonFileName) {
		if (fourthLevel == null) {
			loadFourthLevel(context, jsonFileName);
		}
		return fourthLevelChildren;
	}
	
	// 七级
	public static List<DictItem> getSeventhLevel(Context context, int parentCode, String jsonFileName) {
		// Seventh level, same lazy pattern; its loader is independent of the other levels, so
		// loading it never touches their fields.
		if (seventhLevel == null) {
			loadSeventhLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return seventhLevel;
		} else {
			return seventhLevelChildren.get(parentCode);
		}
	}
	public static HashMap<Integer, ArrayList<DictItem>> getSeventhLevelChildrenMap(Context context, String jsonFileName) {
		if (seventhLevel == null) {
			loadSeventhLevel(context, jsonFileName);
		}
		return seventhLevelChildren;
	}
	
	// 五级
	public static List<DictItem> getFifthLevel(Context context, int parentCode, String jsonFileName) {
		// Fifth level, same lazy pattern and the same null result for a parent code absent from
		// the map.
		if (fifthLevel == null) {
			loadFifthLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return fifthLevel;
		} else {
			return fifthLevelChildren.get(parentCode);
		}
	}
	public static HashMap<Integer, ArrayList<DictItem>> getFifthLevelChildrenMap(Context context, String jsonFileName) {
		if (fifthLevel == null) {
			loadFifthLevel(context, jsonFileName);
		}
		return fifthLevelChildren;
	}

	// 六级
	public static List<DictItem> getSixthLevel(Context context, int parentCode, String jsonFileName) {
		// Sixth level, same lazy pattern; the returned list is the cached instance.
		if (sixthLevel == null) {
			loadSixthLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return sixthLevel;
		} else {
			return sixthLevelChildren.get(parentCode);
		}
	}
	
	public static HashMap<Integer, ArrayList<DictItem>> getSixthLevelChildrenMap(Context context, String jsonFileName) {
		if (sixthLevel == null) {
			loadSixthLevel(context, jsonFileName);
		}
		return sixthLevelChildren;
	}
	//八级
	public static List<DictItem> getEighthLevel(Context context, int parentCode, String jsonFileName) {
		// Eighth level, same lazy pattern.
		if (eighthLevel == null) {
			loadEighthLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return eighthLevel;
		} else {
			return eighthLevelChildren.get(parentCode);
		}
	}
	public static HashMap<Integer, ArrayList<DictItem>> getEighthLevelChildrenMap(Context context, String jsonFileName) {
		if (eighthLevel == null) {
			loadEighthLevel(context, jsonFileName);
		}
		return eighthLevelChildren;
	}
	//九级
	public static List<DictItem> getNinthLevel(Context context, int parentCode, String jsonFileName) {
		// Ninth level; its loader is the only one that tolerates records with fewer than three
		// fields.
		if (ninthLevel == null) {
			loadNinthLevel(context, jsonFileName);
		}
		if (parentCode == 0) {
			return ninthLevel;
		} else {
			return ninthLevelChildren.get(parentCode);
		}
	}
	public static HashMap<Integer, ArrayList<DictItem>> getNinthLevelChildrenMap(Context context, String jsonFileName) {
		if (ninthLevel == null) {
			loadNinthLevel(context, jsonFileName);
		}
		return ninthLevelChildren;
	}
	
	/**
	 * 获取商圈
	 * 
	 * @param context
	 * @param parentCode
	 *            父级code
	 * @param fileName
	 * @return
	 */
	public static List<DictItem> getBizAreaChildren(Context context, int parentCode, String fileName) {
		// There is no parentCode 0 shortcut for business areas: getBizAreaChildren(context, 0,
		// file) returns the records whose parent code was 0, because the loader puts every record
		// into the map.
		if (bizAreas == null) {
			loadBizAreas(context, fileName);
		}
		return bizAreaChildren.get(parentCode);
	}

	/**
	 * 获取商圈的Map
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */

	public static HashMap<Integer, ArrayList<DictItem>> getBizAreaChildrenMap(Context context, String fileName) {
		if (bizAreas == null) {
			loadBizAreas(context, fileName);
		}
		return bizAreaChildren;
	}

	/**
	 * 根据name查找商圈id，只查找flag为2的项
	 * 
	 * @return 找不到时返回-1
	 */
	public static int findBizAreaIdByName(Context context, String fileName, String name) {
		// A name rejected by StringUtils.isEmpty returns -1 before any asset is read, so such a
		// lookup never triggers loading.
		if (StringUtils.isEmpty(name)) {
			return -1;
		}

		if (bizAreas == null) {
			loadBizAreas(context, fileName);
		}

		// Items are first narrowed to flag 2 and then matched by exact, case-sensitive equals
		// against the name as stored, which the loader does not trim. With records
		// "5,A,1,2;6,A,1,2" the first match in file order wins and 5 is returned.
		List<DictItem> lst = new ArrayList<DictItem>();
		for (DictItem dict : bizAreas) {
			if (dict.flag == 2) {
				lst.add(dict);
			}

		}

		for (DictItem dictItem : lst) {
			if (dictItem.name.equals(name)) {
				return dictItem.code;
			}
		}

		return -1;
	}

	/**
	 * 获取地铁站的children信息
	 * 
	 * @param context
	 * @param parentCode
	 *            父级code
	 * @param fileName
	 *            文件名
	 * @return
	 */
	public static List<DictItem> getSubwayStationChildren(Context context, int parentCode, String fileName) {
		// Like business areas, 0 is an ordinary key here, and an unknown parent code gives null.
		if (subwayStations == null) {
			loadSubwayStations(context, fileName);
		}
		return subwayStationChildren.get(parentCode);
	}

	/**
	 * 根据name查找地铁站id，只查找flag为2的项
	 * 
	 * @return 找不到时返回-1
	 */
	public static int findSubwayIdByName(Context context, String fileName, String name) {
		// Same shape as findBizAreaIdByName: -1 for an empty name or when no flag-2 station has
		// exactly this name.
		if (StringUtils.isEmpty(name)) {
			return -1;
		}

		if (subwayStations == null) {
			loadSubwayStations(context, fileName);
		}

		// Only flag-2 stations are searched; with duplicate names the earliest one in the file is
		// returned.
		List<DictItem> lst = new ArrayList<DictItem>();
		for (DictItem dict : subwayStations) {
			if (dict.flag == 2) {
				lst.add(dict);
			}

		}

		for (DictItem dictItem : lst) {
			if (dictItem.name.equals(name)) {
				return dictItem.code;
			}
		}

		return -1;
	}

	/**
	 * 获取地铁站的Map
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */

	public static HashMap<Integer, ArrayList<DictItem>> getSubwayStationChildrenMap(Context context, String fileName) {
		// Shares the subwayStations load guard, so the file named by the first caller of any
		// subway method is the one kept.
		if (subwayStations == null) {
			loadSubwayStations(context, fileName);
		}
		return subwayStationChildren;
	}

	/**
	 * 获取全国省份
	 * 
	 * @param context
	 * @param parentCode
	 *            表示得到省还是市；等于0时表示得到省。传递的是已经取到的省的code值
	 * @param jsonFileName
	 * @return
	 */
	public static List<DictItem> getProvinces(Context context, int parentCode, String jsonFileName) {
		// If getMajorProvinces ran first, provinces is already non-null and no reload happens, so
		// the list comes from the file that call used.
		if (provinces == null) {
			loadProvinces(context, jsonFileName);
		}
		if (parentCode == 0) {
			return provinces;
		} else {
			return provinceChildren.get(parentCode);
		}
	}

	/**
	 * 获取主要的省份
	 * 
	 * @param context
	 * @param parentCode
	 *            为得到的provinces的code。传递参数为0时，表示得到省份列表
	 * @param jsonFileName
	 * @return
	 */
	public static List<DictItem> getMajorProvinces(Context context, int parentCode, String jsonFileName) {
		// The first call runs loadMajorProvinces, which reloads provinces and provinceChildren
		// from this file even if they were already loaded; a nonzero parentCode then reads those
		// children.
		if (majorProvinces == null) {
			loadMajorProvinces(context, jsonFileName);
		}
		if (parentCode == 0) {
			return majorProvinces;
		} else {
			return provinceChildren.get(parentCode);
		}
	}

	/**
	 * Loads through the provinces guard, so it returns whatever map the last provinces load
	 * produced.
	 */
	public static HashMap<Integer, ArrayList<DictItem>> getProvinceChildrenMap(Context context, String jsonFileName) {
		if (provinces == null) {
			loadProvinces(context, jsonFileName);
		}
		return provinceChildren;
	}

	/**
	 * Loads both business areas and subway stations using file names fixed by
	 * DictDataManager.DictType when they are not cached yet, then sets selectable on every item of
	 * both lists.
	 */
	public static void setAllSelected(Context context, boolean value) {
		if (bizAreas == null) {
			loadBizAreas(context, DictDataManager.DictType.BIZAREA_DICT.getFileName());
		}

		if (subwayStations == null) {
			loadSubwayStations(context, DictDataManager.DictType.SUBWAY_DICT.getFileName());
		}

		// The same DictItem objects sit in the children maps, so the flag change is also visible
		// through bizAreaChildren, subwayStationChildren and any lists handed out earlier.
		for (DictItem dict : bizAreas) {
			dict.selectable = value;
		}

		for (DictItem dict : subwayStations) {
			dict.selectable = value;
		}
	}

	private static void loadBizAreas(Context context, String jsonFileName) {
		// Every ";" segment must have at least three comma fields; otherwise reading dataItem[1]
		// or dataItem[2] throws and leaves bizAreas assigned to a partly filled list, which later
		// calls see as loaded. Trailing empty segments are dropped by String.split. Example: "101,
		// Name ,10,2" gives code 101, name " Name " with its spaces kept, parent 10, flag 2.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");

		bizAreas = new ArrayList<DictItem>();
		bizAreaChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			// Only the flag read is guarded: a three-field record makes dataItem[3] throw
			// ArrayIndexOutOfBoundsException, which is caught and printed, so the item is still
			// added with flag left as DictItem initialises it.
			try {
				itemDict.flag = StringUtils.toInt(dataItem[3].trim());
			} catch (Exception e) {
				e.printStackTrace();
			}

			bizAreas.add(itemDict);

			// Groups by parent code while keeping file order: the first item for a parent creates
			// its list, later ones append to it.
			if (bizAreaChildren.get(itemDict.groupCode) == null) {
				ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
				arrayList.add(itemDict);
				bizAreaChildren.put(itemDict.groupCode, arrayList);
			} else {
				bizAreaChildren.get(itemDict.groupCode).add(itemDict);
			}

		}
	}

	private static void loadSubwayStations(Context context, String jsonFileName) {
		// Parses the same record layout as loadBizAreas, and every record goes to both the list
		// and the children map.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");

		subwayStations = new ArrayList<DictItem>();
		subwayStationChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			// Unlike loadBizAreas, the flag is read unguarded, so a three-field station record
			// ends the load with an exception after subwayStations has already been assigned.
			itemDict.flag = StringUtils.toInt(dataItem[3].trim());
			subwayStations.add(itemDict);

			if (subwayStationChildren.get(itemDict.groupCode) == null) {
				ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
				arrayList.add(itemDict);
				subwayStationChildren.put(itemDict.groupCode, arrayList);
			} else {
				subwayStationChildren.get(itemDict.groupCode).add(itemDict);
			}

		}
	}

	/**
	 * 加载一级类别
	 * 
	 * @param context
	 * @param jsonFileName
	 */
	private static void loadFirstLevel(Context context, String jsonFileName) {
		// Record layout is code, name, parent code; any fields after the third are ignored by this
		// and the other numbered-level loaders.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		firstLevel = new ArrayList<DictItem>();
		firstLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			// Parent code 0 marks a top-level item, which goes only to the list; all other items
			// go only to the children map, so no item appears in both.
			if (itemDict.groupCode == 0) {
				firstLevel.add(itemDict);
			} else {
				if (firstLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					firstLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					firstLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	/**
	 * 加載二级类别
	 * 
	 * @param context
	 * @param jsonFileName
	 */
	private static void loadSecondLevel(Context context, String jsonFileName) {
		// Same parsing and partition as loadFirstLevel, filling the second-level fields.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		secondLevel = new ArrayList<DictItem>();
		secondLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				secondLevel.add(itemDict);
			} else {
				if (secondLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					secondLevelChildren.put(itemDict.groupCode, arrayList);
				} else {

					secondLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	/**
	 * 加載三级类别
	 * 
	 * @param context
	 * @param jsonFileName
	 */
	private static void loadThirdLevel(Context context, String jsonFileName) {
		// Also called by loadHotCities, so this method can run more than once and each run
		// replaces both third-level fields with new objects.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		thirdLevel = new ArrayList<DictItem>();
		thirdLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				thirdLevel.add(itemDict);
			} else {
				if (thirdLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					thirdLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					thirdLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	private static void loadHotCities(Context context, String jsonFileName) {
		// Runs unconditionally, so the hot list is always picked from a fresh parse of
		// jsonFileName rather than from earlier cached third-level data.
		loadThirdLevel(context, jsonFileName);
		// 从三级列表中挑出这些code对应的项
		int[] hotCityCode = { 0, 3100, 3200, 3300, 3700, 3800 };
		hotCities = new ArrayList<DictItem>();
		for (DictItem item : thirdLevel) {
			for (int code : hotCityCode) {
				// The inner loop stops at the first matching code, so each item is added at most
				// once per scan.
				if (code == item.code) {
					hotCities.add(item);
					break;
				}
			}
			// The scan ends once hotCities holds as many items as the array has codes, here six.
			// The result follows the file's order, not the array's: if the file lists 3300 before
			// 3100, 3300 comes first. Duplicate codes each count, so they can reach six before
			// every code has matched.
			if (hotCities.size() == hotCityCode.length) {
				break;
			}
		}
	}

	private static void loadExtraChildren(Context context, String fileName) {
		// Every record goes into the map under its parent code, with no top-level split, because
		// the extra data has only a map.
		String[] extraKvPairArray = FileUtils.readAssetAsString(context, fileName).split(";");
		extraLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < extraKvPairArray.length; i++) {
			String[] extraKvPair = extraKvPairArray[i].split(",");
			DictItem dictItem = new DictItem();
			dictItem.code = StringUtils.toInt(extraKvPair[0].trim());
			dictItem.name = extraKvPair[1];
			dictItem.groupCode = StringUtils.toInt(extraKvPair[2].trim());
			if (extraLevelChildren.get(dictItem.groupCode) == null) {
				ArrayList<DictItem> dictItemList = new ArrayList<DictItem>();
				dictItemList.add(dictItem);
				extraLevelChildren.put(dictItem.groupCode, dictItemList);
			} else {
				extraLevelChildren.get(dictItem.groupCode).add(dictItem);
			}
		}
	}
	// 加載四级
	private static void loadFourthLevel(Context context, String jsonFileName) {
		// Fourth-level loader; same three-field precondition and 0-parent partition as
		// loadFirstLevel.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		fourthLevel = new ArrayList<DictItem>();
		fourthLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				fourthLevel.add(itemDict);
			} else {
				if (fourthLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					fourthLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					fourthLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}
	// 加載五级
	private static void loadFifthLevel(Context context, String jsonFileName) {
		// Fifth-level loader, same parsing and partition.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		fifthLevel = new ArrayList<DictItem>();
		fifthLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				fifthLevel.add(itemDict);
			} else {
				if (fifthLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					fifthLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					fifthLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}
	// 加載六级
	private static void loadSixthLevel(Context context, String jsonFileName) {
		// Sixth-level loader, same parsing and partition.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		sixthLevel = new ArrayList<DictItem>();
		sixthLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				sixthLevel.add(itemDict);
			} else {
				if (sixthLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					sixthLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					sixthLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}
	// 加載七级
	private static void loadSeventhLevel(Context context, String jsonFileName) {
		// Seventh-level loader, same parsing and partition.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		seventhLevel = new ArrayList<DictItem>();
		seventhLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				seventhLevel.add(itemDict);
			} else {
				if (seventhLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					seventhLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					seventhLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	private static void loadEighthLevel(Context context, String jsonFileName) {
		// Eighth-level loader, same parsing and partition.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		eighthLevel = new ArrayList<DictItem>();
		eighthLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			if (itemDict.groupCode == 0) {
				eighthLevel.add(itemDict);
			} else {
				if (eighthLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					eighthLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					eighthLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	private static void loadNinthLevel(Context context, String jsonFileName) {
		// Ninth-level loader; unlike the others it checks the field count before reading.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		ninthLevel = new ArrayList<DictItem>();
		ninthLevelChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			// 字段不足时保留默认值，归入顶层列表
			if (dataItem.length >= 3) {
				// A segment with one or two fields has none of its fields read, not even the code,
				// instead of throwing as in the other loaders.
				itemDict.code = StringUtils.toInt(dataItem[0].trim());
				itemDict.name = dataItem[1];
				// 父 存储 code
				itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());
			}

			// Items added without parsing still go through this partition, so where they land
			// depends on DictItem's initial groupCode.
			if (itemDict.groupCode == 0) {
				ninthLevel.add(itemDict);
			} else {
				if (ninthLevelChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					ninthLevelChildren.put(itemDict.groupCode, arrayList);
				} else {
					ninthLevelChildren.get(itemDict.groupCode).add(itemDict);
				}
			}
		}
	}

	// 加載省份
	private static void loadProvinces(Context context, String jsonFileName) {
		// Provinces loader; also called by loadMajorProvinces, so each call replaces provinces and
		// provinceChildren with new objects.
		String[] dataArray = FileUtils.readAssetAsString(context, jsonFileName).split(";");
		provinces = new ArrayList<DictItem>();
		provinceChildren = new HashMap<Integer, ArrayList<DictItem>>();
		for (int i = 0; i < dataArray.length; i++) {
			String[] dataItem = dataArray[i].split(",");
			DictItem itemDict = new DictItem();
			itemDict.code = StringUtils.toInt(dataItem[0].trim());
			itemDict.name = dataItem[1];
			// 父 存储 code
			itemDict.groupCode = StringUtils.toInt(dataItem[2].trim());

			// Parent code 0 marks a province for the top list; every other record is filed under
			// its parent in provinceChildren.
			if (itemDict.groupCode == 0) {
				provinces.add(itemDict);
			} else {
				if (provinceChildren.get(itemDict.groupCode) == null) {
					ArrayList<DictItem> arrayList = new ArrayList<DictItem>();
					arrayList.add(itemDict);
					provinceChildren.put(itemDict.groupCode, arrayList);
				} else {
					provinceChildren.get(itemDict.groupCode).add(itemDict);
				}
			}

		}
	}

	// 加載主要省份
	private static void loadMajorProvinces(Context context, String jsonFileName) {
		// Always reloads provinces from jsonFileName first, so the major list and provinceChildren
		// come from the same parse.
		loadProvinces(context, jsonFileName);
		// 从省份列表中挑出这些code对应的项
		int[] majorProvinceCode = { 110000, 120000, 130000, 140000, 150000, 160000, 170000, 180000 };
		majorProvinces = new ArrayList<DictItem>();
		for (DictItem item : provinces) {
			for (int code : majorProvinceCode) {
				if (code == item.code) {
					majorProvinces.add(item);
					break;
				}
			}
			if (majorProvinces.size() == majorProvinceCode.length) {
				break;
			}
		}
	}
}
