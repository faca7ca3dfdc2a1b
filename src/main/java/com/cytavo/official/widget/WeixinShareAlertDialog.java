/*
 * Bottom popup offering two share targets, built on a PopupWindow that holds an inflated layout.
 * The caller attaches a click listener to each of the two rows and a dismiss listener, then opens
 * and closes it with show() and dismiss().
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytavo.official.R;

public class WeixinShareAlertDialog {
    private View share_window;
    private PopupWindow shareWindow;
    private LinearLayout ll_share_to_moments;
    private LinearLayout ll_share_to_friend;
    private Context mContext;

    public WeixinShareAlertDialog(Context context)
    {
        mContext = context;
        share_window =
                LayoutInflater.from(mContext).inflate(R.layout.share_window, null);
        ll_share_to_moments=(LinearLayout)share_window.findViewById(R.id.ll_share_to_moments);
        ll_share_to_friend =(LinearLayout)share_window.findViewById(R.id.ll_share_to_friend);

        // The popup is full width, as tall as its content and not focusable, so it does not take
        // key focus from the window below.
        shareWindow =
                new PopupWindow(share_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        false);

        // 这里设置PopWindow动画
        shareWindow.setAnimationStyle(R.style.pop_animation);


    }
    /**
     * Clicks go straight to the caller's listener; the popup stays open unless that listener calls
     * dismiss().
     */
    public void setShareToCircleListener(View.OnClickListener shareToCircleListener){
    	ll_share_to_moments.setOnClickListener(shareToCircleListener);
    }
    
    public void setShareToFriendsListener(View.OnClickListener shareToFriendsListener){
    	ll_share_to_friend.setOnClickListener(shareToFriendsListener);
    }
    /**
     * 设置弹窗消失监听
     * @param dismissListener 重写onDismiss()方法即为监听popupwindow退出事件
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener){
    	shareWindow.setOnDismissListener(dismissListener);
    }
    public boolean isShowing(){
    	return shareWindow.isShowing();
    }
    public void show(){
        // The popup is placed at the bottom with no offset, and update() applies its current
        // settings to the shown window.
        shareWindow.showAtLocation(share_window, Gravity.BOTTOM, 0, 0);
        shareWindow.update();
    }
    public void dismiss(){
    	shareWindow.dismiss();
    }
}
