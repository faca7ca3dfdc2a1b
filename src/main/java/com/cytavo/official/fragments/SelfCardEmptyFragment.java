/*
 * Shows the signed-in user's own card. Once the activity exists, it posts a request with the
 * current uid, then fills the name, gender icon, title and extra text from the response and loads
 * the avatar as a blurred image. Views are bound in onCreateView and only written in the response
 * callback, so onCreateView must run first. Loading is shown when the request starts and hidden
 * when it finishes, and the left header controls either switch the host's tab or close the host.
 */
package com.cytavo.official.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.BaseInfoBean;
import com.cytavo.official.bean.SelfCardReq;
import com.cytavo.official.bean.SelfCardResp;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CardPrivacyPreviewActivity;
import com.cytavo.official.util.BitmapUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SelfCardEmptyFragment extends NewBaseFragment {
    private static final String TAG2 = "SelfCardEmptyFragment";
    private CircleImageView avatarView;
    private TextView nameView;
    private ImageView genderView;
    private TextView userTitleView;
    private TextView otherView;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private RelativeLayout rightLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the fragment framework attaches the view to the
        // container itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_self_card_empty, container, false);
        avatarView = (CircleImageView) view.findViewById(R.id.iv_self_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_self_name);
        genderView = (ImageView) view.findViewById(R.id.iv_self_gender);
        userTitleView = (TextView) view.findViewById(R.id.tv_self_user_title);
        otherView = (TextView) view.findViewById(R.id.tv_self_other);

        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after super so the views bound in onCreateView are available to the response
        // callback.
        loadCard();
        // The cast requires the host activity to be CardPrivacyPreviewActivity; any other host
        // throws ClassCastException on click.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardPrivacyPreviewActivity) getActivity()).showTab(0);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

    }

    private void loadCard() {
        SelfCardReq selfCardReq = new SelfCardReq();
        // Integer.parseInt throws NumberFormatException if the stored uid is null or not a plain
        // integer, before any request is sent.
        selfCardReq.uid = Integer.parseInt(CytavoApp.getUid());
        RequestManager.getInstance().post(ApiUrls.SELF_CARD, selfCardReq, SelfCardResp.class, new RequestOptions(), getContext(), new ResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to SelfCardResp, the class passed to post above.
                handleResponse((SelfCardResp) response);
            }

            public void handleResponse(SelfCardResp response) {
                super.onSuccess(response);
                // The loader and the display options are reassigned on every successful response.
                imageLoader = ImageLoader.getInstance();
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_avatar_default)
                        .showImageForEmptyUri(R.drawable.icon_avatar_default)
                        .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
                        .cacheOnDisk(true)
                        .build();
                // response.data and baseInfo are dereferenced without checks, so a response
                // missing either throws NullPointerException here.
                BaseInfoBean baseInfoBean = response.data.baseInfo;
                // only the first character of the name is shown, followed by a title
                if (baseInfoBean.sex == 2) {
                    genderView.setImageResource(R.drawable.icon_female);
                    if (!TextUtils.isEmpty(baseInfoBean.name)) {
                        nameView.setText(baseInfoBean.name.substring(0, 1) + "女士");
                    }
                } else {
                    genderView.setImageResource(R.drawable.icon_male);
                    if (!TextUtils.isEmpty(baseInfoBean.name)) {
                        nameView.setText(baseInfoBean.name.substring(0, 1) + "先生");
                    }
                }
                userTitleView.setText(baseInfoBean.userTitle);
                otherView.setText(baseInfoBean.other);
                // Fetches the bitmap without a target view; only a completed load updates
                // avatarView, via BitmapUtils.showBlurred with fixed arguments, while a failure or
                // cancel leaves its current image.
                ImageLoader.getInstance().loadImage(baseInfoBean.avatar, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        BitmapUtils.showBlurred(getContext(), loadedImage, avatarView, 6.0F, 2.0F);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }

            @Override
            public void onFailed(String failMessage) {
                // Failure only runs the base handler, so the card views keep their layout
                // defaults.
                super.onFailed(failMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator appears when the request starts and is removed in
                // onFinish.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
