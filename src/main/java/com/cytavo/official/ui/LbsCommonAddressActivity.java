/*
 * Runs the screen where the user picks an address to hand back to the caller, either from a POI
 * keyword search in the chosen city, from the current device location, or from a server-side list
 * of saved common addresses (capped at five). The saved list is fetched on create, and save and
 * delete go through mHttpExecutor.post2; their responses come back as EventBus events filtered by
 * posterClass. Fields shared across callbacks carry the pending selection, such as
 * selectedAddress, latitude, longitude, cityName, locType and selectedIndex. Every exit path
 * finishes with RESULT_OK and the same set of extras: lat, lng, name, fromActivity, switchAddFlag,
 * cityName, cityId and locType.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cytavo.official.R;
import com.cytavo.official.adapters.PoiInfoAdapter;
import com.cytavo.official.adapters.CommonAddressAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.bean.LbsCommonAddressRequestBean;
import com.cytavo.official.bean.LbsCommonAddressResponseBean;
import com.cytavo.official.bean.LbsDelAddressBean;
import com.cytavo.official.bean.LbsDeleteCommonAddressRequestBean;
import com.cytavo.official.bean.LbsSaveCommonAddress;
import com.cytavo.official.bean.LbsshowAddressResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.location.LocationHelper;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen itself listens for clicks, for list item clicks on search suggestions, for city
 * choices from the dictionary dialog, and for delete requests raised by the history adapter.
 */
public class LbsCommonAddressActivity extends BaseCustomTitleActivity
        implements BaseDictDialog.OnDictItemClickListener, CommonAddressAdapter.DeleteListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Animation locationAnimation;
    private LinearLayout cancelLayout;
    private BaiduMap baiduMap;
    private RelativeLayout searchLayout;
    private MapView mapView = null;
    private ImageView addImage;
    private EditText searchEditText;
    private LinearLayout cityLayout;
    private TextView cityTextView;
    private ImageView deleteImage;
    private ImageView locateImage;
    private ListView historyListView;
    private ListView suggestListView;
    private CommonAddressAdapter historyAdapter;
    private PoiInfoAdapter suggestAdapter;
    /**
     * Backing list of historyAdapter; it is replaced wholesale on load, gets a new entry at index
     * 0 after a save, and loses an entry at selectedIndex after a delete.
     */
    private ArrayList<LbsshowAddressResponseBean.CommonAddress> commonAddresses = new ArrayList<LbsshowAddressResponseBean.CommonAddress>();//存放历史常用地址
    /**
     * Backing list of suggestAdapter, holding only the POIs from the last search result whose city
     * matches cityName.
     */
    private ArrayList<PoiInfo> searchResults = new ArrayList<PoiInfo>();//存放搜索结果
    private View overlayView;
    private PoiSearch poiSearch = null;
    private String searchKeyword;
    private List<PoiInfo> poiList;
    private double longitude, latitude;
    private Button actionButton;
    private int cityId;
    private String cityName; // 默认城市
    private RelativeLayout historyLayout;
    /**
     * Shared by the search-pick, location and save paths, so the save response reads whatever was
     * last written here.
     */
    private String selectedAddress; // 选定的地址

    /**
     * Set by onDelete and read both when the delete request is built and when the delete response
     * removes the row, so both refer to the same entry.
     */
    private int selectedIndex; // 选定的地址索引
    /**
     * True only after the add icon is tapped and the list has room. It makes a picked suggestion
     * get saved while the screen stays open, instead of the screen returning the address.
     */
    private Boolean isAddMode = false;
    private int switchAddFlag = 0;
    private LinearLayout locateLayout;
    /**
     * Set only by the locate button, so location events caused elsewhere update the city but never
     * close this screen.
     */
    private Boolean returnOnLocate = false; // 定位后是否返回地址
    /**
     * Copies of per-user prompt counters from AppPreferences; each save prompt is offered only
     * while its counter is below 3.
     */
    private int saveCount;
    private int addCount;
    private int locationSaveCount;
    /**
     * Cleared when a picked suggestion matches an existing saved address by text, which keeps the
     * save response from inserting a duplicate row.
     */
    private boolean shouldAddToList = true;
    private BDLocationReceivedEvent lastLocationEvent;
    /**
     * Cleared when the located street matches a saved address, which suppresses the save prompt in
     * the location handler.
     */
    private boolean isNewAddress = true;

    private boolean gpsEnabled;

    /**
     * Gate for the location event handler: only events arriving while this is true are acted on,
     * and the handler resets it after one event.
     */
    private boolean locating; // 定位中

    private ImageView remainderImage;

    /**
     * Sent back as the locType extra: 0 for the located address, 1 once the search box is tapped,
     * 2 for a saved address.
     */
    private int locType = 0; //常用地址类型 0: 定位地址 1:输入地址 2：常用地址

    AppPreferences preferences;


    /**
     * Drops a trailing "市" so the name can be matched by substring against POI city fields, e.g.
     * "上海市" becomes "上海". A null name becomes an empty string, which later makes search results
     * count as not found.
     */
    private String formatCityName(String name) {
        if (name != null && name.endsWith("市")) {
            return name.substring(0, name.length() - 1);
        } else {
            return name != null ? name : "";
        }
    }


    /**
     * Returns early when no view has focus or the focused view has no window token, because
     * hideSoftInputFromWindow needs a token to act on.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (getCurrentFocus() == null) {
                return;
            }
            if (getCurrentFocus().getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Binds views and adapters, reads the location prompt counter, and starts the first-visit
     * hint. It must run before loadCityName and bindListeners, which use the views set here.
     */
    private void initView() {
        remainderImage =  (ImageView) findViewById(R.id.icon_remainder);

        // Read once here and again after returning from system location settings; the locate
        // button branches on this value.
        gpsEnabled = Settings.Secure.isLocationProviderEnabled(getContentResolver(),
                LocationManager.GPS_PROVIDER);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);

        preferences = AppPreferences.getInstance(mContext.getApplicationContext());

        // Read once when the screen opens; later increments go to preferences only.
        locationSaveCount = preferences.getDingWeiChangAddressNumber();


        cityLayout = (LinearLayout) findViewById(R.id.type_btn);
        addImage = (ImageView) findViewById(R.id.icon_add);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        // Shared by every keystroke's search and released in onDestroy.
        poiSearch = PoiSearch.newInstance();
        deleteImage = (ImageView) findViewById(R.id.del_btn);
        overlayView = findViewById(R.id.meng_ceng);
        cityTextView = (TextView) findViewById(R.id.type_tx);
        locateImage = (ImageView) findViewById(R.id.dingweiImageview);
        historyLayout = (RelativeLayout) findViewById(R.id.history_address);
        locateLayout = (LinearLayout) findViewById(R.id.dingweiLinearlayout);
        searchEditText = (EditText) findViewById(R.id.search_content);
        historyListView = (ListView) findViewById(R.id.history_address_listview);
        suggestListView = (ListView) findViewById(R.id.suggest_listview);
        historyAdapter = new CommonAddressAdapter(mContext, commonAddresses);
        historyListView.setAdapter(historyAdapter);
        suggestAdapter = new PoiInfoAdapter(mContext, searchResults);
        suggestListView.setAdapter(suggestAdapter);


        locationAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_indeterminate_req_location);
        LinearInterpolator lin = new LinearInterpolator();
        locationAnimation.setInterpolator(lin);
        // Needs preferences and remainderImage, both assigned above.
        playLocateAnimation(); // 首次进入时播放提示动画
        hideInputMethod(); // 初始时隐藏输入法

        // 使用延时器，5秒隐藏相关提示
        Handler handler = new Handler();
        Runnable runnable =  new Runnable() {
            @Override
            public void run() {
                remainderImage.setVisibility(View.GONE);
            }
        };
        // The hint image is hidden after 5000 ms whether or not the first-visit animation played.
        handler.postDelayed(runnable, 5000);//延迟5秒执行

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request code 1002 matches the settings screen started from the location dialog. GPS
            // state is re-read and a location is requested, so the user gets a position even if
            // GPS is still off.
            case 1002:
                gpsEnabled = Settings.Secure.isLocationProviderEnabled(getContentResolver(),
                        LocationManager.GPS_PROVIDER);
                // 从GPS设置返回后强制定位
                locating = true; // 修改为定位状态
                LocationHelper.getInstance(mContext.getApplicationContext()).requestLocation(); // 执行定位
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Hides the dimming overlay before the normal back handling closes the screen.
        overlayView.setVisibility(View.GONE);
        super.onBackPressed();
    }

    /**
     * 控件点击触发API
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.type_btn: // 城市切换
                // switchAddFlag is set to 1 by every selection path and is echoed to the caller as
                // an extra.
                switchAddFlag = 1;
                showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY_LBS, "城市", true);
                break;
            case R.id.icon_add:// 添加常用地址
                isAddMode = true;
                // Five is the cap on saved addresses; the same limit gates the save prompts and
                // the add-mode save.
                if (commonAddresses.size() >= 5) {
                    Toast.makeText(mContext, "地址数量已达上限", Toast.LENGTH_SHORT).show();
                    hideInputMethod();
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggling rather than showing the keyboard; paired with requestFocus so input
                    // goes to the search box.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.del_btn:
                // Clearing the text fires afterTextChanged, which restores the history list and
                // overlay.
                searchEditText.setText("");
                break;
            case R.id.meng_ceng:
                overlayView.setVisibility(View.GONE);
                hideInputMethod();
                break;
            case R.id.search_content:// 定位、输入切换


                // Tapping the search box switches to typed-address mode and leaves add mode, so a
                // picked suggestion returns to the caller instead of being saved in place.
                locType = 1;
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_enter_pv));
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                searchEditText.requestFocusFromTouch();
                overlayView.setVisibility(View.VISIBLE);
                isAddMode = false;
                break;
            case R.id.cancelLayout:
                finish();
                break;
            case R.id.dingweiLinearlayout://定位当前地址
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_gps_pv));
                isAddMode = false;
                switchAddFlag = 1;
                // cityId 0 is the same code onDictItemClick treats as "不限", so a located address
                // is returned without a specific city code.
                cityId = 0;
                locType = 0;
                returnOnLocate = true;
                // With GPS off, the dialog offers settings or a plain location request; either way
                // the location handler later receives the result.
                if (gpsEnabled) {
                    LocationHelper.getInstance(mContext.getApplicationContext()).requestLocation();
                    locating = true;
                    locateImage.startAnimation(locationAnimation);
                } else {
                    showLocationSettingsDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before the layout is inflated, since the layout may contain
        // map views.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.lbs_layout_change_address);

        // Order matters: views first, then the caller's city, then listeners, then the
        // saved-address request whose response fills historyAdapter.
        initView();
        loadCityName();
        bindListeners();
        requestCommonAddresses();
    }

    @Override
    protected void onDestroy() {
        // Releases the PoiSearch instance created in initView.
        poiSearch.destroy();
        super.onDestroy();
    }

    /*
     * 监听城市对话框选项
     */
    @Override
    public void onDictItemClick(DictItem item) {
        // Code 0 stands for no city restriction and shows "不限". That value in cityName makes the
        // suggestion filter accept every POI that has a city.
        cityId = item.code;
        if (cityId == 0) {
            cityTextView.setText("不限");
            cityName = "不限";
        } else {
            cityTextView.setText(item.name);
            cityName = item.name;
        }

    }

    /*
     * 删除常用地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsDelAddressBean jsonBean) {
        // Delete response. The posterClass check ignores responses to requests sent by other
        // screens.
        if (jsonBean != null) {
            Class<?> cls = jsonBean.requestParams.posterClass;
            if (LbsCommonAddressActivity.class == cls) {
                closeLoadingDialog();
                if (jsonBean.code == 0) {
                    if (commonAddresses.size() > 0) {
                        // Removes the row chosen in onDelete; on a failure code the list is left
                        // as it was and a toast is shown.
                        commonAddresses.remove(selectedIndex);
                        historyAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*
     * 选中地址操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a suggestion copies its name and coordinates into the shared selection fields,
        // then either saves it (add mode), offers a save prompt, or returns it directly.
        switchAddFlag = 1;

        selectedAddress = searchResults.get(position).name;
        longitude = searchResults.get(position).location.longitude;
        latitude = searchResults.get(position).location.latitude;

        searchEditText.setText(selectedAddress);
        // Both counters are read from preferences at click time, unlike locationSaveCount.
        saveCount = preferences.getChangAddressNumber();
        addCount = preferences.getDingWeiChangAddressNumberAdd();

        // 判断选中地址是否已经存在于列表中
        for (int i = 0; i < commonAddresses.size(); i++) {
            // The match is on address text only, so the same name at other coordinates also counts
            // as existing.
            if (selectedAddress.equals(commonAddresses.get(i).address)) {
                shouldAddToList = false;
            }
        }
        if (isAddMode) {

            // In add mode the add counter is incremented on every pick, even when the list is full
            // and nothing is saved.
            preferences.setDingWeiChangAddressNumberAdd(addCount + 1);

            if (commonAddresses.size() < 5) {
                historyLayout.setVisibility(View.VISIBLE);
                suggestListView.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                overlayView.setVisibility(View.GONE);
                saveCommonAddress(); // 保存到服务器，并更新界面
            }
        } else {
            // 提示保存的次数少于三次，且常用地址少于五个
            if (saveCount < 3 && commonAddresses.size() < 5) {

                // The prompt counter is bumped before the dialog shows, so dismissing the dialog
                // still uses up one of the three prompts.
                preferences.setChangAddressNumber(saveCount+1);

                // The positive button ("以后再说") returns the pick without saving; the negative
                // button ("保存") saves first, and the save response then returns the pick.
                try {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("保存为常用地址方便下次使用？");
                    dialog.setPositiveButton("以后再说", new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();

                            Intent resultData = new Intent();
                            resultData.putExtra("lat", latitude);
                            resultData.putExtra("lng", longitude);
                            resultData.putExtra("name", selectedAddress);
                            resultData.putExtra("fromActivity", 1);
                            resultData.putExtra("switchAddFlag", switchAddFlag);
                            resultData.putExtra("cityName", cityName);
                            resultData.putExtra("cityId", cityId);
                            resultData.putExtra("locType", locType);

                            setResult(Activity.RESULT_OK, resultData);

                            finish();
                        }
                    });
                    dialog.setNegativeButton("保存", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            saveCommonAddress();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }

            } else { // 不能保存常用地址
                // Used after three prompts or when five addresses exist: the pick is returned
                // without asking.
                Intent resultData = new Intent();
                resultData.putExtra("lat", latitude);
                resultData.putExtra("lng", longitude);
                resultData.putExtra("name", selectedAddress);
                resultData.putExtra("fromActivity", 1);
                resultData.putExtra("switchAddFlag", switchAddFlag);
                resultData.putExtra("cityName", cityName);
                resultData.putExtra("cityId", cityId);
                resultData.putExtra("locType", locType);

                setResult(Activity.RESULT_OK, resultData);

                finish();
            }
        }
    }

    // 加载城市名称数据
    private void loadCityName() {
        // Without a "cityName" extra this is null, so searches report not found until a city is
        // chosen or located.
        cityName = getIntent().getStringExtra("cityName");
        cityTextView.setText(cityName);
    }

    /**
     * 首次进入时播放提示动画
     */
    private void playLocateAnimation() {
        // The preference flag is reset before the animation starts, so the hint plays only on the
        // first visit.
        if (preferences.isFirstSwipeLbsCommonAddress()) {
            preferences.resetFirstSwipeLbsCommonAddress();
            AnimationSet locateCommonAddressAnim = (AnimationSet) AnimationUtils
                    .loadAnimation(mContext, R.anim.lbs_commonaddress_scale);

            remainderImage.setAnimation(locateCommonAddressAnim);
            locateCommonAddressAnim.start();
        } else {
            remainderImage.setVisibility(View.GONE);
        }

    }

    /**
     * 获得常用地址
     */
    private void requestCommonAddresses() {
        // The loading dialog stays up until the list response arrives in
        // onEventMainThread(LbsshowAddressResponseBean).
        showLoadingDialog();
        LbsCommonAddressRequestBean reqBean = new LbsCommonAddressRequestBean();
        RequestOptions options = new RequestOptions();
        // Posting with this screen as poster stamps the response's requestParams.posterClass,
        // which the event handlers compare against.
        mHttpExecutor.post2(ApiUrls.commonAddressListUrl, reqBean, LbsshowAddressResponseBean.class, this,
                options);
    }

    /**
     * 保存常用地址
     */
    private void saveCommonAddress() {
        // Sends whatever selection fields were last set by a suggestion pick or a location fix;
        // the response handler reads the same fields again to build the new list row.
        showLoadingDialog();
        LbsSaveCommonAddress reqBean = new LbsSaveCommonAddress();
        reqBean.address = selectedAddress;
        // BigDecimal.valueOf uses the double's shortest decimal string, e.g. 31.2304 stays 31.2304
        // instead of a long binary expansion.
        reqBean.lat = BigDecimal.valueOf(latitude);
        reqBean.lng = BigDecimal.valueOf(longitude);
        reqBean.cityName = cityName;
        RequestOptions options = new RequestOptions();
        mHttpExecutor.post2(ApiUrls.saveCommonAddressUrl, reqBean, LbsCommonAddressResponseBean.class, this, options);
    }

    /**
     * 绑定界面控件监听器
     */
    private void bindListeners() {
        // Several of these views route to the shared onClick switch; the history list and text
        // watcher have their own listeners below.
        cityLayout.setOnClickListener(this);
        addImage.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        suggestListView.setOnItemClickListener(this);
        locateLayout.setOnClickListener(this);
        historyAdapter.setDeleteListener(this);

        searchEditText.setOnEditorActionListener(editorActionListener);

        // Choosing a saved address returns its stored coordinates and city name right away, with
        // no save prompt. The cityId sent is the current field, not a value stored with the
        // address.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.LBS_switch_address_common_pv));
                switchAddFlag = 1;
                locType = 2;

                searchEditText.setText(commonAddresses.get(position).address);

                android.content.Intent result = new android.content.Intent();
                result.putExtra("name", commonAddresses.get(position).address);
                result.putExtra("lat", commonAddresses.get(position).lat);
                result.putExtra("lng", commonAddresses.get(position).lng);
                result.putExtra("fromActivity", 1);
                result.putExtra("locType", locType);
                result.putExtra("switchAddFlag", switchAddFlag);
                result.putExtra("cityName", commonAddresses.get(position).cityName);
                result.putExtra("cityId", cityId);

                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        searchEditText.setOnClickListener(this);
        // Each text change re-runs the city search, and empty text brings back the overlay and
        // history list.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The overlay reappears as soon as the box is or becomes empty, before
                // afterTextChanged decides the list visibility.
                if (s.length() == 0) {
                    overlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 0) {
                    overlayView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                switchAddFlag = 1;
                // Spaces are stripped only to decide which list to show. For example "  " counts
                // as empty, so history is shown, yet the search below still sends the raw text.
                searchKeyword = s.toString().replace(" ", "");
                if (searchKeyword.length() > 0) {
                    deleteImage.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    suggestListView.setVisibility(View.VISIBLE);
                } else {

                    historyLayout.setVisibility(View.VISIBLE);
                    suggestListView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                }

                // 根据城市检索
                PoiCitySearchOption option = new PoiCitySearchOption();
                // The search city comes from the displayed label, which can keep a "市" suffix,
                // while results are filtered with cityName, from which it is stripped.
                option.city(cityTextView.getText().toString()); // 城市名称
                option.keyword(s.toString());
                // Up to 50 POIs are requested per search, and only those that pass the city filter
                // below are kept.
                option.pageCapacity(50);
                poiSearch.searchInCity(option);

                // The listener is replaced on every keystroke; each one writes into the same
                // searchResults list.
                poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                            Toast.makeText(LbsCommonAddressActivity.this, "抱歉，未找到结果",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        // A null result, a not-found error, or an empty cityName clears the
                        // suggestions and shows a toast.
                        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND || TextUtils.isEmpty(cityName)) {
                            Toast.makeText(LbsCommonAddressActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
                            searchResults.clear();
                            suggestAdapter.notifyDataSetChanged();
                            return;
                        }
                        // The list is cleared before refilling, so the suggestions always reflect
                        // only the latest response.
                        poiList = result.getAllPoi();
                        searchResults.clear();
                        if (poiList != null && poiList.size() > 0) {
                            for (PoiInfo poi : poiList) {
                                String poiAddCity = poi.city;
                                // A POI without a city is always dropped. Otherwise it is kept
                                // when cityName is "不限" or is contained in the POI's city, e.g.
                                // "上海" matches "上海市".
                                if (poiAddCity != null && ("不限".equals(cityName) || poiAddCity.contains(cityName))) {
                                    searchResults.add(poi);
                                }
                            }
                        }
                        suggestAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult arg0) {

                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
                    }
                });
            }

        });
    }

    /**
     * 删除对话框
     */
    private void showDeleteConfirm() {

        try {
            // Only the negative button ("确定") sends the delete; the other button just closes the
            // dialog.
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除该地址吗？");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.setNegativeButton("确定", false,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            showLoadingDialog();
                            RequestOptions options = new RequestOptions();
                            LbsDeleteCommonAddressRequestBean bean = new LbsDeleteCommonAddressRequestBean();
                            // Reads the row picked in onDelete; the response handler removes that
                            // same index.
                            bean.id = commonAddresses.get(selectedIndex).id;
                            mHttpExecutor.post2(ApiUrls.deleteCommonAddressUrl, bean, LbsDelAddressBean.class,
                                    LbsCommonAddressActivity.this, options);
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }


    }

    /**
     * 显示定位提示对话框
     */
    private void showLocationSettingsDialog() {

        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            // Touches outside are ignored so the user must pick one of the two actions.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("打开“定位服务”来允许“示");
            dialog.setMessage("例”确定您的位置");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Dismissing still requests a location, so the handler can deliver a
                            // non-GPS fix and return it, because returnOnLocate was already set.
                            locating = true; // 修改为定位状态
                            LocationHelper.getInstance(mContext.getApplicationContext()).requestLocation(); // 开启定位
                        }
                    });
            dialog.setNegativeButton("设置", false,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                            try {
                                // Request code 1002 brings control back to onActivityResult. If no
                                // settings screen exists the exception is swallowed and no
                                // location is requested.
                                startActivityForResult(intent, 1002);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /*
     * 键盘上的搜索键
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 处理搜索事件
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The cursor is moved to the end of the trimmed text, e.g. "abc " puts it after
                // "c".
                String comment = searchEditText.getText().toString().trim();
                searchEditText.setSelection(comment.length());
            }
            // Returning false lets the default editor action handling run as well.
            return false;
        }
    };


    @Override
    public void onDelete(int pos) {
        // Stored first because the dialog's confirm callback and the later response both read it.
        selectedIndex = pos;
        showDeleteConfirm();

    }

    /*
     * 切换城市对话框
     */
    private void showDictDialog(IDictDialog.DictDialogType type,
                                DictDataManager.DictType dictType, String title, boolean addUnlimitedItem) {
        // The addUnlimitedItem argument is not passed on; the dialog comes only from the type and
        // dictionary type.
        IDictDialog dialog = DictDialogFactory.create(type,
                mContext, dictType);
        dialog.setTitle(title);
        dialog.setOnItemClickListener(this);
        dialog.show();
    }

    /*
     * 更新历史常用地址列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsshowAddressResponseBean jsonBean) {
        // Replaces the whole list with the server's list, which also covers a reload after other
        // changes.
        if (jsonBean != null) {
            Class<?> cls = jsonBean.requestParams.posterClass;
            if (LbsCommonAddressActivity.class == cls) {
                closeLoadingDialog();
                commonAddresses.clear();
                commonAddresses.addAll(jsonBean.data.addressList);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 定位地址请求回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {
        // Location events are handled only while locating is set, so fixes meant for other screens
        // are ignored here.
        if (event != null && event.location != null) {
            // 百度定位
            if (locating) {

                // With no city in the fix, the label shows "定位失败" and nothing is returned or
                // saved.
                if (null != event.location.getCity()) {
                    // The stripped name feeds the search filter and the result extras, while the
                    // label shows the raw city.
                    cityName = formatCityName(event.location.getCity());
                    cityTextView.setText(event.location.getCity());

                    // The fix is copied into the shared selection fields so that a later save
                    // stores this location.
                    longitude = event.location.getLongitude();
                    latitude = event.location.getLatitude();
                    // The street is used as the address name; the match below skips a null street,
                    // which leaves the address counted as new.
                    selectedAddress = event.location.getStreet();
                    // 判断当前定位地址是否已经存在于列表中
                    for (int i = 0; i < commonAddresses.size(); i++
                            ) {
                        if (selectedAddress != null && selectedAddress.equals(commonAddresses.get(i).address)) {
                            isNewAddress = false;
                        }
                    }
                    // The save prompt appears only when fewer than 3 prompts have been used, fewer
                    // than five addresses exist, the locate button started the request, and the
                    // street is not already saved.
                    if (locationSaveCount < 3 && commonAddresses.size() < 5 && returnOnLocate && isNewAddress) {

                        // Incremented in preferences before the dialog shows; the in-memory
                        // locationSaveCount is left unchanged.
                        preferences.setDingWeiChangAddressNumber(locationSaveCount + 1);


                        try {
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle("提示");
                            dialog.setMessage("保存为常用地址方便下次使用？");
                            dialog.setPositiveButton("以后再说", new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();

                                    Intent resultData = new Intent();
                                    resultData.putExtra("lat", latitude);
                                    resultData.putExtra("lng", longitude);
                                    resultData.putExtra("name", selectedAddress);
                                    resultData.putExtra("cityName", cityName);
                                    resultData.putExtra("fromActivity", 1);
                                    resultData.putExtra("switchAddFlag", 1);
                                    resultData.putExtra("cityId", cityId);
                                    resultData.putExtra("locType", locType);

                                    setResult(Activity.RESULT_OK, resultData);
                                    finish();
                                }
                            });
                            dialog.setNegativeButton("保存", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                    saveCommonAddress();
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.saveCrashLog(e);
                        }

                    } else if (returnOnLocate) {
                        // Used when no prompt is due; the fix is returned straight away with
                        // switchAddFlag fixed at 1.
                        Intent intent = new Intent();
                        intent.putExtra("lat", event.location.getLatitude());
                        intent.putExtra("lng", event.location.getLongitude());
                        intent.putExtra("name", event.location.getStreet());
                        intent.putExtra("fromActivity", 1);
                        intent.putExtra("switchAddFlag", 1);
                        intent.putExtra("cityName", cityName);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("locType", locType);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else { // 防止定位失败，不能加载城市
                    cityTextView.setText("定位失败");
                }

                // Reset whether or not a city was found, so the next event is ignored until
                // another request sets the flag.
                locating = false;// 使用后清空定位状态
                locateImage.clearAnimation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsCommonAddressResponseBean jsonBean) {
        // Save response for both add mode and the save prompts.
        if (jsonBean != null) {
            Class<?> cls = jsonBean.requestParams.posterClass;
            if (LbsCommonAddressActivity.class == cls) {
                closeLoadingDialog();
                if (jsonBean.code == 0) {

                    // The new row is built from the current selection fields plus the
                    // server-assigned id.
                    LbsshowAddressResponseBean.CommonAddress commonaddress = new LbsshowAddressResponseBean().new CommonAddress();
                    commonaddress.address = selectedAddress;
                    commonaddress.lat = latitude;
                    commonaddress.lng = longitude;
                    commonaddress.id = jsonBean.data.id;
                    commonaddress.cityName = cityName;
                    // 如果是未添加过的常用地址才添加到列表中
                    if (shouldAddToList) {
                        // Inserted at the top so the latest save shows first; skipped when the
                        // address text was already in the list.
                        commonAddresses.add(0, commonaddress);
                        historyAdapter.notifyDataSetChanged();
                    }

                    // In add mode the screen stays open for further picks; otherwise the saved
                    // address is returned to the caller.
                    if (!isAddMode) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("lat", latitude);
                        resultIntent.putExtra("lng", longitude);
                        resultIntent.putExtra("name", selectedAddress);
                        resultIntent.putExtra("cityId", cityId);
                        resultIntent.putExtra("fromActivity", 1);
                        resultIntent.putExtra("switchAddFlag", switchAddFlag);
                        resultIntent.putExtra("cityName", cityName);
                        resultIntent.putExtra("locType", locType);

                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                } else {
                    // On failure, resultCode 3 shows the duplicate-address toast and 2 shows the
                    // save-failed toast; other codes show nothing.
                    int resultCode = jsonBean.data.resultCode;
                    if (resultCode == 3) {
                        Toast.makeText(mContext, "已存在重复地址", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

}
