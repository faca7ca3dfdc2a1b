/*
 * Shows a list of companies, each row with a logo, a name and a follow toggle, and sends a follow
 * or unfollow request when the toggle is tapped. getView binds each AttentionCompanyBean to a
 * recycled row and wires its toggle to getYesOrNoRequest, which sends the company id and its
 * current follow flag to the server. The network callbacks do not touch views; they post messages
 * to MyHandler, which opens or closes the loading dialog, redraws the toggle, shows error toasts
 * and notifies the OnAttentionChangedListener. The bean's isFollowed field is the shared state: it
 * is flipped only after a response with code 0, and the button is then redrawn from it.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CompanyListAdapter extends BaseAdapter {
    /**
     * Values of Message.what handled by MyHandler; the follow request sends SHOW_DIALOG before it
     * starts, then either SUCCESS_HANGYECOMPANY or NETWORK_ERROR.
     */
    private static final int SUCCESS_HANGYECOMPANY = 22;

    private static final int SUCCESS_HANGYE = 33;

    private static final int SHOW_DIALOG = 444;

    private static final int JSON_ERROR = 555555;

    private static final int HIDE_REFRESH_VIEW = 666666;

    private static final int SHOW_REFRESH_VIEW = 777777;

    private static final int NETWORK_NULL = 888888;

    private static final int NETWORK_ERROR = 999999;

    /**
     * The caller's list, held by reference; getCount, getItem and getView read it directly, and
     * the follow request changes its beans in place.
     */
    private ArrayList<AttentionCompanyBean> mCompanies;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    private Context mContext;

    private LoadingDialog mProgressDialog;

    /**
     * Created during construction, so it binds to the Looper of the thread that builds the
     * adapter; the network callbacks post here so that dialog, toast and view updates run on that
     * thread.
     */
    private MyHandler mHandler = new MyHandler();

    private OnAttentionChangedListener listener;

    public CompanyListAdapter(Context context,
            ArrayList<AttentionCompanyBean> companies) {
        mContext = context;
        mCompanies = companies;
        mImageLoader = ImageLoader.getInstance();
        // Rows show the no-logo drawable while an image loads and when the URL is empty, and
        // images are scaled to fit the view exactly.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

        // The context must be an Activity because the dialog is built from it through a cast; any
        // other Context throws ClassCastException here.
        mProgressDialog = new LoadingDialog((Activity) mContext);
    }

    @Override
    public int getCount() {
        return mCompanies.size();
    }

    @Override
    public Object getItem(int position) {
        return mCompanies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_company, null);
            viewHolder = new ViewHolder();
            viewHolder.logo = (MyImageView)convertView.findViewById(R.id.logo);
            viewHolder.logo.setCo(mContext.getResources().getColor(R.color.companylogo_bordor));
            viewHolder.logo.setBorderwidth(2);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.attention = (LinearLayout) convertView
                    .findViewById(R.id.attention);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click listener below can capture the bean bound to this position.
        final AttentionCompanyBean bean = mCompanies.get(position);

        viewHolder.name.setText(bean.corp_name);
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // company's logo until the new one has loaded.
        viewHolder.logo.setImageResource(R.drawable.bg_no_logo);
        mImageLoader.displayImage(bean.logo11Large, viewHolder.logo, mOptions);
        showAttentionBtn(bean.isFollowed, viewHolder.attention);

            // The listener is replaced on every bind, so a recycled row always acts on the bean it
            // currently shows, not on the bean it was first created for.
            viewHolder.attention.setOnClickListener(
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getYesOrNoRequest((LinearLayout) v, bean);

                        }
                    });

        // Only the last row hides its divider; the else branch restores the divider on a recycled
        // row that was last before.
        if (position == getCount()-1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    final static  class ViewHolder {
        public MyImageView logo;

        public TextView name;

        public LinearLayout attention;

        public View divider;
    }

    /**
     * isCrops is the follow flag: 1 draws the grey followed label with no icon, and any other
     * value draws the orange follow label with its icon.
     */
    private void showAttentionBtn(int isCrops, LinearLayout btn) {
        ImageView image = (ImageView) btn.findViewById(R.id.attention_image);
        TextView text = (TextView) btn.findViewById(R.id.attention_text);

        if (isCrops == 1) {
            image.setVisibility(View.GONE);
            text.setText("已关注");
            text.setTextColor(Color.parseColor("#cccccc"));
        } else {
            image.setVisibility(View.VISIBLE);
            text.setText("关注");
            text.setTextColor(Color.parseColor("#ee6644"));

        }
    }

    /**
     * Request body serialized to JSON, for example corp_id 42 while not followed gives corpIds
     * "42" and type 0.
     */
    class YesOrNo extends BaseBean {
        String corpIds;

        int type;
    }

    /**
     * Called from each row's toggle; it sends the bean's current flag and leaves that flag alone
     * until a reply arrives, so a failed request leaves the row as it was.
     */
    public void getYesOrNoRequest(final LinearLayout btn,
            final AttentionCompanyBean bean) {
        YesOrNo yesOrNo = new YesOrNo();
        yesOrNo.corpIds = "" + bean.corp_id;
        yesOrNo.type = bean.isFollowed;
        NetworkManager.getInstance(mContext).asyncGetRequest(
                APIProtocol.SERVER_MOBILE1 + APIProtocol.CMD_FOLLOW_CORP,
                JsonUtil.toJson(yesOrNo), new JSONInterpret() {

                    @Override
                    public void launchProgress() {
                        mHandler.sendEmptyMessage(SHOW_DIALOG);
                    }

                    @Override
                    public void interpret(String json) {
                        Log.d("attention", "json=" + json);
                        LogUtils.i("json", "json=" + json);
                        // Only a parsed response with code 0 counts as success; a null parse
                        // result or any other code falls through to the network-error toast.
                        ResponseBean response = JsonUtil.parseResponse(json);
                        if (response != null
                                && response.getCode() == 0) {
                            // Flips the flag on the shared bean: 0 becomes 1 and logs an analytics
                            // follow event, 1 becomes 0, and the handler then redraws the button
                            // from the new value.
                            if (bean.isFollowed == 0) {
                                MobclickAgent
                                        .onEvent(
                                                mContext,
                                                mContext.getResources()
                                                        .getString(
                                                                R.string.FOLLOW_REGISTER)
                                                        .trim());
                                bean.isFollowed = 1;
                            } else {
                                bean.isFollowed = 0;
                            }

                            // The button and its bean travel together in a MsgObject so the
                            // handler can redraw that exact view on its own thread.
                            mHandler.obtainMessage(SUCCESS_HANGYECOMPANY,
                                    new MsgObject(btn, bean)).sendToTarget();

                        } else {
                            if (bean.isFollowed == 0) {
                            } else {
                            }
                            mHandler.sendEmptyMessage(NETWORK_ERROR);
                        }
                    }

                    @Override
                    public void cancelProgress() {

                    }

                    @Override
                    public void noNetwork() {
                        // A missing network and a transport failure both show the same
                        // network-error toast as a failed response.
                        mHandler.sendEmptyMessage(NETWORK_ERROR);
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.sendEmptyMessage(NETWORK_ERROR);
                    }

                    private void handlerError() {
                    }

                });
    }

    public void setOnAttentionChangedListener(OnAttentionChangedListener listener) {
        this.listener = listener;
    }
    
    /**
     * Carrier for Message.obj that pairs the tapped button with its bean.
     */
    static final class MsgObject {
        LinearLayout btn;

        AttentionCompanyBean bean;

        public MsgObject(LinearLayout btn, AttentionCompanyBean bean) {
            this.btn = btn;
            this.bean = bean;
        }
    }

    /**
     * Runs on the Looper of the thread that constructed the adapter; every case closes the loading
     * dialog if there is one, except SHOW_DIALOG, which opens it.
     */
    class MyHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Redraws only the tapped button instead of calling notifyDataSetChanged, then tells
            // the listener, if one is set, which bean changed.
            case SUCCESS_HANGYECOMPANY:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                MsgObject msgObject = (MsgObject) msg.obj;
                showAttentionBtn(msgObject.bean.isFollowed, msgObject.btn);
                if (listener != null) {
                    listener.onAttentionChanged(msgObject.bean);
                }
                break;

            case SUCCESS_HANGYE:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                notifyDataSetChanged();
                break;

            case SHOW_DIALOG:
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                break;
            case NETWORK_ERROR:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                ToastFactory.getToast(mContext,
                        mContext.getString(R.string.network_error)).show();
                break;

            case SHOW_REFRESH_VIEW:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                ToastFactory.getToast(mContext,
                        mContext.getString(R.string.data_null)).show();

                break;
            case JSON_ERROR:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                break;

            case NETWORK_NULL:
                if (mProgressDialog != null) {
                    mProgressDialog.close();
                }
                ToastFactory.getToast(mContext,
                        mContext.getString(R.string.network_null)).show();

                break;
            }
        }
    }

    public interface OnAttentionChangedListener {
        void onAttentionChanged(AttentionCompanyBean bean);
    }

}
