/*
 * Keeps one process-wide controller that adds a list of fragments to a single container and
 * switches which one is visible. The first getInstance call builds the controller, which adds
 * every fragment in one transaction. Later calls only replace the shared fragment list and keep
 * the first activity's FragmentManager and container id. showFragment hides all listed fragments
 * and then shows one. onDestroy clears both statics, so the next getInstance builds a new
 * controller.
 */
package com.cytavo.official.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentController {
    private int containerId;
    private FragmentManager fragmentManager;
    private static FragmentController controller;
    private static List<Fragment> fragments;

    private FragmentController(FragmentActivity activity, int containerId, List<Fragment> fragments) {
        this.containerId = containerId;
        fragmentManager = activity.getSupportFragmentManager();
        initFragment(fragments);
    }

    public static FragmentController getInstance(FragmentActivity activity, int containerId, List<Fragment> fragment) {
        fragments = fragment;
        if (controller == null)
            controller = new FragmentController(activity, containerId, fragments);
        return controller;
    }

    private void initFragment(List<Fragment> fragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Each fragment is tagged with its list position as a string; for example, the third
            // fragment gets the tag "2".
            transaction.add(containerId, fragments.get(i), "" + i);
        }
        transaction.commit();
    }

    public static void onDestroy() {
        controller = null;
        fragments = null;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void hideFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (null != fragment) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(int position) {
        // Every listed fragment is hidden first, so that of the listed fragments only the
        // requested one is left visible.
        hideFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }
}
