/*
 * Shows the account's privacy settings, loads them from the server and posts each change back.
 * loadSettings fills the card, resume and company checkbox groups, the four slip switches and the
 * shielded-company list from one response. Checkbox rows go through saveAndCheck, which changes
 * the ticks only after the server accepts the change. Slip switches go through saveSettings, which
 * flips the switch at once and uses refreshSwitches to put it back if the save fails. Both paths
 * share the privacySetting field, which each handler replaces with a fresh request bean.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PrivacyCropAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.PrivateGetBean;
import com.cytavo.official.bean.PrivateSetBean;
import com.cytavo.official.bean.ShieldCorpReq;
import com.cytavo.official.dialogs.PrivacyDialog2;
import com.cytavo.official.dialogs.PrivacyPreciseDialog;
import com.cytavo.official.dialogs.PrivacyTipDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.SimpleDividerItemDecoration;
import com.cytavo.official.widget.SlipButton;

/**
 * Handles taps on rows, the back icon, the preview link and the reload link through onClick, and
 * slip-switch drags through OnChanged, with one activity instance as the listener for all of them.
 */
public class PrivateSetUI extends BaseCustomTitleActivity implements
		View.OnClickListener, SlipButton.OnChangedListener {
	private static final String TAG = "PrivateSetUI";

	/**
	 * Card visibility choices that act as one radio group: loadSettings ticks exactly one of them
	 * from profile 1, 0 or 2, and saveAndCheck clears the other two.
	 */
	private CheckBox cardOpenCheck, cardFriendCheck, cardHidCheck;

	/**
	 * Resume visibility pair, ticked from resumeValue 0 (open) or 1 (hidden).
	 */
	private CheckBox resumeOpenCheck, resumeHidCheck;

	/**
	 * Company shielding choices, mapped to shieldingCompany 0, 1 and 2; choosing 2 also shows the
	 * shielded-company list.
	 */
	private CheckBox corpAllCheck, corpExpCheck, corpSpecificCheck;

	/**
	 * Switches registered with flags 1 to 4, matching privacyMsg, cardRequest, postScript and
	 * autoApply in both OnChanged and refreshSwitches.
	 */
	private SlipButton chatSlip, addSlip, checkSlip, privilegeSlip;

	private RelativeLayout cardOpenLayout, cardFriendLayout, cardHidLayout;

	private RelativeLayout resumeOpenLayout, resumeHidLayout;

	private RelativeLayout corpAllLayout, corpExpLayout, corpSpecificLayout;

	private RelativeLayout chatLayout, addLayout, checkLayout, privilegeLayout;

	private RecyclerView recyclerView;

	private PrivacyCropAdapter shieldCorpAdapter;

	private LinearLayout netPageLayout;

	private TextView reloadText;

	private LinearLayout resumeSection;

	private LinearLayout corpSection;

	private ScrollView scrollView;

	/**
	 * The most recent request bean built by onClick or OnChanged; refreshSwitches reads this field
	 * to know which switch to revert.
	 */
	private PrivateSetBean privacySetting;

	private ImageView backImage;

	/**
	 * First step of hiding the resume: collects the description text that is later sent as
	 * resumeDesc.
	 */
	private PrivacyDialog2 descDialog;

	/**
	 * Second step, created only after descDialog submits; sending happens only on its confirm.
	 */
	private PrivacyPreciseDialog confirmDialog;

	private TextView previewText;

	/**
	 * One-time guide, shown only while the first-privacy preference is still set.
	 */
	private PrivacyTipDialog guideDialog;

	/**
	 * Called by a SlipButton with the flag it was registered under; checkState 1 sends 1 for that
	 * field and any other state sends 0.
	 */
	@Override
	public void OnChanged(int flag, int checkState) {
		// A new bean per change means only the one field set below, plus currentflag, is filled in
		// the request.
		privacySetting = new PrivateSetBean();
		// currentflag tells refreshSwitches which switch to restore if this save fails.
		privacySetting.setCurrentflag(flag);
		switch (flag) {
		case 1:
			if (checkState == 1) {
				privacySetting.setPrivacyMsg(1);
			} else {
				privacySetting.setPrivacyMsg(0);
			}
			saveSettings(privacySetting);
			break;

		case 2:
			if (checkState == 1) {
				privacySetting.setCardRequest(1);
			} else {
				privacySetting.setCardRequest(0);
			}
			saveSettings(privacySetting);
			break;
		case 3:
			if (checkState == 1) {
				privacySetting.setPostScript(1);
			} else {
				privacySetting.setPostScript(0);
			}
			saveSettings(privacySetting);
			break;
		case 4:
			if (checkState == 1) {
				privacySetting.setAutoApply(1);
			} else {
				privacySetting.setAutoApply(0);
			}
			saveSettings(privacySetting);
			break;
		default:
			break;
		}
	}

	/**
	 * Only request code 400, the company search started from the adapter's add action, is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case 400:
				if (resultCode == RESULT_OK) {
					CorpBean corpBean = (CorpBean) intent.getSerializableExtra("corpsearchbean");
					if (corpBean != null) {
						// Type 1 adds a shielded company; the position passed is the current
						// count, but the add path in shieldCompany appends by name and ignores it.
						shieldCompany(corpBean.name, 1, shieldCorpAdapter.getCorpCount());
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a fresh bean, so a request carries only the field the tapped row sets.
		privacySetting = new PrivateSetBean();
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_privacy_preview:
			Intent pre = new Intent(this, CardPrivacyPreviewActivity.class);
			startActivity(pre);
			break;
		case R.id.rl_privacy_card_open:
			// A row that is already ticked sends nothing; the tick itself moves only when
			// saveAndCheck gets code 0, so a failed request leaves the old choice showing.
			if (!cardOpenCheck.isChecked()) {
				// 公开名片请求
				privacySetting.setProfile(1);
				saveAndCheck(privacySetting, cardOpenCheck);
			}
			break;
		case R.id.rl_privacy_card_friend:
			if (!cardFriendCheck.isChecked()) {
				// 好友可见名片请求
				privacySetting.setProfile(0);
				saveAndCheck(privacySetting, cardFriendCheck);
			}
			break;
		case R.id.rl_privacy_card_hid:
			if (!cardHidCheck.isChecked()) {
				// 隐藏名片
				privacySetting.setProfile(2);
				saveAndCheck(privacySetting, cardHidCheck);
			}
			break;
		case R.id.rl_privacy_resume_open:
			if (!resumeOpenCheck.isChecked()) {
				// 简历公开
				privacySetting.setResumeValue(0);
				saveAndCheck(privacySetting, resumeOpenCheck);
			}
			break;
		case R.id.rl_privacy_resume_hid:
			if (!resumeHidCheck.isChecked()) {
				// 简历隐藏
				if (null == descDialog || !descDialog.isShowing()) {
					descDialog = new PrivacyDialog2(PrivateSetUI.this, new PrivacyDialog2.PrivacySubmitListener() {
						@Override
						public void onSubmit(final String text) {
							descDialog.dismiss();
							confirmDialog = new PrivacyPreciseDialog(PrivateSetUI.this, new PrivacyPreciseDialog.PrivacyConfirmListener() {
								@Override
								public void onConfirm() {
									confirmDialog.dismiss();
									// Writes into the privacySetting field as it is when confirm
									// is pressed, adding the text from the first dialog.
									privacySetting.setResumeValue(1);
									privacySetting.setResumeDesc(text);
									saveAndCheck(privacySetting, resumeHidCheck);
								}
							});
							confirmDialog.show();
						}
					});
					descDialog.show();
				}
			}
			break;
		case R.id.rl_privacy_corp_all:
			if (!corpAllCheck.isChecked()) {
				privacySetting.setShieldingCompany(0);
				saveAndCheck(privacySetting, corpAllCheck);
			}
			break;
		case R.id.rl_privacy_corp_exp:
			if (!corpExpCheck.isChecked()) {
				privacySetting.setShieldingCompany(1);
				saveAndCheck(privacySetting, corpExpCheck);
			}
			break;
		case R.id.rl_privacy_corp_specific:
			if (!corpSpecificCheck.isChecked()) {
				privacySetting.setShieldingCompany(2);
				saveAndCheck(privacySetting, corpSpecificCheck);
			}
			break;
		case R.id.rl_privacy_connection_chat:
			// Tapping the row toggles the switch at once from its current flag and sends the new
			// value; for example, with flag true the switch turns off and privacyMsg 0 is sent
			// under currentflag 1.
			if (chatSlip.flag) {
				chatSlip.setChecked(false);
				privacySetting.setPrivacyMsg(0);
			} else {
				chatSlip.setChecked(true);
				privacySetting.setPrivacyMsg(1);
			}
			privacySetting.setCurrentflag(1);
			saveSettings(privacySetting);
			break;
		case R.id.rl_privacy_connection_add:
			if (addSlip.flag) {
				addSlip.setChecked(false);
				privacySetting.setCardRequest(0);
			} else {
				addSlip.setChecked(true);
				privacySetting.setCardRequest(1);
			}
			privacySetting.setCurrentflag(2);
			saveSettings(privacySetting);
			break;
		case R.id.rl_privacy_connection_check:
			if (checkSlip.flag) {
				checkSlip.setChecked(false);
				privacySetting.setPostScript(0);
			} else {
				checkSlip.setChecked(true);
				privacySetting.setPostScript(1);
			}
			privacySetting.setCurrentflag(3);
			saveSettings(privacySetting);
			break;
		case R.id.rl_privacy_other_privilege:
			if (privilegeSlip.flag) {
				privilegeSlip.setChecked(false);
				privacySetting.setAutoApply(0);
			} else {
				privilegeSlip.setChecked(true);
				privacySetting.setAutoApply(1);
			}
			privacySetting.setCurrentflag(4);
			saveSettings(privacySetting);
			break;
		// Reload is reached from the network error page and repeats the initial fetch.
		case R.id.tv_reload:
			loadSettings();
			break;
		default:
			break;
		}
	}

	/**
	 * loadSettings must run after initView, because its callbacks write into the views that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_private_set);
		initView();
		loadSettings();

		// Clearing the preference right after showing the guide means it appears on only the first
		// visit.
		if (AppPreferences.getInstance(PrivateSetUI.this).isFirstPrivacy()) {
			guideDialog = new PrivacyTipDialog(this);
			guideDialog.show();
			AppPreferences.getInstance(PrivateSetUI.this).setFirstPrivacy(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dismisses any open resume dialogs when the activity stops; a later tap builds new ones,
	 * because the guard checks isShowing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (null != descDialog) {
			descDialog.dismiss();
		}
		if (null != confirmDialog) {
			confirmDialog.dismiss();
		}
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.sv_privacy_set);
		netPageLayout = (LinearLayout) findViewById(R.id.ll_page_net);
		reloadText = (TextView) findViewById(R.id.tv_reload);

		resumeSection = (LinearLayout) findViewById(R.id.ll_resume);
		corpSection = (LinearLayout) findViewById(R.id.ll_corp);

		backImage = (ImageView) findViewById(R.id.iv_back);
		previewText = (TextView) findViewById(R.id.tv_privacy_preview);
		cardOpenCheck = (CheckBox) findViewById(R.id.cb_privacy_card_open);
		cardFriendCheck = (CheckBox) findViewById(R.id.cb_privacy_card_friend);
		cardHidCheck = (CheckBox) findViewById(R.id.cb_privacy_card_hid);
		// Checkboxes are made non-clickable so that taps reach the enclosing row, whose handler
		// decides whether and what to send.
		cardOpenCheck.setClickable(false);
		cardFriendCheck.setClickable(false);
		cardHidCheck.setClickable(false);

		resumeOpenCheck = (CheckBox) findViewById(R.id.cb_privacy_resume_open);
		resumeHidCheck = (CheckBox) findViewById(R.id.cb_privacy_resume_hid);
		resumeOpenCheck.setClickable(false);
		resumeHidCheck.setClickable(false);

		corpAllCheck = (CheckBox) findViewById(R.id.cb_privacy_corp_all);
		corpExpCheck = (CheckBox) findViewById(R.id.cb_privacy_corp_exp);
		corpSpecificCheck = (CheckBox) findViewById(R.id.cb_privacy_corp_specific);
		corpAllCheck.setClickable(false);
		corpExpCheck.setClickable(false);
		corpSpecificCheck.setClickable(false);

		chatSlip = (SlipButton) findViewById(R.id.sb_privacy_connection_chat);
		addSlip = (SlipButton) findViewById(R.id.sb_privacy_connection_add);
		checkSlip = (SlipButton) findViewById(R.id.sb_privacy_connection_check);
		privilegeSlip = (SlipButton) findViewById(R.id.sb_privacy_other_privilege);

		cardOpenLayout = (RelativeLayout) findViewById(R.id.rl_privacy_card_open);
		cardFriendLayout = (RelativeLayout) findViewById(R.id.rl_privacy_card_friend);
		cardHidLayout = (RelativeLayout) findViewById(R.id.rl_privacy_card_hid);

		resumeOpenLayout = (RelativeLayout) findViewById(R.id.rl_privacy_resume_open);
		resumeHidLayout = (RelativeLayout) findViewById(R.id.rl_privacy_resume_hid);

		corpAllLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_all);
		corpExpLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_exp);
		corpSpecificLayout = (RelativeLayout) findViewById(R.id.rl_privacy_corp_specific);

		chatLayout = (RelativeLayout) findViewById(R.id.rl_privacy_connection_chat);
		addLayout = (RelativeLayout) findViewById(R.id.rl_privacy_connection_add);
		checkLayout = (RelativeLayout) findViewById(R.id.rl_privacy_connection_check);
		privilegeLayout = (RelativeLayout) findViewById(R.id.rl_privacy_other_privilege);

		recyclerView = (RecyclerView) findViewById(R.id.rv_shield_corp);
		// The adapter's list is filled by loadSettings and later changed only by shieldCompany on
		// success.
		shieldCorpAdapter = new PrivacyCropAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
		recyclerView.setAdapter(shieldCorpAdapter);

		reloadText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		previewText.setOnClickListener(this);
		// The number given to each switch comes back as the flag in OnChanged, so it must match
		// the cases there and in refreshSwitches.
		chatSlip.SetOnChangedListener(1, this);
		addSlip.SetOnChangedListener(2, this);
		checkSlip.SetOnChangedListener(3, this);
		privilegeSlip.SetOnChangedListener(4, this);

		cardOpenLayout.setOnClickListener(this);
		cardFriendLayout.setOnClickListener(this);
		cardHidLayout.setOnClickListener(this);

		resumeOpenLayout.setOnClickListener(this);
		resumeHidLayout.setOnClickListener(this);

		corpAllLayout.setOnClickListener(this);
		corpExpLayout.setOnClickListener(this);
		corpSpecificLayout.setOnClickListener(this);

		chatLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);
		privilegeLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);

		// Delete asks for confirmation before calling the server; add opens the company search,
		// whose result returns through onActivityResult with code 400.
		shieldCorpAdapter.setListener(new PrivacyCropAdapter.CorpActionListener() {
			@Override
			public void onDeleteClick(int position) {
				deleteCorp(position);
			}

			@Override
			public void onAddClick() {
				startActivityForResult(new Intent(PrivateSetUI.this, SearchCompanyActivity.class), 400);
			}
		});
	}

	/**
	 * Shows a confirmation dialog; only the button set through setNegativeButton, labelled with
	 * ok_btn, sends the removal.
	 */
	private void deleteCorp(int position) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage("确定要删除吗？");
		// The positive slot carries the cancel label and only closes the dialog.
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Type 0 asks the server to unshield the company name at this position; the
				// adapter row is removed only after code 0.
				shieldCompany(shieldCorpAdapter.getCorp(position), 0, position);
			}
		});
		dialog.show();
	}

	/**
	 * Fetches the settings and renders them; any failure, missing network or non-zero code shows
	 * the network error page instead.
	 */
	private void loadSettings() {
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().post(ApiUrls.privateGetUrl, new CommonParams(), PrivateGetBean.class, options, this, new ResponseHandler<PrivateGetBean>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(PrivateGetBean privateSet) {
				super.onSuccess(privateSet);
				// A null response only closes the loading dialog in onFinish, leaving the screen
				// as it was.
				if (null == privateSet) return;
				if (privateSet.code == 0) {
					// 简历区
					if (privateSet.resumeBottom) {
						resumeSection.setVisibility(View.VISIBLE);
					} else {
						resumeSection.setVisibility(View.GONE);
					}
					// 黑名单区
					if (privateSet.shieldingCorpNameBottom) {
						corpSection.setVisibility(View.VISIBLE);
					} else {
						corpSection.setVisibility(View.GONE);
					}
					//scrollview 正常区域
					scrollView.setVisibility(View.VISIBLE);
					netPageLayout.setVisibility(View.GONE);
					// 名片可见性
					cardOpenCheck.setChecked(privateSet.profile == 1);
					cardFriendCheck.setChecked(privateSet.profile == 0);
					cardHidCheck.setChecked(privateSet.profile == 2);
					// 简历可见性
					resumeOpenCheck.setChecked(privateSet.resumeValue == 0);
					resumeHidCheck.setChecked(privateSet.resumeValue == 1);
					// 公司可见性
                    corpAllCheck.setChecked(privateSet.shieldingCompany == 0);
					corpExpCheck.setChecked(privateSet.shieldingCompany == 1);
					// When the value is not 2, the specific-company checkbox and the list
					// visibility are not touched here and keep whatever state they already had.
					if (privateSet.shieldingCompany == 2) {
						corpSpecificCheck.setChecked(privateSet.shieldingCompany == 2);
						if (recyclerView.getVisibility() == View.GONE)
							recyclerView.setVisibility(View.VISIBLE);
					}
					chatSlip.setChecked(privateSet.privacyMsg == 1);
					addSlip.setChecked(privateSet.cardRequest == 1);
					checkSlip.setChecked(privateSet.postScript == 1);
					privilegeSlip.setChecked(privateSet.autoApply == 1);
					// The list is refilled on every successful load, which includes a reload from
					// the error page.
					shieldCorpAdapter.setCorps(privateSet.shieldingCorpNames);
				} else {
					// A non-zero code shows the error page but does not hide the scroll view.
					netPageLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				netPageLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				netPageLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 默认开关刷新
	 */
	private void refreshSwitches() {
		// With no request made yet on this screen, there is nothing to revert.
		if (privacySetting == null) return;
		int flag = privacySetting.getCurrentflag();
		// Sets the switch to the opposite of the value that was sent: for example, a failed
		// request with privacyMsg 1 under flag 1 sets chatSlip to unchecked. Flags outside 1 to 4
		// change nothing.
		switch (flag) {
			case 1:
				chatSlip.setChecked(privacySetting.getPrivacyMsg() == 0);
				break;
			case 2:
				addSlip.setChecked(privacySetting.getCardRequest() == 0);
				break;
			case 3:
				checkSlip.setChecked(privacySetting.getPostScript() == 0);
				break;
			case 4:
				privilegeSlip.setChecked(privacySetting.getAutoApply() == 0);
				break;
		}
	}

	/**
	 * Sends a checkbox-group change and, only on code 0, ticks the given checkbox and clears its
	 * siblings, picking the group by the checkbox id.
	 */
	private void saveAndCheck(final PrivateSetBean settings, final CheckBox checkBox) {
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().post(ApiUrls.privateSetUrl, settings, BaseResponse.class, options, this, new ResponseHandler<BaseResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(BaseResponse baseResponse) {
				super.onSuccess(baseResponse);
				if (null == baseResponse) return;
				// A non-zero code only shows a toast, so the ticks keep the previous choice,
				// matching the server.
				if (baseResponse.code == 0) {
					switch (checkBox.getId()) {
						case R.id.cb_privacy_card_hid:
							cardHidCheck.setChecked(true);
							cardOpenCheck.setChecked(false);
							cardFriendCheck.setChecked(false);
							break;
						case R.id.cb_privacy_card_open:
							cardOpenCheck.setChecked(true);
							cardFriendCheck.setChecked(false);
							cardHidCheck.setChecked(false);
							break;
						case R.id.cb_privacy_card_friend:
							cardFriendCheck.setChecked(true);
							cardOpenCheck.setChecked(false);
							cardHidCheck.setChecked(false);
							break;
						case R.id.cb_privacy_resume_hid:
							resumeHidCheck.setChecked(true);
							resumeOpenCheck.setChecked(false);
							break;
						case R.id.cb_privacy_resume_open:
							resumeOpenCheck.setChecked(true);
							resumeHidCheck.setChecked(false);
							break;
						case R.id.cb_privacy_corp_all:
							corpAllCheck.setChecked(true);
							corpExpCheck.setChecked(false);
							corpSpecificCheck.setChecked(false);
							// Choosing all or exp hides the shielded-company list; choosing
							// specific shows it again.
							if (recyclerView.getVisibility() == View.VISIBLE)
								recyclerView.setVisibility(View.GONE);
							break;
						case R.id.cb_privacy_corp_exp:
							corpExpCheck.setChecked(true);
							corpAllCheck.setChecked(false);
							corpSpecificCheck.setChecked(false);
							if (recyclerView.getVisibility() == View.VISIBLE)
								recyclerView.setVisibility(View.GONE);
							break;
						case R.id.cb_privacy_corp_specific:
							if (recyclerView.getVisibility() == View.GONE)
								recyclerView.setVisibility(View.VISIBLE);
							corpSpecificCheck.setChecked(true);
							corpAllCheck.setChecked(false);
							corpExpCheck.setChecked(false);
							break;
						default:
							break;
					}
				} else {
					Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends a switch change; the switch has already been flipped by the caller, so success needs
	 * no UI work and every failure path reverts it.
	 */
	private void saveSettings(final PrivateSetBean privacySetting) {
		RequestOptions options = new RequestOptions();
		RequestManager.getInstance().post(ApiUrls.privateSetUrl, privacySetting, BaseResponse.class, options, this, new ResponseHandler<BaseResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}

			@Override
			public void onSuccess(BaseResponse baseResponse) {
				super.onSuccess(baseResponse);
				if (null == baseResponse) return;
				// A non-zero code reverts the switch through refreshSwitches.
				if (baseResponse.code != 0) {
					Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
					refreshSwitches();
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
				refreshSwitches();
			}

			@Override
			public void onNoNet() {
				super.onNoNet();
				// With no network the switch is reverted without a toast.
				refreshSwitches();
			}
		});
	}

	/**
	 * Adds (type 1) or removes (type 0) one shielded company by name; pos is used only for
	 * removal, to drop the adapter row.
	 */
	private void shieldCompany(final String corp, final int type, final int pos) {
		RequestOptions options = new RequestOptions();
		ShieldCorpReq req = new ShieldCorpReq();
		req.corpName = corp;
		req.type = type;
		RequestManager.getInstance().post(ApiUrls.shieldCorpUrl, req, DataMsgResponseBean.class, options, this, new ResponseHandler<DataMsgResponseBean>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onSuccess(DataMsgResponseBean bean) {
				super.onSuccess(bean);
				if (bean == null) return;
				// The adapter changes only on code 0, so the list keeps matching the server after
				// a refused request.
				if (bean.code == 0) {
					if (type == 0) {
						shieldCorpAdapter.removeCorp(pos);
					} else {
						shieldCorpAdapter.addCorp(corp);
					}
					// The server's message, when present, is shown for both success and refusal.
					if (!TextUtils.isEmpty(bean.data.msg)) {
						Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					if (!TextUtils.isEmpty(bean.data.msg)) {
						Toast.makeText(mContext, bean.data.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailed(String message) {
				super.onFailed(message);
				Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadingDialog();
			}
		});
	}

	/**
	 * Adds dividerHeight pixels above and below each item, read once from the dimension resource
	 * when it is created.
	 */
	private class CorpDividerDecoration extends RecyclerView.ItemDecoration {
		private int dividerHeight;

		public CorpDividerDecoration(Context context) {
			dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.rv_privacy_corp_divider);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.set(0, dividerHeight, 0, dividerHeight);
		}
	}

	/**
	 * Both overrides only call the base class, so items get the default offsets.
	 */
	private class NoOpItemDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
		}

		@Override
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			super.getItemOffsets(outRect, itemPosition, parent);
		}
	}

}
