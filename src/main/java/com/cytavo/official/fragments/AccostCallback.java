/*
 * Receives the server reply to an accost request made for one list row and passes the UI work to
 * the activity's main thread. A parsed reply goes to AccostSuccessTask. A failure or missing
 * network goes to AccostNetworkNullTask.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;

class AccostCallback implements ResultListener {
    final DashanInterestedInMeListFragment fragment;
    final int position;

    AccostCallback(DashanInterestedInMeListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSend() {

    }

    @Override
    public void onFailure(NetworkException exception) {
        // Any failure is reported the same way as missing network.
        onNoNetwork();
    }

    @Override
    public void onResult(String result) {
        // Parsing happens on the calling thread, and only the parsed bean is posted to the UI
        // thread.
        final AccostInterestResponseBean response = JsonUtil.parseAccostInterestResponse(result);
        try {
            // If the fragment has no activity, calling runOnUiThread on null throws, and the
            // exception is logged instead of propagating.
            fragment.getActivity().runOnUiThread(new AccostSuccessTask(this, response));
        } catch (Exception e) {
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onNoNetwork() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new AccostNetworkNullTask(this));
        }
    }
}
