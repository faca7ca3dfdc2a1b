/*
 * Shows the jobs that match one saved subscription filter, passed in the arguments as
 * "requestBean", in a pull-to-refresh list with paging. onCreate builds the subtitle, then
 * initViews builds the summary texts, footers and adapter, and then initListeners wires clicks.
 * initListeners reads the buffers and views that initViews creates, so this order is required.
 * loadData and pull-down reset pageIndex to 1 and call loadJobList, whose callback merges results
 * into chanceList, rebuilds jobIds and switches between the list, empty and error layouts. A
 * detail screen can ask for more pages over EventBus through LoadNextEvent, and is answered with
 * LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.NewSubscribeConditionActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChanceListFragment extends BaseFragment2 {
  private View listFooterView;

  /**
   * State code for showEmptyState that shows emptyLayout; used when the server's resultStatus is
   * 11 and nothing is listed.
   */
  private int emptyState = 3;

  /**
   * State code that shows emptyChangeLayout, for any other resultStatus with an empty list. Code 2
   * selects the network error layout.
   */
  private int emptyChangeState = 4;

  private LinearLayout emptyChangeLayout;

  private LinearLayout emptyLayout;

  private LinearLayout networkErrorLayout;

  private TextView headerJobTypeText;

  private TextView headerSalaryCityText;

  private TextView footerSalaryCityText;

  private TextView titleIntroView;

  /**
   * Subscription filter from the arguments; it drives the request fields, the summary texts, the
   * search keyword and the "ChanceSubListFragment"+filterId key shared with the detail screen.
   */
  private FilterInfoBean filterInfo;

  private String filterTypeName;

  private String subtitle;

  /**
   * Filled in initViews and read again in initListeners for the header texts, so both must exist
   * before initListeners runs.
   */
  private StringBuffer jobTypeBuffer;

  private StringBuffer salaryCityBuffer;

  // 列表上各种view
  private View titleView;

  private TextView modifyButton;

  private TextView searchButton;

  private TextView jobTypeAndMoreText;

  private TextView emptyButtonView;

  /**
   * "Load more" footer, attached only while the server reports that more pages remain.
   */
  private View loadMoreFooterView;



  /**
   * Inner view of loadMoreFooterView; its visibility decides whether a LoadNextEvent fetches
   * another page or is answered as empty.
   */
  private View footer;

  private View searchProgressBar;

  private TextView searchMoreText;

  /**
   * Used to ignore item clicks that come within 2000 ms of the previous accepted click.
   */
  private long lastClickTime;

  /**
   * True while a page is being fetched for a LoadNextEvent. It makes the callback build jobIds
   * from the new page only and post the matching reply event.
   */
  private boolean loadingMore;

  /**
   * Job ids handed to JobInfoActivity as "jids". Rebuilt after each non-empty page and again on
   * return from the detail screen.
   */
  private String[] jobIds;

  /**
   * Page to request next. Reset to 1 by loadData and pull-down, and incremented only when a
   * response says it is not the last page.
   */
  private int pageIndex;

  private ListView listView;

  private TextView searchView;

  /**
   * Set from the filter type: 0 gives 1, 1 gives 3, 5 gives 4. Any other type keeps the previous
   * value.
   */
  private int searchJobType; // 搜索 1=全职,3=实习,4=兼职


  private SearchPositionAdapter2 adapter = null;

  /**
   * Backing list of the adapter. It is cleared only when a non-empty page 1 arrives, so later
   * pages append to it.
   */
  private List<GoudaJobResponseBean> chanceList = new ArrayList<GoudaJobResponseBean>();

  private boolean autoLoad = true;

  @Override
  public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 1 matches startActivityForResult in the item click listener.
    if (1 == requestCode && Activity.RESULT_OK == resultCode) {

      // Rebuilds jobIds from the whole list, because a load-more done for LoadNextEvent leaves it
      // holding only the last page's ids.
      jobIds = new String[chanceList.size()];
      int listSize = chanceList.size();
      for (int m = 0; m < listSize; m++) {
        GoudaJobResponseBean jobInfo = chanceList.get(m);
        jobIds[m] = jobInfo.getJid();
      }

      // 列表定位到当前item位置
      if (data != null) {
        final int clickIndex = data.getIntExtra("clickIndex", 0);
        // Restores the clicked row, for example clickIndex 7 selects row 7, while indexes 0 to 3
        // just scroll to the top. post delays the selection until the list has handled its pending
        // layout.
        if (clickIndex >= 4) {
          listView.post(new Runnable() {

            @Override
            public void run() {
              listView.setSelection(clickIndex);
            }
          });
        } else {
          listView.post(new Runnable() {

            @Override
            public void run() {
              listView.setSelection(0);
            }
          });
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.chance_horize_layout);

    // The arguments must carry a MessageIndexBean under "requestBean"; its filter is kept for the
    // fragment's lifetime.
    MessageIndexBean requestBean = (MessageIndexBean) getArguments().getSerializable("requestBean");
    filterInfo = requestBean.getFilterInfo();
    StringBuffer intro = new StringBuffer();
    String jt = filterInfo.getJobTypeName();
    if (!StringUtils.isEmpty(jt)) {
      jt = jt.replace(",", "+");
    }
    String pf = filterInfo.getProfessionName();
    String ct = filterInfo.getCityName();
    // Builds the title subtitle. For example, type 0, city A, job types "x,y" and profession p
    // give "全职+A+x+y+p". Type 5 uses the part-time profession instead. Other types leave
    // filterTypeName null, so the text starts with the first non-empty part.
    if (filterInfo.getFilterType() == 0) {
      filterTypeName = "全职";

    } else if (filterInfo.getFilterType() == 5) {
      filterTypeName = "兼职";
      pf = filterInfo.getPartTimeProfessionName();
    } else if (filterInfo.getFilterType() == 1) {
      filterTypeName = "实习";
    }
    if (!StringUtils.isEmpty(filterTypeName)) {
      intro.append(filterTypeName);
    }
    if (!StringUtils.isEmpty(ct)) {
      intro.append("+" + ct);
    }
    if (!StringUtils.isEmpty(jt)) {
      intro.append("+" + jt);
    }
    if (!StringUtils.isEmpty(pf)) {
      intro.append("+" + pf);
    }

    subtitle = intro.toString();
    initViews();
    initListeners();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    PageStack.getInstance().removeFragment(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoadNextEvent event) {
    // Only the fragment whose filter id matches the classname sent to JobInfoActivity responds, so
    // several of these fragments can coexist.
    if (event != null && event.classname.equals("ChanceSubListFragment" + filterInfo.getFilterId())) {

      if (footer.getVisibility() == View.VISIBLE) {
        loadingMore = true;
        loadJobList();
      } else {
        // When there is no next page to fetch, the requester is told at once that nothing more
        // will come.
        LoadNextEmptyEvent event2 = new LoadNextEmptyEvent();
        EventBus.getDefault().post(event2);
      }
    }

  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  private void initListeners() {
    TextView btn01 = (TextView) findViewById(R.id.tv_empty_btn_01);
    btn01.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, SubscribedChancesActivity.class);
        intent.putExtra("from_chance", true);
        startActivity(intent);
      }
    });

    TextView btn02 = (TextView) findViewById(R.id.tv_empty_btn_01_change);
    // Header copies of the summary texts built in initViews.
    TextView titleSearchTv = (TextView) findViewById(R.id.tv_search);
    headerJobTypeText = (TextView) findViewById(R.id.job_type_and_more01);
    headerSalaryCityText = (TextView) findViewById(R.id.salary_city_industry01);
    headerJobTypeText.setText("" + jobTypeBuffer.toString());
    headerSalaryCityText.setText("" + salaryCityBuffer.toString());

    btn02.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
        intent.putExtra("title", "修改职位订阅条件");
        intent.putExtra("modify_flag", true);
        intent.putExtra("modify_info", filterInfo);
        intent.putExtra("chance_horize", true);
        ((Activity) context).startActivity(intent);
      }
    });

    titleSearchTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        if (filterInfo.getFilterType() == 0 || filterInfo.getFilterType() == 1) {
          intent.putExtra("intent_search_keyword", filterInfo.getJobTypeName());
        } else if (filterInfo.getFilterType() == 5) {
          intent.putExtra("intent_search_keyword", filterInfo.getPartTimeProfessionName());
        }
        intent.putExtra("intent_search_type", 2);
        if (filterInfo.getFilterType() == 0) {
          searchJobType = 1;
        } else {
          if (filterInfo.getFilterType() == 1) {
            searchJobType = 3;
          } else {
            if (filterInfo.getFilterType() == 5) {
              searchJobType = 4;
            }
          }
        }
        intent.putExtra("intent_search_job_type", searchJobType);
        context.startActivity(intent);
      }
    });

    // Tapping the error layout retries with the current pageIndex.
    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLoading();
        loadJobList();
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The time is only recorded for accepted clicks, so rapid taps cannot keep pushing the
        // window forward.
        if ((System.currentTimeMillis() - lastClickTime) <= 2000) {
          return;
        }
        lastClickTime = System.currentTimeMillis();
        EventTracker.onEvent(
            ChanceListFragment.this.context,
            ChanceListFragment.this.context.getResources().getString(
                R.string.Subscribe_list_job_detail), PageStack.getInstance().getCurrentPagePath());
        Intent intent = new Intent(context, JobInfoActivity.class);
        intent.putExtra("jids", jobIds);
        intent.putExtra("from_chance", true);
        intent.putExtra("clickIndex", position);
        // This key comes back in LoadNextEvent and onActivityResult's data, tying the detail
        // screen to this filter.
        intent.putExtra("classname", "ChanceSubListFragment" + filterInfo.getFilterId());
        startActivityForResult(intent, 1);
      }
    });

    modifyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
        intent.putExtra("title", "修改职位订阅条件");
        intent.putExtra("modify_flag", true);
        intent.putExtra("chance_horize", true);
        intent.putExtra("modify_info", filterInfo);
        ((Activity) context).startActivity(intent);

      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        if (filterInfo.getFilterType() == 0 || filterInfo.getFilterType() == 1) {
          intent.putExtra("intent_search_keyword", filterInfo.getJobTypeName());
        } else if (filterInfo.getFilterType() == 5) {
          intent.putExtra("intent_search_keyword", filterInfo.getPartTimeProfessionName());
        }
        intent.putExtra("intent_search_type", 2);
        if (filterInfo.getFilterType() == 0) {
          searchJobType = 1;
        } else {
          if (filterInfo.getFilterType() == 1) {
            searchJobType = 3;
          } else {
            if (filterInfo.getFilterType() == 5) {
              searchJobType = 4;
            }
          }
        }
        intent.putExtra("intent_search_job_type", searchJobType);
        context.startActivity(intent);
      }
    });

    loadMoreFooterView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A visible progress bar means a request is already running, which stops duplicate page
        // loads.
        if (searchProgressBar.getVisibility() == View.VISIBLE) {
          return;
        }
        searchMoreText.setVisibility(View.GONE);
        searchProgressBar.setVisibility(View.VISIBLE);
        // Nothing is fetched when the list is empty; in that case the progress bar stays visible.
        if (!chanceList.isEmpty()) {
          loadJobList();
        }
      }
    });

  }

  private void loadJobList() {
    showLoading();
    GoudaJobListRequestBean request = new GoudaJobListRequestBean();
    // Always requests 30 jobs per page with timestamp 0.
    request.setTimeStamp(0l);
    request.setPageSize(30);

    // A non-zero filter id is sent as a custom filter with isFilter 0. Id 0 sends isFilter 1 and
    // relies on the individual criteria below.
    if (filterInfo.getFilterId() != 0) {
      request.setIsFilter(0);
      request.setCustomFilterId(filterInfo.getFilterId());
    } else {
      request.setIsFilter(1);
    }

    if (filterInfo != null) {
      if (filterInfo.getFilterId() >= 0) {
        request.setIsSave(filterInfo.getFilterId());
      }

      request.setType(filterInfo.getFilterType());
      request.setCity(filterInfo.getCity());
      request.setProfession(filterInfo.getProfession());// 行业
      request.setSalary(filterInfo.getSalary());
      request.setSalaryUnit(filterInfo.getSalaryUnit());
      request.setSalarySettling(filterInfo.getSalarySettling());
      request.setExperience(filterInfo.getExperience());
      request.setJobType(filterInfo.getJobType());
      request.setPartTimeProfession(filterInfo.getPartTimeProfession());
      // Education level and company quality are sent only when present. A non-numeric value throws
      // NumberFormatException from parseInt.
      if (!StringUtils.isEmpty(filterInfo.getEducationLevel())) {
        request.setEducationLevel(Integer.parseInt(filterInfo.getEducationLevel()));
      }
      if (!StringUtils.isEmpty(filterInfo.getCompanyQuality())) {
        request.setCompanyQuality(Integer.parseInt(filterInfo.getCompanyQuality()));
      }
      request.setMax(1);
      request.setPage(pageIndex);
      request.setKeywords(filterInfo.getKeyword());
    }
    RequestManager.getInstance().post(ApiUrls.goudaJobListUrl, request, GoudaJobListResponseBean.class, null, context,
        new ResponseHandler<GoudaJobListResponseBean>() {
          @Override
          public void onSuccess(GoudaJobListResponseBean responseBean) {
            hideLoading();
            if (responseBean != null && responseBean.code == 0) {
              if (responseBean.getChanceList() != null && !responseBean.getChanceList().isEmpty()) {
                showListView();
                // Page 1 replaces the list, so a pull-down refresh does not duplicate rows, while
                // later pages append.
                if (pageIndex == 1) {
                  chanceList.clear();
                }
                chanceList.addAll(responseBean.getChanceList());
                adapter.setHighlight(responseBean.getDoc(), responseBean.getDocIndex());
                adapter.notifyDataSetChanged();

                // For a detail-screen load-more, only the new page's ids are sent, since the
                // requester already holds the earlier ones.
                if (loadingMore) {
                  jobIds = new String[responseBean.getChanceList().size()];
                  int listSize = responseBean.getChanceList().size();

                  for (int m = 0; m < listSize; m++) {
                    GoudaJobResponseBean jobInfo = responseBean.getChanceList().get(m);
                    jobIds[m] = jobInfo.getJid();
                  }
                } else {
                  jobIds = new String[chanceList.size()];
                  int listSize = chanceList.size();

                  for (int m = 0; m < listSize; m++) {
                    GoudaJobResponseBean jobInfo = chanceList.get(m);
                    jobIds[m] = jobInfo.getJid();
                  }
                }

                if (loadingMore) {
                  loadingMore = false;
                  LoadNextSuccessEvent event = new LoadNextSuccessEvent();
                  event.jids = jobIds;
                  event.classname = "ChanceSubListFragment" + filterInfo.getFilterId();
                  EventBus.getDefault().post(event);
                }

              } else {
                if (loadingMore) {
                  loadingMore = false;
                  LoadNextEmptyEvent event = new LoadNextEmptyEvent();
                  EventBus.getDefault().post(event);
                }
                // 没有结果,根据状态显示不同界面
                if (responseBean.getResultStatus() == 11) {
                  // An empty page only shows an empty layout when nothing is listed yet, so
                  // earlier pages stay visible.
                  if (chanceList.isEmpty()) {
                    showEmptyState(emptyState);
                  }
                } else {
                  if (chanceList.isEmpty()) {
                    showEmptyState(emptyChangeState);
                  }
                }
              }

              // The subscription summary footer (modify and search buttons) appears only after the
              // last page has been reached.
              if (!chanceList.isEmpty()) {
                setFooterVisible(responseBean.getIsLastPage() == 1);
              }

              // Example: the first load requests page 1; if isLastPage is 0, pageIndex becomes 2,
              // the load-more footer is attached and the next load asks for page 2.
              if (responseBean.getIsLastPage() == 0) {
                pageIndex++;

                searchProgressBar.setVisibility(View.GONE);
                searchMoreText.setVisibility(View.VISIBLE);
                setLoadMoreFooter(true);

              } else {
                setLoadMoreFooter(false);
              }

            } else {

              // A null response or non-zero code is treated like a request failure.
              onFailed(null);
            }

          }

          @Override
          public void onFinish() {
            hideLoading();
            // Ends the pull-to-refresh animation whatever the outcome.
            refreshListView.onRefreshComplete();
          }

          @Override
          public void onNoNet() {
            hideLoading();
            // The error layout is used only when the list is empty. Otherwise the "more" text is
            // restored so the user can tap to retry.
            if (chanceList.isEmpty()) {
              showEmptyState(2);
            } else {
              searchProgressBar.setVisibility(View.GONE);
              searchMoreText.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void onFailed(String msg) {
            hideLoading();
            if (chanceList.isEmpty()) {
              showEmptyState(2);
            } else {
              searchProgressBar.setVisibility(View.GONE);
              searchMoreText.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  private void showListView() {
    emptyLayout.setVisibility(View.GONE);
    emptyChangeLayout.setVisibility(View.GONE);
    networkErrorLayout.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
  }

  private void initViews() {
    listFooterView = LayoutInflater.from(context).inflate(R.layout.layout_chance_list_footer, null, false);
    titleView = LayoutInflater.from(context).inflate(R.layout.subscribe_title_layout, null, false);
    titleIntroView = (TextView) titleView.findViewById(R.id.title_intro);
    // Subtitle was computed in onCreate before this call.
    titleIntroView.setText("" + subtitle);

    modifyButton = (TextView) listFooterView.findViewById(R.id.tv_subscribe);
    searchButton = (TextView) listFooterView.findViewById(R.id.tv_search);
    searchButton.setText("搜索订阅相关职位");
    modifyButton.setText("修改当前订阅");

    jobTypeAndMoreText = (TextView) listFooterView.findViewById(R.id.job_type_and_more);
    jobTypeAndMoreText.setVisibility(View.VISIBLE);
    footerSalaryCityText = (TextView) listFooterView.findViewById(R.id.salary_city_industry);
    footerSalaryCityText.setVisibility(View.VISIBLE);
    jobTypeBuffer = new StringBuffer();
    salaryCityBuffer = new StringBuffer();

    // Builds the footer summary per filter type: the job type line, and a city, salary and
    // profession line separated by spaces. Types other than 0, 1 and 5 leave both texts empty.
    switch (filterInfo.getFilterType()) {
      case 0:
        jobTypeBuffer.append("全职");
        if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
          jobTypeBuffer.append("+" + filterInfo.getJobTypeName().replace(",", "+"));
        }
        if (!StringUtils.isEmpty(filterInfo.getCityName())) {
          salaryCityBuffer.append(filterInfo.getCityName());
        }
        if (!StringUtils.isEmpty(filterInfo.getSalaryName())) {
          // Any salary name ending in "不限" is shown uniformly as "薪水不限".
          if (filterInfo.getSalaryName().endsWith("不限")) {
            salaryCityBuffer.append("     " + "薪水不限");
          } else {
            salaryCityBuffer.append("     " + filterInfo.getSalaryName());
          }
        }
        if (!StringUtils.isEmpty(filterInfo.getProfessionName())) {
          salaryCityBuffer.append("     " + filterInfo.getProfessionName());
        }
        break;
      case 1:
        jobTypeBuffer.append("实习");
        if (!StringUtils.isEmpty(filterInfo.getJobTypeName())) {
          jobTypeBuffer.append("+" + filterInfo.getJobTypeName().replace(",", "+"));
        }
        if (!StringUtils.isEmpty(filterInfo.getCityName())) {
          salaryCityBuffer.append(filterInfo.getCityName());
        }
        // Internships format salary from the unit and amount codes through getSalaryText.
        if (filterInfo.getSalaryUnit() != null && filterInfo.getSalary() != null) {
          String salaryText = getSalaryText(filterInfo.getSalaryUnit(), filterInfo.getSalary());
          if ("不限".equals(salaryText)) {
            salaryText = "薪水不限";
          }
          salaryCityBuffer.append("     " + salaryText);
        }
        if (!StringUtils.isEmpty(filterInfo.getProfessionName())) {
          salaryCityBuffer.append("     " + filterInfo.getProfessionName());
        }
        break;
      case 5:
        jobTypeBuffer.append("兼职");
        if (!StringUtils.isEmpty(filterInfo.getPartTimeProfessionName())) {
          jobTypeBuffer.append("+" + filterInfo.getPartTimeProfessionName());
        }
        if (!StringUtils.isEmpty(filterInfo.getCityName())) {
          salaryCityBuffer.append(filterInfo.getCityName());
        }
        if (!StringUtils.isEmpty(filterInfo.getSalarySettlingName())) {
          salaryCityBuffer.append("     " + filterInfo.getSalarySettlingName());
        }
        break;
    }

    jobTypeAndMoreText.setText("" + jobTypeBuffer.toString());
    footerSalaryCityText.setText("" + salaryCityBuffer.toString());

    loadMoreFooterView = LayoutInflater.from(context).inflate(R.layout.item_footer, null,
        false);
    footer = loadMoreFooterView.findViewById(R.id.footer);
    searchProgressBar = loadMoreFooterView.findViewById(R.id.search_progressBar);
    searchMoreText = (TextView) loadMoreFooterView.findViewById(R.id.search_more);

    emptyChangeLayout = (LinearLayout) findViewById(R.id.ll_empty_view_change);
    emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
    networkErrorLayout = (LinearLayout) findViewById(R.id.ll_network_error);

    emptyChangeLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    networkErrorLayout.setVisibility(View.GONE);

    refreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
    // Only pull-down is enabled, so onPullDownToRefresh is the refresh path.
    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    listView = refreshListView.getRefreshableView();

    refreshListView.setOnRefreshListener(new JobListRefreshListener());
    listView.setDivider(null);
    listView.setDividerHeight(0);
    listView.setSelector(R.drawable.bg_list_item_background_selector);
    // Adding the footer before setAdapter makes the ListView wrap the adapter so footers can be
    // added later by setFooterVisible and setLoadMoreFooter. Removing it right away keeps it
    // hidden until the last page.
    listView.addFooterView(listFooterView, null, false);
    adapter = new SearchPositionAdapter2(context, chanceList);
    listView.setAdapter(adapter);
    listView.removeFooterView(listFooterView);// 去除footerView的显示

  }

  /**
   * 刷新列表 对listView进行处理刷新
   */
  private class JobListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
      // Pull-up only closes the refresh indicator; paging uses the load-more footer instead.
      refreshListView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
      pageIndex = 1;
      loadJobList();
    }
  }

  @Override
  protected void loadData() {
    pageIndex = 1; // 刷新第一页
    loadJobList();
  }

  private void setFooterVisible(boolean visible) {
    // Removing first keeps repeated calls from attaching the same footer twice.
    listView.removeFooterView(listFooterView);
    if (visible) {
      listView.addFooterView(listFooterView, null, false);
    }
  }

  /**
   * Codes 3, 4 and 2 select one of three layouts. The list is hidden for any code, including
   * unknown ones.
   */
  private void showEmptyState(int state) {
    if (state == emptyState) {
      emptyChangeLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.VISIBLE);

    } else if (state == emptyChangeState) {
      emptyLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.GONE);
      emptyChangeLayout.setVisibility(View.VISIBLE);

    } else if (state == 2) {
      emptyLayout.setVisibility(View.GONE);
      emptyChangeLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.VISIBLE);
    }
    listView.setVisibility(View.GONE);
  }

  /**
   * Example: amount "0" with unit "2" gives "日薪不限", and amount "0" with unit "4" gives "月薪不限".
   * Anything else is looked up by amount in the PRACTICE_SALARY2 dictionary.
   */
  private String getSalaryText(String unit, String amount) {
    int a = StringUtils.toInt(amount);
    int u = StringUtils.toInt(unit);
    if (a == 0 && u == 2) {
      return "日薪不限";
    } else if (a == 0 && u == 4) {
      return "月薪不限";
    } else {
      return DictDataManager.getNameByCode(context, DictDataManager.DictType.PRACTICE_SALARY2,
          StringUtils.toInt(amount));
    }
  }

  private void setLoadMoreFooter(boolean visible) {
    // Same remove-then-add pattern as setFooterVisible, so the load-more footer is never attached
    // twice.
    listView.removeFooterView(loadMoreFooterView);
    if (visible) {
      listView.addFooterView(loadMoreFooterView, null, false);
    }
  }
}
