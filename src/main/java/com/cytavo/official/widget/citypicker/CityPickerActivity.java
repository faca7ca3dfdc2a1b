/*
 * Lets the user pick a city from a list that typing can filter, then returns the chosen NewCity to
 * the caller under "picked_city" with RESULT_OK. Every text change queries the database manager,
 * and showCities rebuilds the list from the result. shownCities and the adapter are filled in the
 * same order, so a clicked row position can index shownCities directly.
 */
package com.cytavo.official.widget.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.widget.citypicker.db.CityDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：搜索框与城市列表，点击城市后以"picked_city"返回
 */
public class CityPickerActivity extends Activity {

    private CityDBManager dbManager;
    private ArrayAdapter<String> adapter;
    private final List<NewCity> shownCities = new ArrayList<NewCity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        // This is the shared manager instance; its allList supplies the unfiltered list.
        dbManager = CityDBManager.getInstance(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes shownCities directly because both lists are rebuilt together
                // with the same entries.
                data.putExtra("picked_city", shownCities.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        EditText searchInput = (EditText) findViewById(R.id.city_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit; whatever searchCity returns goes to showCities,
                // where null means show all cities.
                showCities(dbManager.searchCity(s.toString()));
            }
        });
        // The initial fill shows every city.
        showCities(null);
    }

    /** @param cities 搜索结果，null 时显示全部城市 */
    private void showCities(List<NewCity> cities) {
        // The list is cleared before refilling, so an old result never mixes with a new one.
        shownCities.clear();
        for (NewCity city : cities != null ? cities : dbManager.allList) {
            // "当前"、"热门"为索引标题，不是城市
            if (city.id != 0) {
                shownCities.add(city);
            }
        }
        // The adapter gets one name per kept city, in the same order, so row positions stay
        // aligned with shownCities.
        adapter.clear();
        for (NewCity city : shownCities) {
            adapter.add(city.name);
        }
    }
}
