/*
 * Sets up the main screen's tab host and switches between its fragments. initTabs registers five
 * tabs and hides the host's own tab strip, so switching is driven by the radio buttons from
 * createTabButtons through onTabChecked, and by broadcast actions in onBroadcastAction. Fragments
 * are looked up by their tab tag, and every call on them is guarded by a null check, because a
 * tab's fragment may not exist yet. showTabFragment and resetTabState keep the PageStack page list
 * in step with the tabs shown. onActivityResult handles request 1000 and may re-initialise
 * PushManager2.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.MessageNormalEvent;
import com.cytavo.official.fragments.AccostFragment;
import com.cytavo.official.fragments.AccostLabsTabFragment;
import com.cytavo.official.fragments.ChanceTabFragment;
import com.cytavo.official.fragments.ConversationListFragment;
import com.cytavo.official.fragments.CorpDynamicFragment;
import com.cytavo.official.fragments.HomeTabsFragment;
import com.cytavo.official.fragments.LbsJobListFragment;
import com.cytavo.official.fragments.MeFragment;
import com.cytavo.official.fragments.SquareFragment2;
import com.cytavo.official.fragments.XiaozhaoMainFragment;
import com.cytavo.official.receivers.PushManager2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import image.picker.lib.core.ImagePickerConfig;

/**
 * 主Activity
 */
public class NewCytavoOfficialMainActivity extends BaseCytavoOfficialMainActivity {

	/*
	 *机会tab 
	 */
	public static final String TAB_CHANCE = "chance";
	/**
	 * Each tag is both the tab spec id and the tag passed to getFragmentByTag and
	 * findFragmentByTag when looking up that tab's fragment.
	 */
	public static final String TAB_MESSAGE = "message";
	public static final String TAB_ME = "me";
	public static final String TAB_DASHAN = "dashan";
	public static final String TAB_SQUARE = "square";
	public static final String TAB_LBS="lbs";


	/**
	 * Intent extra key that onActivityResult reads for the integer outcome code; a missing extra
	 * reads as 0, which takes the same branch as an explicit 0.
	 */
	public static final String EXTRA_RESULT = "intent.extra.RESULT"; // 解决结果码


	@Override
	public void initTabs() {
		
		// One Bundle is passed as arguments to both the chance tab and the message tab; it takes
		// currentSecondIndex as it is at setup time, and message_index is added just before the
		// message tab is registered.
		Bundle b = new Bundle();

		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// The built-in tab strip is hidden; tabs change only through setCurrentTabByTag calls from
		// onTabChecked, onBroadcastAction and the open methods.
		tabHost.getTabWidget().setVisibility(View.GONE);
		
		
		
		b.putInt("mSecondIndex", currentSecondIndex);



		tabHost.addTab(tabHost.newTabSpec(TAB_CHANCE).setIndicator(TAB_CHANCE),
				HomeTabsFragment.class, b);

		tabHost.addTab(tabHost.newTabSpec(TAB_DASHAN).setIndicator(TAB_DASHAN),
				AccostLabsTabFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec(TAB_SQUARE).setIndicator(TAB_SQUARE),
				SquareFragment2.class, null);


		b.putInt("message_index", messageIndex);
		tabHost.addTab(
				tabHost.newTabSpec(TAB_MESSAGE).setIndicator(TAB_MESSAGE),
			ConversationListFragment.class, b);

		tabHost.addTab(tabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME),
				MeFragment.class, null);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Every tab change forwards the newly current tag to selectTabByTag before any
				// tab-specific handling.
				selectTabByTag(tabHost.getCurrentTabTag());
				
				
				// Entering the message tab posts a MessageNormalEvent so EventBus subscribers can
				// react each time it is shown.
				if(tabId.equals(TAB_MESSAGE)){
					MessageNormalEvent messageNormalEvent=new MessageNormalEvent();
					EventBus.getDefault().post(messageNormalEvent);
				}
				
				// On returning to the chance tab while HomeTabsFragment.lastTab is "position", one
				// analytics event is logged; userType 0 picks the student string resource, and any
				// other value picks the other one.
				if(tabId.equals(TAB_CHANCE)){
					if(userType==0){
						if("position".equals(HomeTabsFragment.lastTab)){
							EventTracker.onEvent(NewCytavoOfficialMainActivity.this, getString(R.string.Switch_student_jobfocus));
						}
					}else{
						if("position".equals(HomeTabsFragment.lastTab)){
							EventTracker.onEvent(NewCytavoOfficialMainActivity.this, getString(R.string.Switch_dutyfield_jobfocus));
						}
					}
					
				}
				
			}
		});

	}


	@Override
	public void openProjectTab() {

		// The tab is switched first, then the fragment is looked up; if the lookup returns null,
		// the inner company-tab selection is skipped.
		setCurrentTabByTag(TAB_CHANCE);

		HomeTabsFragment homeTabsFragment = getFragmentByTag(
				TAB_CHANCE, HomeTabsFragment.class);

		if (homeTabsFragment != null) {
			homeTabsFragment.selectCompanyTab();
		}
	}
	
	@Override
	public void openTalkTab() {
		// Same sequence as openProjectTab, but selects the inner position tab.
		setCurrentTabByTag(TAB_CHANCE);

		HomeTabsFragment homeTabsFragment = getFragmentByTag(
				TAB_CHANCE, HomeTabsFragment.class);

		if (homeTabsFragment != null) {
			homeTabsFragment.selectPositionTab();
		}

	}

	@Override
	public void updateMeView(GetMeResponseBean mMeResponseBean) {
		// The response is applied only if the me fragment exists; otherwise it is dropped and
		// nothing is cached.
		MeFragment mMeFragment = (MeFragment)getSupportFragmentManager().findFragmentByTag(TAB_ME);
		if (mMeFragment != null) {
			mMeFragment.updateCounts(mMeResponseBean);
		}
	}

	/**
	 * Records the shown tab in PageStack under its fragment's simple class name; an unknown tag
	 * records nothing. The chance and dashan tabs then also get their static refresh hooks.
	 */
	@Override
	public void showTabFragment(String tag) {
		/*************************************************
		 * 页面跳转统计
		 **********************************************************/
		if(TAB_CHANCE.equals(tag))
			PageStack.getInstance().addPage(HomeTabsFragment.class.getSimpleName());
		else if(TAB_LBS.equals(tag))
			PageStack.getInstance().addPage(LbsJobListFragment.class.getSimpleName());
		else if(TAB_SQUARE.equals(tag))
			PageStack.getInstance().addPage(SquareFragment2.class.getSimpleName());
		else if(TAB_DASHAN.equals(tag)){
			PageStack.getInstance().addPage(AccostLabsTabFragment.class.getSimpleName());
		} else if (TAB_MESSAGE.equals(tag)) {
			PageStack.getInstance().addPage(ConversationListFragment.class.getSimpleName());
		} else if (TAB_ME.equals(tag)) {
			PageStack.getInstance().addPage(MeFragment.class.getSimpleName());
		}

		if(TAB_CHANCE.equals(tag))
			HomeTabsFragment.reselectTab();
		if(TAB_DASHAN.equals(tag)){
			AccostLabsTabFragment.refreshCurrentTab();
		}

	}

	@Override
	public void onBroadcastAction(String action) {
		// Each action both switches the host tab and checks the matching radio button so the
		// bottom bar agrees with the content; unrecognised actions are ignored.
		if (action.equals("to_message_fragemt_action")) {
			tabHost.setCurrentTabByTag(TAB_MESSAGE);
			((RadioButton) findViewById(R.id.radio_message)).setChecked(true);
		} else if (action.equals("to_message_fragemt_notify_action")) {
			// Unlike the plain message action, this one sets messageIndex to 2 before switching.
			messageIndex = 2;
			tabHost.setCurrentTabByTag(TAB_MESSAGE);
			((RadioButton) findViewById(R.id.radio_message)).setChecked(true);
		} else if (action.equals("to_me_fragemt_action")) {
			tabHost.setCurrentTabByTag(TAB_ME);
			((RadioButton) findViewById(R.id.radio_me)).setChecked(true);
		}
	}

	@Override
	public void onTabChecked(int checkedId) {
		// Every branch turns off dragging on dragLayout, switches the host tab and refreshes slide
		// counts; unmatched ids fall to default and change nothing.
		switch (checkedId) {
			case R.id.radio_chance:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_CHANCE);
				refreshSlideCounts();
				break;
			case R.id.radio_dashan:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_DASHAN);
				refreshSlideCounts();
				break;
			case R.id.radio_lbs:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_LBS);
				refreshSlideCounts();
				break;
			case R.id.radio_me:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_ME);
				refreshSlideCounts();
				// The me tab reloads its profile data on every selection; loadMeCounts runs only
				// when UserTypeManager reports an HR user.
				loadMeAndStats();
				if (UserTypeManager.getInstance().isHr()) {
					loadMeCounts();
				}
				break;
			case R.id.radio_message:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_MESSAGE);

				refreshSlideCounts();
				break;
			case R.id.radio_square:
				dragLayout.setDragable(false);
				tabHost.setCurrentTabByTag(TAB_SQUARE);
				refreshSlideCounts();
				break;
			default:
				break;
		}

	}



	/**
	 * Removes the page names of the tab fragments and their nested fragments from PageStack, a
	 * wider set than showTabFragment adds, then clears AccostLabsTabFragment's static lab caches.
	 */
	@Override
	public void resetTabState() {
		/*************************************************
		 * 页面跳转统计
		 **********************************************************/
		PageStack.getInstance().removePage(HomeTabsFragment.class.getSimpleName());
		PageStack.getInstance().removePage(ChanceTabFragment.class.getSimpleName());
		PageStack.getInstance().removePage(CorpDynamicFragment.class.getSimpleName());
		PageStack.getInstance().removePage(XiaozhaoMainFragment.class.getSimpleName());
		PageStack.getInstance().removePage(AccostLabsTabFragment.class.getSimpleName());
		PageStack.getInstance().removePage(AccostFragment.class.getSimpleName());
		PageStack.getInstance().removePage(ConversationListFragment.class.getSimpleName());
		PageStack.getInstance().removePage(MeFragment.class.getSimpleName());
		PageStack.getInstance().removePage(LbsJobListFragment.class.getSimpleName());
		AccostLabsTabFragment.clearLabCaches();

	}

	@Override
	public List<View> getTabViews() {
		// Collects the menu views of the chance, dashan and message fragments in that order and
		// skips any fragment that is not found, so the list holds 0 to 3 views.
		List<View> mTabViews = new ArrayList<View>();
		HomeTabsFragment homeTabsFragment = getFragmentByTag(
				TAB_CHANCE, HomeTabsFragment.class);
		if (homeTabsFragment != null) {
			mTabViews.add(homeTabsFragment.getMenuContainer());
		}
		AccostLabsTabFragment accostLabsTabFragment = getFragmentByTag(
				TAB_DASHAN, AccostLabsTabFragment.class);
		if (accostLabsTabFragment != null) {
			mTabViews.add(accostLabsTabFragment.getMenuView());
		}
		ConversationListFragment messageFragment = getFragmentByTag(
				TAB_MESSAGE, ConversationListFragment.class);
		if (messageFragment != null) {
			mTabViews.add(messageFragment.getMenuFrame());
		}
		return mTabViews;
	}

	@Override
	public int getCurrentTabIndex() {
		// For the chance tab this returns the inner tab index, and for the dashan tab the page
		// type; any other tab or a missing fragment yields 0.
		if (TAB_CHANCE.equals(tabHost.getCurrentTabTag())) {
			HomeTabsFragment homeTabsFragment = getFragmentByTag(
					TAB_CHANCE, HomeTabsFragment.class);
			if (homeTabsFragment != null) {
				return homeTabsFragment.getCurrentTabIndex();
			}
		} else if (TAB_DASHAN.equals(tabHost.getCurrentTabTag())) {
			AccostLabsTabFragment accostLabsTabFragment = getFragmentByTag(
					TAB_DASHAN, AccostLabsTabFragment.class);
			if (accostLabsTabFragment != null) {
				return accostLabsTabFragment.getCurrentPageType();
			}
		}
		return 0;
	}

	@Override
	public int getDefaultTabIndex() {
		// The string literal is the receiver of equals, so a null CytavoApp.channel simply takes
		// the else branch and returns 2.
		if ("tengxun".equals(CytavoApp.channel)){
			return 0;
		} else {
			return 2;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 is handled. With RESULT_OK, resultId 0 re-initialises
		// PushManager2, while 13, 8 and any other value are only logged; a non-OK result is also
		// only logged.
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				//判断返回码
				int resultId = data.getIntExtra(EXTRA_RESULT, 0);
				if (resultId == 0) {
					Log.i("huaweipush", "错误成功解决");
					PushManager2.getInstance(NewCytavoOfficialMainActivity.this).initialize();
				} else if (resultId == 13) {
					Log.i("huaweipush", "解决错误过程被用户取消");
				} else if (resultId == 8) {
					Log.i("huaweipush", "发生内部错误，重试可以解决");
				} else {
					Log.i("huaweipush", "未知返回码");
				}
			} else {
				Log.i("huaweipush", "调用解决方案发生错误");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on every creation after super.onCreate and points the image picker cache at
		// ImagePicker/image_cache under the external storage root.
		ImagePickerConfig.getInstance(this).setCachePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ImagePicker/image_cache");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resuming on the me tab repeats the reloads done when that tab is selected, preceded by
		// onFirstResume; the other tabs reload nothing here.
		if (TAB_ME.equals(tabHost.getCurrentTabTag())) {
			onFirstResume();
			refreshSlideCounts();
			loadMeAndStats();
			if (UserTypeManager.getInstance().isHr()) {
				loadMeCounts();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public View getCurrentPageView() {
		// Works like getTabViews but for the current tab only; returns null for the square and me
		// tabs, and when the fragment is missing.
		if (TAB_CHANCE.equals(tabHost.getCurrentTabTag())) {
			HomeTabsFragment homeTabsFragment = getFragmentByTag(
					TAB_CHANCE, HomeTabsFragment.class);
			if (homeTabsFragment != null) {
				return homeTabsFragment.getMenuContainer();
			}
		} else if (TAB_DASHAN.equals(tabHost.getCurrentTabTag())) {
			AccostLabsTabFragment accostLabsTabFragment = getFragmentByTag(
					TAB_DASHAN, AccostLabsTabFragment.class);
			if (accostLabsTabFragment != null) {
				return accostLabsTabFragment.getMenuView();
			}
		} else if (TAB_MESSAGE.equals(tabHost.getCurrentTabTag())) {
			ConversationListFragment messageFragment = getFragmentByTag(
					TAB_MESSAGE, ConversationListFragment.class);
			if (messageFragment != null) {
				return messageFragment.getMenuFrame();
			}

		}
		return null;
	}

	@Override
	public void refreshExperience() {
		// Requests accost labs only while the dashan fragment does not exist; an existing fragment
		// is left alone.
		AccostLabsTabFragment dashanFragment = getFragmentByTag(
				TAB_DASHAN, AccostLabsTabFragment.class);
		if (dashanFragment == null) {
			requestAccostLabs();
		}
	}

	@Override
	public RadioButton[] createTabButtons() {
		// Six buttons are looked up, but the lbs button is hidden and left out, so the array holds
		// five: chance, dashan, square, message, me.
		RadioButton rbtnLbs = (RadioButton) findViewById(R.id.radio_lbs);
		RadioButton rbtnChance = (RadioButton) findViewById(R.id.radio_chance);
		RadioButton rbtnApp = (RadioButton) findViewById(R.id.radio_square);
		RadioButton rbtnMessage = (RadioButton) findViewById(R.id.radio_message);
		RadioButton rbtnDashan = (RadioButton) findViewById(R.id.radio_dashan);
		RadioButton rbtnMe = (RadioButton) findViewById(R.id.radio_me);
		rbtnLbs.setVisibility(View.GONE);
		rbtnApp.setVisibility(View.VISIBLE);
		return new RadioButton[] { rbtnChance, rbtnDashan, rbtnApp, rbtnMessage, rbtnMe };
	}

	@Override
	public void showLoadError(boolean showError) {
		MeFragment mMeFragment = (MeFragment)getSupportFragmentManager().findFragmentByTag(TAB_ME);
		// When showError is true, the error layout is shown and both content layouts are hidden.
		// When it is false, changes happen only if the error layout is visible or absent: it is
		// hidden, and the HR or normal layout is shown by user type. If the error layout exists
		// but is already hidden, the method returns without touching anything.
		if (showError) {
			if (mMeFragment != null) {
				if (mMeFragment.getNetworkErrorLayout() != null) {
					mMeFragment.getNetworkErrorLayout().setVisibility(View.VISIBLE);
				}
				if (mMeFragment.getNormalLayout() != null) {
					mMeFragment.getNormalLayout().setVisibility(View.GONE);
				}
				if (mMeFragment.getHrLayout() != null) {
					mMeFragment.getHrLayout().setVisibility(View.GONE);
				}
			}
		} else {
			if (mMeFragment != null) {
				if (mMeFragment.getNetworkErrorLayout() != null) {
					if (mMeFragment.getNetworkErrorLayout().getVisibility() == View.VISIBLE) {
						mMeFragment.getNetworkErrorLayout().setVisibility(View.GONE);
					} else {
						return;
					}
				}
				if (UserTypeManager.getInstance().isHr()) {
					if (mMeFragment.getHrLayout() != null) {
						mMeFragment.getHrLayout().setVisibility(View.VISIBLE);
					}
					if (mMeFragment.getNormalLayout() != null) {
						mMeFragment.getNormalLayout().setVisibility(View.GONE);
					}
				} else {
					if (mMeFragment.getNormalLayout() != null) {
						mMeFragment.getNormalLayout().setVisibility(View.VISIBLE);
					}
					if (mMeFragment.getHrLayout() != null) {
						mMeFragment.getHrLayout().setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
