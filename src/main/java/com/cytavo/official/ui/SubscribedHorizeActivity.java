/*
 * Shows the job list for one subscription, chosen by the filterId extra. When the caller passes
 * the subscription list as "infos", that list is searched directly; otherwise the list is fetched
 * first and searched when it arrives. The first entry whose filter id matches is handed to
 * SubscribedHorizeFragment as its arguments. No match, or a null list, shows a toast saying the
 * subscription is gone and closes the screen.
 */
package com.cytavo.official.ui;

import android.os.Bundle;

import com.cytavo.official.R;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.fragments.SubscribedHorizeFragment;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * 某个订阅条件(filterId)下的职位列表;没有带订阅列表(如推送)时先加载订阅列表
 */
public class SubscribedHorizeActivity extends BaseCustomTitleActivity {

    /**
     * Defaults to 0 when the extra is missing; only a filter whose id is 0 can then match.
     */
    private int filterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("SUBSCRIBED_TITLE");
        setContentView(R.layout.activity_subscribed_horize, StringUtils.isEmpty(title) ? "职位订阅" : title);
        filterId = getIntent().getIntExtra("filterId", 0);
        ArrayList<MessageIndexBean> infos = (ArrayList<MessageIndexBean>) getIntent().getSerializableExtra("infos");
        if (infos != null) {
            showSubscription(infos);
        } else {
            loadSubscriptions();
        }
    }

    private void loadSubscriptions() {
        // The parsed result goes through the same matching as data passed in, so a null parse
        // result ends in the not-found toast.
        NetworkManager.getInstance(this).requestPost(ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_LIST_PATH,
                JsonUtil.toJson(new CommonParams()), null, new MessageCallback(this, true) {
                    @Override
                    public void parseResult(String json) {
                        showSubscription(JsonUtil.parseMessageIndexList(json));
                    }
                });
    }

    private void showSubscription(ArrayList<MessageIndexBean> infos) {
        if (infos != null) {
            for (MessageIndexBean info : infos) {
                // Entries without filter info are skipped.
                if (info.getFilterInfo() != null && info.getFilterInfo().getFilterId() == filterId) {
                    SubscribedHorizeFragment fragment = new SubscribedHorizeFragment();
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("requestBean", info);
                    fragment.setArguments(arguments);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.subscribed_container, fragment).commitAllowingStateLoss();
                    // Returning at the first match means the toast and finish below run only when
                    // nothing matched.
                    return;
                }
            }
        }
        ToastFactory.showToast(this, "该订阅已不存在");
        finish();
    }
}
