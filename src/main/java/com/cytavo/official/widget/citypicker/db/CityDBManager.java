/*
 * Loads the city list from a text asset and keeps two lists: every listed city after the "当前" and
 * "热门" header entries, and the hot cities. getInstance keeps one shared manager, whose constructor
 * loads the lists at once. searchCity filters the already loaded allList, so it needs a prior
 * load. Both the load and the search sort by the first character of each entry's pinyin.
 */
package com.cytavo.official.widget.citypicker.db;

import android.content.Context;

import com.cytavo.official.bean.NewCity;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityDBManager {

	private Context mContext;

	/**
	 * Rebuilt by every getAllCities call; holds the two header entries plus each city whose flag
	 * is not 0.
	 */
	public List<NewCity> allList;
	/**
	 * Cities whose flag is exactly 1; these also appear in allList.
	 */
	public List<NewCity> hotCity;
	public static CityDBManager cityDBManager;

	public CityDBManager(Context context) {
		mContext = context;
		getAllCities();
	}

	/**
	 * The first caller's context is kept; later calls get the same instance whatever context they
	 * pass.
	 */
	public static CityDBManager getInstance(Context context) {
		if (cityDBManager == null) {
			cityDBManager = new CityDBManager(context);
		}
		return cityDBManager;
	}

	public List<NewCity> getAllCities() {

		allList = new ArrayList<NewCity>();
		hotCity = new ArrayList<NewCity>();
		allList.add(0, new NewCity("当前", "0"));
		allList.add(1, new NewCity("热门", "1"));
		// The asset holds records split by ";", each with the fields
		// id,name,flag,pinyin,pinyinShort; "5,Name,1,abc,a" becomes a hot city listed in both
		// lists.
		String str = FileUtils.readAssetAsString(mContext,
				StoragePaths.NEW_CITY_DICT);
		String[] strArray = str.split(";");
		NewCity city;
		String[] subArray;
		for(int i=0;i<strArray.length;i++){
			subArray= strArray[i].split(",");
			city=new NewCity();
			city.id = StringUtils.toInt(subArray[0].trim());
			city.name = subArray[1];
			city.flag = StringUtils.toInt(subArray[2].trim());
			city.pinyin = subArray[3];
			city.pinyinShort = subArray[4];
			// A flag of 1 puts the city in both lists, 0 leaves it out of both, and any other
			// value puts it only in allList.
			if(city.flag==1){
				hotCity.add(city);
			}
			if(city.flag!=0){
				allList.add(city);
			}
		}
		// Collections.sort is stable, so entries sharing a first pinyin character keep their file
		// order.
		Collections.sort(allList, new CityComparator());
		return allList;
	}

	/**
	 * 按拼音首字母排序
	 * 
	 */
	private class CityComparator implements Comparator<NewCity> {
		@Override
		public int compare(NewCity lhs, NewCity rhs) {
			// Only the first character is compared, so "bei" and "bo" count as equal and keep
			// their earlier order.
			String a = lhs.getPinyin().substring(0, 1);
			String b = rhs.getPinyin().substring(0, 1);
			int flag = a.compareTo(b);
			return flag;
		}
	}

	public List<NewCity> searchCity(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			return null;
		}
		// The keyword is checked again after filtering, because filtering can leave it empty; both
		// empty cases return null, not an empty list.
		keyword = TextLimitHelper.filterText(keyword);
		if (StringUtils.isEmpty(keyword)) {
			return null;
		}
		List<NewCity> results = new ArrayList<NewCity>();
		if (!allList.isEmpty()) {
			for (int i = 0; i < allList.size(); i++) {
				String pinyin = allList.get(i).pinyin;
				String pinyinShort = allList.get(i).pinyinShort;
				if (!StringUtils.isEmpty(pinyin)
						&& !StringUtils.isEmpty(pinyinShort)) {

					// A case-sensitive substring match on either the full or the short pinyin adds
					// the city; entries missing either field are skipped.
					if (pinyin.contains(keyword)
							|| pinyinShort.contains(keyword)) {
						results.add(allList.get(i));
					}
				}
			}
		}
		Collections.sort(results, new CityComparator());
		return results;
	}

}
