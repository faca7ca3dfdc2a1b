/*
 * Shows a job's location on a Baidu map and offers driving directions to it from the app's last
 * known position. The coordinates, address and city come from intent extras, and missing
 * coordinates default to 0. The navigate button opens the Baidu Map app through an intent URI when
 * that package is installed and the URI parses. Otherwise it opens the same route as a web page in
 * a browser. The map view receives the activity's pause, resume and destroy calls.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;

import java.net.URISyntaxException;

public class JobLocateMapActivity extends BaseCustomTitleActivity {

	MapView mapView = null;

	private BaiduMap baiduMap;

	public static final String KEY_LAT = "key_lat";

	public static final String KEY_LON = "key_lon";

	public static final String KEY_ADDR = "key_addr";

	public static final String KEY_CITYNAME = "key_cityname";

	/**
	 * Takes a package name and reports whether the package manager knows it; NameNotFoundException
	 * means the package is not installed.
	 */
	private boolean isAppInstalled(String uri) {
		try {
			getPackageManager().getPackageInfo(uri, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Double lat = getIntent().getDoubleExtra(KEY_LAT, 0);
		final Double lon = getIntent().getDoubleExtra(KEY_LON, 0);
		final String addr = getIntent().getStringExtra(KEY_ADDR);
		final String cityName = getIntent().getStringExtra(KEY_CITYNAME);

		// The SDK is initialized before setContentView because the layout holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.layout_map, "位置");
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText("导航");
		addDefine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The app route and the web route share these origin and destination parameters,
				// each given as latitude,longitude plus a display name.
				String startPoint = "origin=latlng:" + CytavoApp.currentLatitude + ","
						+ CytavoApp.currentLongitude + "|name:" + CytavoApp.currentAddress;
				String endPoint = "destination=latlng:" + lat + "," + lon
						+ "|name:" + addr;
				String shareKey = "src=YOUR_APP_SRC";
				StringBuffer intentBuffer = new StringBuffer();
				intentBuffer.append("intent://map/direction");
				intentBuffer.append("?");
				intentBuffer.append(startPoint);
				intentBuffer.append("&");
				intentBuffer.append(endPoint);
				intentBuffer.append("&");
				intentBuffer.append("mode=driving");
				intentBuffer.append("&");
				intentBuffer.append("origin_region=" + cityName);
				intentBuffer.append("&");
				intentBuffer.append("destination_region=" + cityName);
				intentBuffer.append("&");
				intentBuffer.append(shareKey);
				intentBuffer
						.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

				Intent intent = null;
				try {
					// A URISyntaxException leaves intent null, which sends the tap to the web
					// fallback below.
					intent = Intent.getIntent(intentBuffer.toString());
				} catch (URISyntaxException e) {
				}
				String pkName = "com.baidu.BaiduMap";
				if (isAppInstalled(pkName) && intent != null) {
					startActivity(intent); // 启动调用
				} else {
					// Builds the web directions query from the same route, city and driving mode,
					// adding output=html.
					StringBuffer buffer = new StringBuffer();
					String origin = startPoint;
					String destination = endPoint;
					String originRegion = "origin_region=" + cityName;
					String destinationRegion = "destination_region=" + cityName;
					String src = shareKey;
					buffer.append("http://api.map.baidu.com/direction");
					buffer.append("?");
					buffer.append(origin);
					buffer.append("&");
					buffer.append(destination);
					buffer.append("&");
					buffer.append("mode=driving");
					buffer.append("&");
					buffer.append(originRegion);
					buffer.append("&");
					buffer.append(destinationRegion);
					buffer.append("&");
					buffer.append("output=html");
					buffer.append("&");
					buffer.append("src=" + src);

					Uri uri = Uri.parse(buffer.toString());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}
		});

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng point = new LatLng(lat, lon);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.pin);
		MarkerOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// Centers the camera on the job at zoom level 15, then places the pin marker there.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(point).zoom(15)
						.build());
		baiduMap.setMapStatus(u);
		baiduMap.addOverlay(option);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets onDestroy, onPause and onResume from the activity so it can manage its
		// own resources.
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

}
