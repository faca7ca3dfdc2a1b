/*
 * Shows one of two self-card fragments in a single container and starts with the full card when
 * created. On each call showTab refills any null field from the fragment manager by its class-name
 * tag, so after recreation it reuses the restored fragments instead of adding new ones. It
 * switches by hiding one fragment and showing or adding the other in one transaction.
 */
package com.cytavo.official.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cytavo.official.R;
import com.cytavo.official.fragments.SelfCardEmptyFragment;
import com.cytavo.official.fragments.SelfCardFragment;

public class CardPrivacyPreviewActivity extends BaseCustomTitleActivity {

    Fragment firstFragment, secondFragment;

    /**
     * Index 0 shows SelfCardFragment and any other index shows SelfCardEmptyFragment; each is
     * added once and afterwards only shown or hidden.
     */
    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looked up before the branch so that index 0 can also hide a restored empty fragment.
        if (secondFragment == null) { secondFragment = getSupportFragmentManager().findFragmentByTag(SelfCardEmptyFragment.class.getName()); }

        if (index == 0) {
            if (secondFragment != null) { transaction.hide(secondFragment); }
            if (firstFragment == null) {
                firstFragment = getSupportFragmentManager().findFragmentByTag(SelfCardFragment.class.getName());
            }
            // Created only when neither the field nor the manager holds one.
            if (firstFragment == null) {
                firstFragment = SelfCardFragment.newInstance(2);
            }
            if (!firstFragment.isAdded()) {
                transaction.add(R.id.fl_container, firstFragment, firstFragment.getClass().getName());
            } else {
                transaction.show(firstFragment);
            }
            transaction.commit();
        } else {
            if (firstFragment != null) { transaction.hide(firstFragment); }
            if (secondFragment == null) { secondFragment = new SelfCardEmptyFragment(); }
            if (!secondFragment.isAdded()) {
                transaction.add(R.id.fl_container, secondFragment, secondFragment.getClass().getName());
            } else {
                transaction.show(secondFragment);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_privacy_preview);
        showTab(0);
    }
}
