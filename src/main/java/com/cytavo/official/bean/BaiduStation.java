package com.cytavo.official.bean;

import java.util.List;

public class BaiduStation {

	/**
	 * "Point": { "y": "3932184.73", "x": "1162764.35" },
	 */
	public class Point {
		public double lat;
		public double lng;
	}

	/**
	 * { "lines": [ "6:香江门--东圃, 地铁线路" ], "stationName": "大学城南", "Point": { "y":
	 * "3932184.73", "x": "1162764.35" } },
	 */
	public class BaiduStationChild {
		/**
		 * Each entry is a route string, e.g. "6:香江门--东圃, 地铁线路" in the sample.
		 */
		public List<String> lines;
		public String stationName;
		/**
		 * Named Point like its type, matching the capitalised key in the sample.
		 */
		public Point Point;
	}

	/**
	 * 
	 * { "bikeLooks": { "total": 0, "free": 0 }, "Location": { "address":
	 * "广州市番禺区大学城南地铁站C出入口", "name": "大学城南地铁站C出入口", "coord": { "lat": "22.932968",
	 * "lon": "113.397431" } }, "BaiduStation": [ { "lines": [ "6:香江门--东圃, 地铁线路"
	 * ], "stationName": "大学城南", "Point": { "y": "3932184.73", "x": "1162764.35" } }
	 * ];
	 */
	public List<BaiduStationChild> BaiduStation;
}
