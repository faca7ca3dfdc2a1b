/*
 * Runs on the UI thread after a remove request fails, showing the network-unavailable toast and
 * dismissing the fragment's loading indicator, while the row stays listed.
 */
package com.cytavo.official.fragments;

import android.widget.Toast;

import com.cytavo.official.R;

class RemoveMemberNetworkNullTask implements Runnable {
    final RemoveMemberCallback callback;

    RemoveMemberNetworkNullTask(RemoveMemberCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.fragment.context, callback.fragment.getString(R.string.network_null), Toast.LENGTH_SHORT).show();
        callback.fragment.dismissLoading();
    }
}
