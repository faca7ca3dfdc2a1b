/*
 * Hosts two child pages, a question list and an answerer list, in a ViewPager kept in step with a
 * TabHost. Tab tags are stored in tabTags in the same order as the pages, so a tab's index is its
 * page index. A tab change moves the pager and a swipe moves the tab. setupTabs rebuilds both
 * sides and first removes any earlier child fragments. Back defers to the activity, and share asks
 * ShareInfoHelper for share type 1.
 */
package com.cytavo.official.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.util.ShareInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerFragment extends NewBaseFragment {
    public static final String QUESTION_TAG = "question";

    public static final String ANSWER_TAG = "answer";

    private List<Fragment> pages;

    private View tabContent;

    private View backButton;

    private TabHost tabHost;

    private ImageView shareIcon;

    private ViewPager viewPager;

    /**
     * Order must match both the addTab order and the pages list, since indexOf here is used as the
     * pager position.
     */
    private List<String> tabTags = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are found before listeners are attached, because initListeners uses each of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zd_home_fragment);
        initViews();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        shareIcon = (ImageView) findViewById(R.id.iv_right);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabHost = (TabHost) findViewById(R.id.th);
        tabContent = findViewById(R.id.th_content);
        setupTabs();
    }

    private void initListeners() {
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // An unknown tag gives -1 and the pager is left where it is.
                int idx = tabTags.indexOf(tabId);
                if (idx != -1) {
                    viewPager.setCurrentItem(idx, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabHost.setCurrentTab(position);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        shareIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
                bean.shareType = 1;
                ShareInfoHelper.getInstance(context).share(bean);
            }
        });
    }

    private void setupTabs() {
        // setup() must run before tabs are added to a TabHost that is not hosted by a TabActivity.
        tabHost.setup();
        tabHost.setCurrentTab(0);
        tabHost.clearAllTabs();
        // The shared content view is added only once, so calling setupTabs again does not add it
        // twice.
        if (tabHost.getTabContentView().getChildCount() == 0) {
            tabHost.getTabContentView().addView(tabContent);
        }
        if (pages != null) {
            // Old pages are removed, and the removal is run at once, so the new adapter starts
            // without the previous fragments still attached.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : pages) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        pages = new ArrayList<Fragment>();
        tabTags.clear();
        tabTags.add(QUESTION_TAG);
        tabTags.add(ANSWER_TAG);
        // Both tabs point at the same placeholder content; what is shown comes from the ViewPager.
        tabHost.addTab(tabHost.newTabSpec(QUESTION_TAG)
                .setIndicator(createTabIndicator("问题"))
                .setContent(R.id.th_content));
        tabHost.addTab(tabHost.newTabSpec(ANSWER_TAG)
                .setIndicator(createTabIndicator("答主"))
                .setContent(R.id.th_content));
        // Page 0 is questions and page 1 is answers, matching tabTags.
        pages.add(new ZdHomeQuestionFragment());
        pages.add(new ZdHomeAnswerFragment());
        tabHost.setCurrentTab(0);
        PagerAdapter adapter = new FragmentTabAdapter(
                getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);
        adapter.notifyDataSetChanged();
    }

    public void selectAnswerTab() {
        // Posted to the TabHost's queue so it runs after pending setup; the resulting tab change
        // then moves the pager via onTabChanged.
        tabHost.post(new Runnable() {

            @Override
            public void run() {
                tabHost.setCurrentTabByTag(ANSWER_TAG);
            }
        });
    }

    public void selectQuestionTab() {
        tabHost.post(new Runnable() {

            @Override
            public void run() {
                tabHost.setCurrentTabByTag(QUESTION_TAG);
            }
        });
    }

    @SuppressLint("InflateParams")
    private View createTabIndicator(String title) {
        // Inflated without a parent because TabHost attaches it as the tab indicator.
        View tv = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab_blue, null);
        TextView tvTitle = (TextView) tv.findViewById(R.id.tvType);
        tvTitle.setText(title);
        return tv;
    }

}
