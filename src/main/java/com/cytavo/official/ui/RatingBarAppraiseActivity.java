/*
 * Lets the user give a star score to each of the three advantages carried in the AdvantageBean
 * extra, then submits the scores. onCreate reads the extra, fills the three labels and wires the
 * listeners. Each RatingBar listener records its score, shows a level label, and enables the
 * submit layout only while all three bars are above zero. Submitting posts a JSON map from each
 * advantage's position to its score. The XingAppraiseResponseBean event for this class then sets
 * submitState to 1 and either shows a dialog or finishes. Back (after a confirmation if nothing is
 * saved yet) and re-choose both reopen AdvantageAppraiseActivity with the same uid, name and
 * origin.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.bean.PingfenBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/** 点评 评分 **/
public class RatingBarAppraiseActivity extends BaseCustomTitleActivity implements View.OnClickListener {
    public static final String APPRAISE_CONTENT_EXTRA = "apprise_content";
    /**
     * Key under which callers put the serialized AdvantageBean. onCreate reads it before
     * initViews, which needs its list to hold at least three entries.
     */
    public static final String ADVANTAGE_BEAN_EXTRA = "advantageBean";

    /**
     * A result with this request code and RESULT_OK finishes this screen too.
     */
    private static final int REQUEST_CODE = 1000;

    private LinearLayout backLayout;
    // 下一个按钮
    private LinearLayout completeLayout;
    // 三个优势标签
    private TextView ysContent1;
    private TextView ysContent2;
    private TextView ysContent3;

    private TextView scoreLabel1;
    private TextView scoreLabel2;
    private TextView scoreLabel3;
    // 点我选3个点评
    private TextView choiceNewView;

    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;

    /**
     * Each flag is true while its bar's rating is above zero. The submit layout is enabled only
     * when all three are true.
     */
    private boolean rated1 = false;
    private boolean rated2 = false;
    private boolean rated3 = false;

    private int initialScore = 0;
    /**
     * Whole-star scores, truncated from the bar rating by an int cast (3.5 becomes 3).
     * submitScores sends them.
     */
    private int score1 = 0;
    private int score2 = 0;
    private int score3 = 0;

    private String userName;
    /**
     * Origin marker read from the "from" extra, default 0. A value of 1 makes a successful submit
     * show the success dialog instead of finishing at once. It is forwarded as "fromactivity" when
     * returning to AdvantageAppraiseActivity.
     */
    private int fromActivity = 0;

    private AdvantageBean advantageBean;

    /**
     * Stays -1 until the server confirms the submit, then becomes 1. It decides whether back asks
     * for confirmation.
     */
    private int submitState = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With submitState 1 the scores are already saved, so back goes straight to
        // AdvantageAppraiseActivity. Otherwise a dialog lets the user keep rating or give up, and
        // giving up does the same navigation.
        if (submitState == 1) {
            Intent intent = new Intent();
            intent.setClass(mContext, AdvantageAppraiseActivity.class);
            intent.putExtra("fromactivity", fromActivity);
            intent.putExtra("uid", advantageBean.hostId);
            intent.putExtra("name", userName);
            startActivity(intent);
            finish();
        } else {
            // Any exception while building or showing the dialog is logged through CrashHandler
            // instead of propagating, so the screen stays open.
            try {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle("尚未完成");
                dialog.setMessage("是否继续评价？");
                // This button only dismisses the dialog, so the user stays here with the ratings
                // intact.
                dialog.setNegativeButton("继续", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(mContext, AdvantageAppraiseActivity.class);
                        intent.putExtra("fromactivity", fromActivity);
                        intent.putExtra("uid", advantageBean.hostId);
                        intent.putExtra("name", userName);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();

                CrashHandler.saveCrashLog(e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Routes through onBackPressed so the same confirmation rules apply as for the system back
        // key.
        case R.id.btnBack:
            onBackPressed();
            break;
        // Drops the current ratings and reopens the selection screen for the same user.
        case R.id.choice_new:
            // 点我选3个点评 进行重新选择
            Intent intent = new Intent();
            intent.setClass(mContext, AdvantageAppraiseActivity.class);
            intent.putExtra("fromactivity", fromActivity);
            intent.putExtra("uid", advantageBean.hostId);
            intent.putExtra("name", userName);
            startActivity(intent);
            finish();
            break;
        // Clicks only arrive here once the rating listeners have enabled the layout, that is,
        // after all three bars are rated.
        case R.id.complete_layout:
            submitScores();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ratingbar_appraise);
        // Must run before initViews, which reads advantageBean.list to fill the labels.
        advantageBean = (AdvantageBean) getIntent().getSerializableExtra(ADVANTAGE_BEAN_EXTRA);

        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("name");
            // The origin is read from the "from" extra but forwarded under "fromactivity".
            fromActivity = intent.getIntExtra("from", 0);
        }

        setSwipeBackEnable(false);
        // Listeners are attached after initViews because they use the views it looks up.
        initListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XingAppraiseResponseBean response) {

        if (response != null) {
            RequestConfig config = response.requestParams;
            Class posterClass = config.posterClass;

            if (RatingBarAppraiseActivity.class == posterClass) {
                // Success needs both code 0 and the submit URL. Any other response for this class
                // shows the server's message instead.
                if (response.code == 0
                        && response.requestParams.url
                        .equals(ApiUrls.SUBMIT_SCORES_URL)) {
                    // 通知简历数据刷新
                    EventBus.getDefault().post(new RefreshProfileEvent());

                    // Marks the scores as saved so back no longer asks for confirmation.
                    submitState = 1;
                    if (fromActivity == 1) {
                        showSuccessDialog();
                    } else {
                        Toast.makeText(mContext, "评价完成", Toast.LENGTH_LONG).show();

                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    Toast.makeText(mContext, response.data.msg, Toast.LENGTH_SHORT).show();
                }
                // Closes the loading dialog opened in submitScores, whatever the outcome.
                closeLoadingDialog();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder event) {
        Class posterClass = event.params.posterClass;
        if (RatingBarAppraiseActivity.class != posterClass) {
            return;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig requestConfig = event.requestParams;
        // Events without request parameters can't be matched to a poster and are dropped.
        if (null == requestConfig) {
            return;
        }

        // For this class, only status 2 closes the loading dialog; statuses 0 and 1 need no action
        // here.
        if (requestConfig.posterClass == RatingBarAppraiseActivity.class) {
            int status = event.status;

            switch (status) {
                case 0:

                    break;
                case 1:
                    break;
                case 2:
                    closeLoadingDialog();
                    break;
            }
        }
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        choiceNewView.setOnClickListener(this);
        completeLayout.setOnClickListener(this);

        // Each bar listener stores the truncated score, shows or hides its level label, then
        // rechecks all three flags. Example: bars at 4, 2 and 0 leave the submit layout gray and
        // disabled; moving the third to 3 turns it on.
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score1 = (int) rating;
                Log.d("test", score1 + "ccdsdsds");
                ratingBar.setRating(rating);
                if (rating > 0) {
                    rated1 = true;
                    scoreLabel1.setVisibility(View.VISIBLE);
                } else {
                    rated1 = false;
                    scoreLabel1.setVisibility(View.GONE);
                }
                // With a score of 0 the label is hidden, and showLevel leaves its text unchanged.
                showLevel(scoreLabel1, score1);
                if (rated3 && rated2 && rated1) {
                    completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
                    completeLayout.setEnabled(true);
                } else {
                    completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
                    completeLayout.setEnabled(false);
                }
            }
        });

        // Same steps as the first bar, for the second advantage's score and label.
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                score2 = (int) rating;
                if (rating > 0) {
                    rated2 = true;
                    scoreLabel2.setVisibility(View.VISIBLE);
                } else {
                    rated2 = false;
                    scoreLabel2.setVisibility(View.GONE);
                }
                showLevel(scoreLabel2, score2);
                if (rated3 && rated2 && rated1) {
                    completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
                    completeLayout.setEnabled(true);
                } else {
                    completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
                    completeLayout.setEnabled(false);
                }
            }
        });

        // Same steps as the first bar, for the third advantage's score and label.
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
                score3 = (int) rating;
                if (rating > 0) {
                    rated3 = true;
                    scoreLabel3.setVisibility(View.VISIBLE);
                } else {
                    rated3 = false;
                    scoreLabel3.setVisibility(View.GONE);
                }
                showLevel(scoreLabel3, score3);
                if (rated3 && rated2 && rated1) {
                    completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
                    completeLayout.setEnabled(true);
                } else {
                    completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
                    completeLayout.setEnabled(false);
                }
            }
        });

    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.btnBack);

        ysContent1 = (TextView) findViewById(R.id.ys_content1);
        ysContent2 = (TextView) findViewById(R.id.ys_content2);
        ysContent3 = (TextView) findViewById(R.id.ys_content3);

        choiceNewView = (TextView) findViewById(R.id.choice_new);
        scoreLabel1 = (TextView) findViewById(R.id.text1);
        scoreLabel2 = (TextView) findViewById(R.id.text2);
        scoreLabel3 = (TextView) findViewById(R.id.text3);

        // Indexes 0 to 2 directly; a list with fewer than three advantages throws
        // IndexOutOfBoundsException here.
        ysContent1.setText(advantageBean.list.get(0).content);
        ysContent2.setText(advantageBean.list.get(1).content);
        ysContent3.setText(advantageBean.list.get(2).content);
        // Checked in list order, so only the first label matching this text gets the padded
        // version.
        if (advantageBean.list.get(0).content.equals("意志力")) {
            ysContent1.setText("意志力    ");
        } else if (advantageBean.list.get(1).content.equals("意志力")) {
            ysContent2.setText("意志力    ");
        } else if (advantageBean.list.get(2).content.equals("意志力")) {
            ysContent3.setText("意志力    ");
        }
        ratingBar1 = (RatingBar) findViewById(R.id.Ratingbar1);
        ratingBar2 = (RatingBar) findViewById(R.id.Ratingbar2);
        ratingBar3 = (RatingBar) findViewById(R.id.Ratingbar3);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        // Submit starts disabled until the rating listeners see all three bars above zero.
        completeLayout.setEnabled(false);
    }

    /**
     * Held as a field, so a repeated submit overwrites the same position keys in the same object.
     */
    private JSONObject scoresJson = new JSONObject();

    private void submitScores() {
        try {
            // Keys are each advantage's position and values its score, both as strings. Positions
            // 2, 5, 7 with scores 4, 3, 5 give the pairs "2":"4", "5":"3" and "7":"5".
            scoresJson.put(String.valueOf(advantageBean.list.get(0).position),
                    String.valueOf(score1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            scoresJson.put(String.valueOf(advantageBean.list.get(1).position),
                    String.valueOf(score2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            scoresJson.put(String.valueOf(advantageBean.list.get(2).position),
                    String.valueOf(score3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PingfenBean bean = new PingfenBean();
        bean.hostId = advantageBean.hostId;

        // The server receives the host id plus the whole map serialized as a single JSON string.
        bean.scores = scoresJson.toString();
        RequestOptions options = new RequestOptions();

        // Shown before the post; the response handler or a status-2 HTTP event closes it.
        showLoadingDialog();

        // Passing this class as the poster is what lets the event handlers above recognize the
        // reply.
        mHttpExecutor.post2(ApiUrls.SUBMIT_SCORES_URL, bean,
                XingAppraiseResponseBean.class, RatingBarAppraiseActivity.this, options);
    }

    private void showSuccessDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle("评价成功");
            dialog.setMessage("是否前往查看他的名片？");
            // This button closes the dialog and returns RESULT_OK to the caller.
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            // Opens the rated user's card while this screen stays open underneath.
            dialog.setNegativeButton("前往查看", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", advantageBean.hostId);
                    mContext.startActivity(intent);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Maps star counts 1 to 5 to five fixed level labels. Any other value, including 0, leaves the
     * text as it was.
     */
    private void showLevel(TextView text, int level) {
        if (level == 1) {
            text.setText("初学");
        }
        if (level == 2) {
            text.setText("入门");
        }
        if (level == 3) {
            text.setText("专业");
        }
        if (level == 4) {
            text.setText("资深");
        }
        if (level == 5) {
            text.setText("专家");
        }

    }
}
