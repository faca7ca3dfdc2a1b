/*
 * Runs on the UI thread after an ignore request fails, showing the network-unavailable toast and
 * dismissing the fragment's loading indicator.
 */
package com.cytavo.official.fragments;

import android.widget.Toast;

import com.cytavo.official.R;

class IgnoreNetworkNullTask implements Runnable {
    final IgnoreCallback callback;

    IgnoreNetworkNullTask(IgnoreCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.fragment.context, callback.fragment.getString(R.string.network_null), Toast.LENGTH_SHORT).show();
        callback.fragment.dismissLoading();
    }
}
