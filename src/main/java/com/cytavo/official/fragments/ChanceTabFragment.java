/*
 * Holds a card fragment and a list fragment in one container and hides one of them according to a
 * mode stored in AppPreferences, where 0 is cards and 1 is list. HR users are forced into list
 * mode before the mode is read. The switch button stays hidden until a child calls
 * setLoading(true); each tap flips the mode, swaps which child is hidden and saves the new mode.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.UserTypeManager;

/**
 * "机会-职位"：推荐职位，可在切卡模式(ChanceCardFragment)与列表模式(ChancePositionListFragment)之间切换
 */
public class ChanceTabFragment extends NewBaseFragment {

	private ImageView switchIcon;
	private Fragment cardFragment;
	private Fragment listFragment;
	/** 0 切卡模式, 1 列表模式 */
	private int currentMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_chance_position);
		if (UserTypeManager.getInstance().isHr()) {
			AppPreferences.getInstance(context).setCardOrList(1);
		}
		currentMode = AppPreferences.getInstance(context).getCardOrList();

		findView(R.id.iv_subscribe).setVisibility(View.GONE);
		findView(R.id.iv_switch_tip).setVisibility(View.GONE);
		switchIcon = (ImageView) findView(R.id.iv_switch);
		switchIcon.setVisibility(View.GONE);

		// Children restored by the child fragment manager are reused, so a recreated page does not
		// add a second copy of either.
		for (Fragment restored : getChildFragmentManager().getFragments()) {
			if (restored instanceof ChanceCardFragment) {
				cardFragment = restored;
			} else if (restored instanceof ChancePositionListFragment) {
				listFragment = restored;
			}
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (cardFragment == null) {
			cardFragment = new ChanceCardFragment();
			transaction.add(R.id.fl_fragment_container, cardFragment);
		}
		if (listFragment == null) {
			listFragment = new ChancePositionListFragment();
			transaction.add(R.id.fl_fragment_container, listFragment);
		}
		// With mode 1 the card fragment is hidden; with mode 0 the list fragment is.
		transaction.hide(currentMode == 1 ? cardFragment : listFragment).commit();
		updateSwitchIcon();

		switchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 - mode flips 0 to 1 and 1 to 0.
				currentMode = 1 - currentMode;
				getChildFragmentManager().beginTransaction()
						.hide(currentMode == 1 ? cardFragment : listFragment)
						.show(currentMode == 1 ? listFragment : cardFragment)
						.commit();
				updateSwitchIcon();
				AppPreferences.getInstance(context).setCardOrList(currentMode);
			}
		});
	}

	private void updateSwitchIcon() {
		// The icon shows the mode a tap would switch to: the list icon while cards are shown.
		switchIcon.setImageResource(currentMode == 0 ? R.drawable.icon_chance_list : R.drawable.icon_chance_card);
	}

	/**
	 * 子页面有职位数据时显示切换按钮，加载中或无数据时隐藏
	 *
	 * @param hasData 子页面已有职位数据(子页面拿到职位时传true，加载失败或无数据时传false)
	 */
	public void setLoading(boolean hasData) {
		switchIcon.setVisibility(hasData ? View.VISIBLE : View.GONE);
	}
}
