/*
 * Shows a job application's status card. setData turns a numeric state into three things: the
 * card's visibility, a tip line, and one of two panels. One panel holds a short fixed message; the
 * other holds interview details. The constructor that takes attributes inflates the layout and
 * caches the child views that setData and setInterviewData write to. States with interview details
 * fill time, place, contact and phone through setInterviewData, which also makes the phone number
 * open the dialer when tapped. A null bean hides the card.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytavo.official.R;
import com.cytavo.official.bean.ApplyBackDetailBean;
import com.cytavo.official.bean.InterviewInfoBean;
import com.cytavo.official.util.DateUtil;

public class InterviewInfoView extends LinearLayout {

    private TextView tip;
    private TextView time;
    private TextView place;
    private TextView contacts;
    private TextView tel;
    private LinearLayout mLlMore;
    private LinearLayout mLlLess;
    private TextView content;

    public InterviewInfoView(Context context) {
        super(context);
    }

    public InterviewInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_interview_info, this, true);
        tip = findViewById(R.id.tv_interview_tip);
        time = findViewById(R.id.tv_interview_time);
        place = findViewById(R.id.tv_interview_place);
        contacts = findViewById(R.id.tv_interview_contacts);
        tel = findViewById(R.id.tv_interview_tel);
        mLlMore = findViewById(R.id.ll_content_more);
        mLlLess = findViewById(R.id.ll_content_less);
        content = findViewById(R.id.tv_interview_content);
    }

    /**
     * Fills the interview panel from the bean. The time is formatted by
     * DateUtil.getFormatTimeDetail and the other fields are shown as given. Each call sets a new
     * click listener bound to this bean and context, replacing the one from any earlier call.
     */
    private void setInterviewData(final Context context, final InterviewInfoBean bean) {
        time.setText(DateUtil.getFormatTimeDetail(bean.time));
        place.setText(bean.place);
        contacts.setText(bean.contacts);
        tel.setText(bean.tel);
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number does nothing, so the dialer is never opened with a bare
                // "tel:" URI.
                if (TextUtils.isEmpty(bean.tel)) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + bean.tel));
                context.startActivity(intent);
            }
        });
    }

    /**
     * State values outside 1 to 15 match no case. Visibility, texts and panels then keep whatever
     * the previous call set.
     */
    public void setData(Context context, ApplyBackDetailBean bean, int state) {
        if (bean == null) {
            setVisibility(View.GONE);
            return;
        }
        // States 1, 2, 4, 6 and 7 hide the card. States 3, 5, 8 and 14 show the message panel with
        // fixed text. States 9 to 13 and 15 show the interview panel.
        switch (state) {
            case 1:
                setVisibility(View.GONE);
                break;
            case 2:
                setVisibility(View.GONE);
                break;
            case 3:
                setVisibility(View.VISIBLE);
                tip.setText("简历投递成功—HR尚未审阅");
                content.setText("稍安勿躁，HR正在赶来的路上~看看别的职位吧！");
                // Exactly one of the two panels is visible in each shown state, so the card never
                // shows the message and the interview details together.
                mLlMore.setVisibility(View.GONE);
                mLlLess.setVisibility(View.VISIBLE);
                break;
            case 4:
                setVisibility(View.GONE);
                break;
            case 5:
                setVisibility(View.VISIBLE);
                tip.setText("简历未合格—未通过筛选");
                content.setText("不要气馁，星途给你推荐更好的工作，加油！");
                mLlMore.setVisibility(View.GONE);
                mLlLess.setVisibility(View.VISIBLE);
                break;
            case 6:
                setVisibility(View.GONE);
                break;
            case 7:
                setVisibility(View.GONE);
                break;
            case 8:
                setVisibility(View.VISIBLE);
                tip.setText("简历未合格—HR不感兴趣");
                content.setText("不要气馁，星途给你推荐更好的工作，加油！");
                mLlMore.setVisibility(View.GONE);
                mLlLess.setVisibility(View.VISIBLE);
                break;
            case 9:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—招聘官已安排面试");
                // Without interview info the detail fields keep the text from any earlier call.
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                // The message text is cleared because its panel is not the one shown here.
                content.setText("");
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
            case 10:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—邀请您参加面试");
                // Cases 10, 12 and 13 clear the content before filling interview data, and cases
                // 9, 11 and 15 clear it after; the result is the same either way.
                content.setText("");
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
            case 11:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—招聘官已安排面试");
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                content.setText("");
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
            case 12:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—邀请您参加面试");
                content.setText("");
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
            case 13:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—面试已过期");
                content.setText("");
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
            case 14:
                setVisibility(View.VISIBLE);
                // State 14 shows a fixed message in the short panel and reads nothing from the
                // bean.
                tip.setText("职位已过期");
                content.setText("该职位已经停止招聘，不再接受简历投递。");
                mLlMore.setVisibility(View.GONE);
                mLlLess.setVisibility(View.VISIBLE);
                break;
            case 15:
                setVisibility(View.VISIBLE);
                tip.setText("简历合格—招聘官已安排面试");
                if(bean.getInterviewInfo()!=null){
                    setInterviewData(context,bean.getInterviewInfo());
                }
                content.setText("");
                mLlMore.setVisibility(View.VISIBLE);
                mLlLess.setVisibility(View.GONE);
                break;
        }
    }
}
