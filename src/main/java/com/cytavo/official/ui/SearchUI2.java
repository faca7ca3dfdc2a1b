/*
 * Search screen that offers one keyword field and three result tabs. The tabs are fragments inside
 * a FragmentTabHostEx whose own tab widget is hidden. A RadioGroup drives tab changes instead:
 * changTab sets mIndex and the host's current tab, then setData updates the hint and the underline
 * images and passes any non-empty keyword to that tab's fragment. If the pro or career fragment
 * cannot be found yet, a background thread waits 500 ms and tries again. Pressing the keyboard's
 * search action also sends the field's text to the current tab's fragment.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.BaseFragmentActivity;
import com.cytavo.official.R;
import com.cytavo.official.fragments.CompanyFragment;
import com.cytavo.official.fragments.Position2Fragment;
import com.cytavo.official.fragments.Pro2Fragment;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.widget.FragmentTabHostEx;

/**搜索主界面
 */
@SuppressWarnings("deprecation")
public class SearchUI2 extends BaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * These indexes match the order in which setupTabView adds the tabs and the slots of mRadios.
     */
    public static final int TAB_POSITION_INDEX = 0;
    public static final int TAB_PRO_INDEX = 1;
    public static final int TAB_CAREER_INDEX = 2;

    /**
     * Each tag serves both as the tab spec tag and as the key for finding that tab's fragment with
     * getFragmentByTag.
     */
    public static final String TAB_POSITION = "position";
    public static final String TAB_PRO = "pro";
    public static final String TAB_CAREER = "career";
    /**
     * Static, so every instance shares one field, and each onCreate points it at that screen's
     * EditText.
     */
    public static EditText addressSearch;
    ImageView del_btn;
    private ImageView postionL, practiceL, companyL;
    private Context mContext;
    private RadioButton[] mRadios;
    private RadioGroup mRadioGroup;
    private FragmentTabHostEx mTabHost;

    /**
     * The current tab index. changTab writes it, and setData, the editor listener and the delayed
     * retry threads read it.
     */
    private int mIndex = 0;

    private LinearLayout cancelLayout;

    // 实例化搜索界面
    private Position2Fragment mPosition2Fragment;
    private Pro2Fragment mPro2Fragment;

    private CompanyFragment mCompanyFragment;

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getFragmentByTag(String tag, Class<T> cls) {
        return super.getFragmentByTag(tag, cls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search2main);
        // The order matters. initViews finds mTabHost and mRadios, which setupTabView uses.
        // setData needs the tabs to exist. addListener comes last, so checking the first radio in
        // setupTabView does not call onCheckedChanged.
        mIndex = 0;
        mContext = this;
        initViews();
        setupTabView();
        setData();
        addListener();
    }

    /**
     * 初始化界面布局
     */
    private void initViews() {
        addressSearch = (EditText) findViewById(R.id.addressSearch);

        addressSearch.setHint("请输入职位或公司关键字");

        // Focus is requested both normally and from touch, so the field is the active input when
        // the screen opens.
        addressSearch.setFocusable(true);
        addressSearch.setFocusableInTouchMode(true);
        addressSearch.requestFocus();
        addressSearch.requestFocusFromTouch();

        del_btn = (ImageView) findViewById(R.id.del_btn);
        del_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text does not rerun the search; the fragments keep their last
                // results.
                addressSearch.setText("");
            }
        });

        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);

        mRadioGroup = (RadioGroup) findViewById(R.id.toast_radiogroup);
        // Holds one radio per tab, indexed by the TAB_* constants, so setupTabView can check the
        // button that matches mIndex.
        mRadios = new RadioButton[3];
        mRadios[TAB_POSITION_INDEX] = (RadioButton) findViewById(R.id.radio_postion);
        mRadios[TAB_PRO_INDEX] = (RadioButton) findViewById(R.id.radio_pro);
        mRadios[TAB_CAREER_INDEX] = (RadioButton) findViewById(R.id.radio_career);

        companyL = (ImageView) findViewById(R.id.companyL);
        postionL = (ImageView) findViewById(R.id.postionL);
        practiceL = (ImageView) findViewById(R.id.practiceL);

        addressSearch.setOnEditorActionListener(editorActionListener);
    }

    private void setData() {
        // The hint changes with the tab; the pro and career tabs share the same text.
        switch (mIndex) {
            case TAB_POSITION_INDEX:
                addressSearch.setHint("请输入职位或公司关键字");
                break;
            case TAB_PRO_INDEX:
                addressSearch.setHint("请输入关键字");
                break;
            case TAB_CAREER_INDEX:
                addressSearch.setHint("请输入关键字");
                break;
            default:
                break;
        }
        intNavRefreshView();

        // The keyword is read once here. If it is empty, no fragment is updated, so switching tabs
        // with an empty field does not search.
        final String searchKeyWorld = addressSearch.getText().toString();
        try {
            if (!TextUtils.isEmpty(searchKeyWorld)) {
                // The position tab has no null check or retry. A lookup that returns null throws,
                // and the surrounding catch ends the method without an update.
                if (mIndex == TAB_POSITION_INDEX) {
                    mPosition2Fragment = getFragmentByTag(TAB_POSITION,
                            Position2Fragment.class);
                    mPosition2Fragment.updateSearch(searchKeyWorld);

                } else if (mIndex == TAB_PRO_INDEX) {
                    mPro2Fragment = getFragmentByTag(TAB_PRO,
                            Pro2Fragment.class);
                    // The fragment may not be added yet right after a tab change. A new thread
                    // sleeps 500 ms and then looks again, and its lookup and updateSearch run on
                    // that thread.
                    if (mPro2Fragment == null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(500);
                                    // After waking, it checks the current mIndex, so if the user
                                    // changed tabs during the 500 ms, the keyword captured here
                                    // goes to the newly selected tab's fragment.
                                    if (!TextUtils.isEmpty(searchKeyWorld)) {
                                        if (mIndex == TAB_POSITION_INDEX) {
                                            mPosition2Fragment = getFragmentByTag(
                                                    TAB_POSITION,
                                                    Position2Fragment.class);
                                            if (mPosition2Fragment != null) {
                                                mPosition2Fragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        } else if (mIndex == TAB_PRO_INDEX) {
                                            mPro2Fragment = getFragmentByTag(
                                                    TAB_PRO,
                                                    Pro2Fragment.class);
                                            if (mPro2Fragment != null) {
                                                mPro2Fragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        } else if (mIndex == TAB_CAREER_INDEX) {
                                            mCompanyFragment = getFragmentByTag(
                                                    TAB_CAREER,
                                                    CompanyFragment.class);
                                            if (mCompanyFragment != null) {
                                                mCompanyFragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        }
                                    }
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                    } else {
                        mPro2Fragment.updateSearch(searchKeyWorld);
                    }
                } else if (mIndex == TAB_CAREER_INDEX) {
                    mCompanyFragment = getFragmentByTag(TAB_CAREER,
                            CompanyFragment.class);
                    if (mCompanyFragment == null) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(500);
                                    // Unlike the pro branch, this retry reads the field again
                                    // after the wait. Any text typed during the delay is therefore
                                    // included.
                                    String searchKeyWorld = addressSearch
                                            .getText().toString();

                                    if (!TextUtils.isEmpty(searchKeyWorld)) {
                                        if (mIndex == TAB_POSITION_INDEX) {
                                            mPosition2Fragment = getFragmentByTag(
                                                    TAB_POSITION,
                                                    Position2Fragment.class);
                                            if (mPosition2Fragment != null) {
                                                mPosition2Fragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        } else if (mIndex == TAB_PRO_INDEX) {
                                            mPro2Fragment = getFragmentByTag(
                                                    TAB_PRO,
                                                    Pro2Fragment.class);
                                            if (mPro2Fragment != null) {
                                                mPro2Fragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        } else if (mIndex == TAB_CAREER_INDEX) {
                                            mCompanyFragment = getFragmentByTag(
                                                    TAB_CAREER,
                                                    CompanyFragment.class);
                                            if (mCompanyFragment != null) {
                                                mCompanyFragment
                                                        .updateSearch(searchKeyWorld);
                                            }
                                        }
                                    }
                                } catch (InterruptedException e) {
                                }
                            }
                        }).start();
                    } else {
                        // When the fragment is already present, it is updated at once on the
                        // calling thread.
                        mCompanyFragment.updateSearch(searchKeyWorld);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setupTabView() {

        // Fragments are placed in realtabcontent. The built-in tab widget is hidden because
        // mRadioGroup does the tab switching.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setVisibility(View.GONE);

        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_POSITION).setIndicator(
                TAB_POSITION);
        mTabHost.addTab(tabSpec, Position2Fragment.class, null);
        tabSpec = mTabHost.newTabSpec(TAB_PRO).setIndicator(TAB_PRO);
        mTabHost.addTab(tabSpec, Pro2Fragment.class, null);
        tabSpec = mTabHost
                .newTabSpec(TAB_CAREER).setIndicator(
                        TAB_CAREER);
        mTabHost.addTab(tabSpec, CompanyFragment.class, null);

        // mIndex is 0 here, so the screen opens on the position tab with the matching radio
        // checked.
        mTabHost.setCurrentTab(mIndex);
        mRadios[mIndex].setChecked(true);
    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // changTab must run before setData so that setData reads the new mIndex.
        changTab(checkedId);
        setData();
    }

    public void changTab(int checkedId) {
        // An unknown id leaves both mIndex and the current tab as they were.
        switch (checkedId) {
            case R.id.radio_postion:
                mIndex = TAB_POSITION_INDEX;
                mTabHost.setCurrentTabByTag(TAB_POSITION);
                break;
            case R.id.radio_pro:
                mIndex = TAB_PRO_INDEX;
                mTabHost.setCurrentTabByTag(TAB_PRO);
                break;
            case R.id.radio_career:
                mIndex = TAB_CAREER_INDEX;
                mTabHost.setCurrentTabByTag(TAB_CAREER);
                break;
            default:
                break;
        }
    }

    public int getCurrentTab() {
        // Comes from the host, and normally equals mIndex because changTab updates both together.
        return mTabHost.getCurrentTab();
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Only the search action is handled. Returning false leaves the event unconsumed, so
            // the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 关闭键盘
                InputMethodManager imm = (InputMethodManager) SearchUI2.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only if the input method manager reports that it is
                // active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

                // Unlike setData, this path sends an empty keyword too and does not null-check the
                // fragment.
                String searchKeyWorld = addressSearch.getText().toString();
                if (mIndex == TAB_POSITION_INDEX) {
                    mPosition2Fragment = getFragmentByTag(TAB_POSITION,
                            Position2Fragment.class);
                    mPosition2Fragment.updateSearch(searchKeyWorld);
                } else if (mIndex == TAB_PRO_INDEX) {
                    mPro2Fragment = getFragmentByTag(TAB_PRO,
                            Pro2Fragment.class);
                    mPro2Fragment.updateSearch(searchKeyWorld);
                } else if (mIndex == TAB_CAREER_INDEX) {
                    mCompanyFragment = getFragmentByTag(TAB_CAREER,
                            CompanyFragment.class);
                    mCompanyFragment.updateSearch(searchKeyWorld);
                }
            }
            return false;
        }
    };

    private void intNavRefreshView() {
        // Exactly one underline image gets selected_line. Index 0 highlights companyL, index 1
        // highlights postionL and index 2 highlights practiceL.
        switch (mIndex) {
            case TAB_POSITION_INDEX:
                companyL.setBackgroundResource(R.drawable.selected_line);
                postionL.setBackgroundResource(R.drawable.search_moveline);
                practiceL.setBackgroundResource(R.drawable.search_moveline);

                break;
            case TAB_PRO_INDEX:
                companyL.setBackgroundResource(R.drawable.search_moveline);
                postionL.setBackgroundResource(R.drawable.selected_line);
                practiceL.setBackgroundResource(R.drawable.search_moveline);

                break;
            case TAB_CAREER_INDEX:
                companyL.setBackgroundResource(R.drawable.search_moveline);
                postionL.setBackgroundResource(R.drawable.search_moveline);
                practiceL.setBackgroundResource(R.drawable.selected_line);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close animation is set after super.onBackPressed starts finishing the activity.
        DisplayUtil.setActivityCloseAnim(this);
    }
}
