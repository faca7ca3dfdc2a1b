/*
 * Hosts the question-and-answer section as a tab screen. A FragmentTabHostEx with its tab widget
 * hidden holds a homepage tab (QuestionAnswerFragment) and a profile tab (MyProfileFragment),
 * switched through a RadioGroup. The questions image opens ZdAskQuestionsToPersonActivity instead
 * of showing a tab. A static instance lets other code reach the screen. onNewIntent can bring the
 * homepage tab forward and choose its question or answer sub-tab.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.fragments.MyProfileFragment;
import com.cytavo.official.fragments.QuestionAnswerFragment;
import com.cytavo.official.widget.FragmentTabHostEx;

public class ZhiDaMainActivity extends BaseCustomTitleActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final String TAG_HOMEPAGE = "zdhomepage";
    public static final String TAG_QUESTIONS = "zdquestions";
    public static final String TAG_ME = "zdme";
    public FragmentTabHostEx tabHost;
    private RadioGroup tabRadioGroup;
    private RadioButton homeRadio;
    private RadioButton questionsRadio;
    private RadioButton meRadio;
    private ImageView questionsImage;
    private RadioButton[] tabButtons;
    private int tabIndex = 0;

    private RelativeLayout rootLayout;

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        tabHost = (FragmentTabHostEx) findViewById(R.id.tab_host);
        questionsImage = (ImageView) findViewById(R.id.zd_questions_image);
        tabRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        homeRadio = (RadioButton) findViewById(R.id.zd_homepage);
        questionsRadio = (RadioButton) findViewById(R.id.zd_questions);
        meRadio = (RadioButton) findViewById(R.id.zd_me);
        setupTabs();
    }

    /**
     * Joins the external storage root, "/appdata/", the uid from CytavoApp and "/sound/". For
     * example, a uid of 42 gives "<root>/appdata/42/sound/".
     */
    public static String getSoundDirectory() {
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getPath())
                .append("/appdata/").append(CytavoApp.getUid()).append("/sound/");
        return builder.toString();
    }

    /**
     * Set in onCreate; onDestroy does not reset it, so it points to the most recently created
     * screen.
     */
    private static ZhiDaMainActivity instance;

    public static ZhiDaMainActivity getInstance() {
        return instance;
    }

    private void bindListeners() {
        tabRadioGroup.setOnCheckedChangeListener(this);
        questionsImage.setOnClickListener(this);
    }

    /**
     * Only two tabs are added for three radio buttons. The questions radio has no tab, and
     * onCheckedChanged handles only the homepage and me ids.
     */
    private void setupTabs() {
        tabButtons = new RadioButton[] {
                homeRadio, questionsRadio, meRadio
        };
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        tabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec homeTab = tabHost.newTabSpec(TAG_HOMEPAGE).setIndicator(TAG_HOMEPAGE);
        tabHost.addTab(homeTab, QuestionAnswerFragment.class, null);
        TabHost.TabSpec meTab = tabHost.newTabSpec(TAG_ME).setIndicator(TAG_ME);
        tabHost.addTab(meTab, MyProfileFragment.class, null);
        // tabIndex is 0, so the homepage radio starts checked. bindListeners runs after this, so
        // this check does not reach onCheckedChanged.
        tabButtons[tabIndex].setChecked(true);
    }

    /**
     * Sub-tab choice from the last onNewIntent: 1 picks the question tab, 2 the answer tab, and -1
     * means the extra was absent.
     */
    private int secondIndex;

    /**
     * Switches to the homepage tab, checks its radio, then picks the homepage fragment's sub-tab.
     * The sub-tab step is skipped when getFragmentByTag returns null.
     */
    public void refreshHomepageTab() {
        tabHost.setCurrentTabByTag(TAG_HOMEPAGE);
        int currentTabIndex = tabHost.getCurrentTab();
        if (currentTabIndex < tabButtons.length) {
            // The homepage tab was added first, so its radio is tabButtons[0].
            tabButtons[0].setChecked(true);
        }

        QuestionAnswerFragment fragment = getFragmentByTag(TAG_HOMEPAGE,
                QuestionAnswerFragment.class);
        if (fragment != null) {
            if (secondIndex == 2) {
                fragment.selectAnswerTab();
            } else if (secondIndex == 1) {
                fragment.selectQuestionTab();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.zd_homepage:
                tabHost.setCurrentTabByTag(TAG_HOMEPAGE);
                break;
            case R.id.zd_me:
                tabHost.setCurrentTabByTag(TAG_ME);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zd_questions_image:
                Intent questionIntent = new Intent(ZhiDaMainActivity.this,
                        ZdAskQuestionsToPersonActivity.class);
                startActivity(questionIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_main);
        instance = this;
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            secondIndex = intent.getIntExtra("mSecondIndex", -1);
            // Any other value, including the -1 default, leaves the current tab as it is.
            if (secondIndex == 2 || secondIndex == 1) {
                refreshHomepageTab();
            }
        }
    }

}
