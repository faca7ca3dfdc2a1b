/*
 * A base adapter that shows nothing by itself (count 0, null items and views). It offers lookups
 * that find a name by numeric id inside the raw text held in cityData, industryData and
 * positionData. Each lookup builds a regex for an object of the form {"id":N,"name":"..."} and
 * returns the first captured name, or null.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdNameLookupAdapter extends BaseAdapter {

	private Context context;

	public IdNameLookupAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	/**
	 * 地区
	 */
	public static String cityData;

	/**
	 * cityData is static, so one assignment serves every instance, and it must be set before any
	 * call. The comma after the id keeps id 1 from matching id 12. A name containing any lowercase
	 * ASCII letter does not match, so the method returns null for it.
	 */
	public String findName(int id) {
		Pattern p = Pattern.compile("\\{\"id\":" + id + ",\"name\":\"([^a-z]*)\"\\}");
		Matcher m = p.matcher(cityData);
		if (m.find()) {
			String name = m.group(1);
			return name;
		}

		return null;

	}

	/**
	 * 行业
	 */
	public String industryData;

	public String findIndustryName(int id) {
		// Unlike the other two lookups, the name may be followed by either "}" or ",", so industry
		// objects that carry more fields after the name still match.
		Pattern p = Pattern.compile("\\{\"id\":" + id + ",\"name\":\"([^a-z]*)\"[\\},]");
		Matcher m = p.matcher(industryData);
		if (m.find()) {
			String name = m.group(1);
			return name;
		}

		return null;
	}

	/**
	 * 职能
	 */
	public String positionData;

	/**
	 * Uses the same pattern as findName, but over the per-instance positionData, which must be set
	 * first.
	 */
	public String findPositionName(int id) {
		Pattern p = Pattern.compile("\\{\"id\":" + id + ",\"name\":\"([^a-z]*)\"\\}");
		Matcher m = p.matcher(positionData);
		if (m.find()) {
			String name = m.group(1);
			return name;
		}

		return null;
	}
}
