/*
 * Receives the server reply to an ignore request for one row. The reply is parsed with the
 * fragment's context, then handed to IgnoreSuccessTask on the UI thread. Failures and missing
 * network post IgnoreNetworkNullTask instead.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;

class IgnoreCallback implements ResultListener {
    final DashanInterestedInMeListFragment fragment;
    final int position;

    IgnoreCallback(DashanInterestedInMeListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSend() {

    }

    @Override
    public void onFailure(NetworkException exception) {
        // A failure gets the same network-unavailable handling as missing network.
        onNoNetwork();
    }

    @Override
    public void onResult(String result) {
        final BaseResponse response = JsonUtil.parseHttpResponseWithContext(fragment.context, result);
        // When the fragment is no longer attached to an activity, the reply is dropped without any
        // UI change.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new IgnoreSuccessTask(this, response));
        }
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onNoNetwork() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new IgnoreNetworkNullTask(this));
        }
    }
}
