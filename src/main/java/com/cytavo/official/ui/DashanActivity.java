/*
 * Hosts two list fragments in a tab host whose built-in tab strip is hidden, with two custom title
 * views acting as the tab switches. onCreate reads which tab to open from the launching intent,
 * finds the views, builds the tabs and selects the first tab to show, then wires the clicks. That
 * order matters because tab setup reads the chosen name and uses the views already found. Each
 * switch keeps the selected state of both title layouts and their texts in step with the current
 * tab. The activity adds itself to PageStack on create and removes itself on destroy, and its
 * event handler returns early for responses posted by other classes.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.fragments.DashanInterestedInMeListFragment;
import com.cytavo.official.fragments.DashanSuccessListFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpManager2;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.FragmentTabHostEx;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashanActivity extends BaseCustomTitleActivity {

    public static final String TAB_INTERESTED_IN_ME = "interested_in_me";
    public static final String TAB_ACCOST_SUCCESS = "accost_success";

    private FragmentTabHostEx tabHost;
    private FrameLayout containerLayout;

    private RelativeLayout interestedTabLayout;
    private TextView interestedTabText;
    private RelativeLayout accostTabLayout;
    private TextView accostTabText;

    private LinearLayout backLayout;

    public HttpManager2 requestManager;

    /**
     * Defaults to the interested-in-me list. In setupTabs only the exact value
     * "DashanSuccessListFragment" selects the second tab.
     */
    private String initialFragment = "DashanInterestedInMeListFragment";

    /**
     * Keeps the default when the "whichFragment" extra is missing or empty, so an intent without
     * it opens the first tab.
     */
    private void readFragmentExtra() {
        Intent intent = this.getIntent();
        if (intent.getStringExtra("whichFragment") != null
                && !StringUtils.isEmpty(intent.getStringExtra("whichFragment"))) {
            initialFragment = intent.getStringExtra("whichFragment");
        }
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both handlers set selected on the clicked layout and text and clear it on the other
        // pair, so the two titles' drawable states match the tab shown. The tags must match those
        // used in setupTabs.
        interestedTabLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                interestedTabLayout.setSelected(true);
                accostTabLayout.setSelected(false);
                interestedTabText.setSelected(true);
                accostTabText.setSelected(false);
                tabHost.setCurrentTabByTag(TAB_INTERESTED_IN_ME);
            }
        });

        accostTabLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                accostTabLayout.setSelected(true);
                interestedTabLayout.setSelected(false);
                accostTabText.setSelected(true);
                interestedTabText.setSelected(false);
                tabHost.setCurrentTabByTag(TAB_ACCOST_SUCCESS);
            }
        });
    }

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        interestedTabLayout = (RelativeLayout) findViewById(R.id.rl_title_interested_in_me);
        interestedTabText = (TextView) findViewById(R.id.tv_interested_in_me);

        accostTabLayout = (RelativeLayout) findViewById(R.id.rl_title_accost_success);
        accostTabText = (TextView) findViewById(R.id.tv_accost_success);

        containerLayout = (FrameLayout) findViewById(R.id.fl_dashan_container);
        tabHost = (FragmentTabHostEx) findViewById(R.id.tabhost_dashan);
    }

    /**
     * Needs initView to have run first, since it uses tabHost and the four title views.
     */
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_dashan_container);
        // The built-in tab widget is hidden and switching happens only through the custom title
        // layouts, so the indicator labels set below are never seen.
        tabHost.getTabWidget().setVisibility(View.GONE);

        // 对我感兴趣的
        TabSpec spec1 = tabHost.newTabSpec(TAB_INTERESTED_IN_ME).setIndicator(TAB_INTERESTED_IN_ME);
        tabHost.addTab(spec1, DashanInterestedInMeListFragment.class, null);

        // 搭讪成功
        TabSpec spec2 = tabHost.newTabSpec(TAB_ACCOST_SUCCESS).setIndicator(TAB_ACCOST_SUCCESS);
        tabHost.addTab(spec2, DashanSuccessListFragment.class, null);

        // Index 1 is the success list because it was added second. Any other name, including an
        // unknown one, falls back to index 0 and its matching selected state.
        if (initialFragment != null) {
            if ("DashanSuccessListFragment".equals(initialFragment)) {
                tabHost.setCurrentTab(1);
                accostTabLayout.setSelected(true);
                interestedTabLayout.setSelected(false);
                accostTabText.setSelected(true);
                interestedTabText.setSelected(false);
            } else {
                tabHost.setCurrentTab(0);
                interestedTabLayout.setSelected(true);
                accostTabLayout.setSelected(false);
                interestedTabText.setSelected(true);
                accostTabText.setSelected(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashan);

        // Paired with removeActivityObject in onDestroy.
        PageStack.getInstance().addActivity(this);

        // Taken from the application object. The cast requires the app's Application class to be
        // CytavoApp.
        requestManager = ((CytavoApp) getApplicationContext()).requestQueue;

        readFragmentExtra();
        initView();
        setupTabs();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageStack.getInstance().removeActivityObject(this);
    }

    // ================================= event

    @SuppressWarnings("rawtypes")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        // Responses are delivered on the main thread. Only those whose request named this activity
        // as poster pass the check, and nothing more is done with them here.
        Class<?> clazz = response.requestParams.posterClass;

        if (DashanActivity.class != clazz) {
            return;
        }

    }

}
