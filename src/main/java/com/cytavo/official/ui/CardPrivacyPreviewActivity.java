package com.cytavo.official.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cytavo.official.R;
import com.cytavo.official.fragments.SelfCardEmptyFragment;
import com.cytavo.official.fragments.SelfCardFragment;

public class CardPrivacyPreviewActivity extends BaseCustomTitleActivity {

    Fragment firstFragment, secondFragment;

    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().a();

        if (index == 0) {
            if (secondFragment != null) { transaction.c(secondFragment); }
            if (firstFragment == null) {
                firstFragment = SelfCardFragment.newInstance(2);
            }
            if (!firstFragment.isAdded()) {
                transaction.a(R.id.fl_container, firstFragment, firstFragment.getClass().getName());
            } else {
                transaction.f(firstFragment);
            }
            transaction.f();
        } else {
            if (firstFragment != null) { transaction.c(firstFragment); }
            if (secondFragment == null) { secondFragment = new SelfCardEmptyFragment(); }
            if (!secondFragment.isAdded()) {
                transaction.a(R.id.fl_container, secondFragment, secondFragment.getClass().getName());
            } else {
                transaction.f(secondFragment);
            }
            transaction.f();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_privacy_preview);
        showTab(0);
    }
}
