/*
 * Builds a title bar from an inflated layout with four LinearLayout slots: left, center, right and
 * extra. The left, center and right slots are filled with an image or text view, and each add call
 * first clears whatever that slot held. The initTitle and initWhiteTitle helpers set the
 * background colour and fill the slots in a single call. Both constructors run init first, which
 * every other method relies on because they all use the slot fields. Each setOn…ClickListener
 * method stores one shared callback, and onClick routes a slot click by the slot's id to that
 * callback's left, center or right method.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cytavo.official.R;

/**
 * 一个TitleView的封装
 * 可将LeftView,CenterView,RightView  作为附属view，添加到内部容器中
 */
public class CommonTitleView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CommonTitleView";

    /**
     * Slot containers looked up in init; they stay null until init has run.
     */
    private LinearLayout mLlLeft;
    private LinearLayout mLlCenter;
    private LinearLayout mLlRight;
    /**
     * No add method here puts content in this slot, but its width still counts toward the right
     * side in getMaxMargin.
     */
    private LinearLayout mLlExtra;

    /**
     * A single callback serves every slot. Each listener setter overwrites it, so all slots wired
     * earlier now report to the latest callback.
     */
    public CommonTitleView.AbstractOnTitleClickCallBack mCallBack;

    public CommonTitleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * textColorRes is a colour resource id, resolved through ContextCompat, not a colour value.
     * Clearing the center slot first means calling an init method again replaces the title instead
     * of adding a second one.
     */
    private void addCenter(Context context, String txt, int textColorRes) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setText(txt);
        tv.setTextSize(18);
        tv.setTextColor(ContextCompat.getColor(context, textColorRes));
        tv.setGravity(Gravity.CENTER);
        mLlCenter.removeAllViews();
        mLlCenter.addView(tv);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the root, so the slots become children of this
        // RelativeLayout. The findViewById calls below only find them after this.
        LayoutInflater.from(context).inflate(R.layout.layout_title_common, this);
        mLlLeft = (LinearLayout) findViewById(R.id.ll_title_left);
        mLlCenter = (LinearLayout) findViewById(R.id.ll_title_center);
        mLlRight = (LinearLayout) findViewById(R.id.ll_title_right);
        mLlExtra = (LinearLayout) findViewById(R.id.ll_title_extra);

    }

    /**
     * 添加到靠近左侧部分
     */
    public void addLeft(Context context, int imgSrcId) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgSrcId);
        // Clearing first keeps at most one icon in the left slot.
        mLlLeft.removeAllViews();
        mLlLeft.addView(iv);
    }

    /**
     * 添加靠近右侧部分
     */
    public void addRight(Context context, int imgSrcId) {
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgSrcId);
        mLlRight.removeAllViews();
        mLlRight.addView(iv);
    }

    /**
     * @return 返回左右container宽的最大值
     */
    public int getMaxMargin() {
        // Returns the larger of (right + extra) and left. For example, right 48 + extra 0 against
        // left 60 gives 60. Widths are 0 until layout has run, so a call before measurement
        // returns 0.
        if ((mLlRight.getWidth() + mLlExtra.getWidth()) >= mLlLeft.getWidth()) {
            return (mLlRight.getWidth() + mLlExtra.getWidth());

        } else {
            return mLlLeft.getWidth();
        }
    }

    /**
     * 便捷的初始化方法：主色背景+白色返回键图标+居中的白色文字标题
     *
     * @param title
     */
    public void initTitle(Context context, String title) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        addLeft(context, R.drawable.icon_back);
        addCenter(context, title, R.color.white);
    }


    /**
     * 便捷的初始化方法：白色背景+返回键图标+居中的文字标题
     *
     * @param title
     */
    public void initWhiteTitle(Context context, String title) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        addCenter(context, title, R.color.text_title);
    }

    /**
     * 便捷的初始化方法：主色背景+白色返回键图标+居中的文字标题+右边的自定义图标
     *
     * @param title
     */
    public void initTitle(Context context, String title, int rightImageId) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        // Each init variant differs only in the background colour and the resources passed to the
        // add methods. The slots are independent, so the order of the add calls does not change
        // the result.
        addLeft(context, R.drawable.icon_back);
        addRight(context, rightImageId);
        addCenter(context, title, R.color.white);
    }

    /**
     * 便捷的初始化方法：白色背景+黑色返回键图标+居中的文字标题+右边的自定义图标
     *
     * @param title
     */
    public void initWhiteTitle(Context context, String title, int rightImageId) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        addRight(context, rightImageId);
        addCenter(context, title, R.color.text_title);
    }

    /**
     * 便捷的初始化方法：主色背景+左边的自定义图标+居中的白色文字标题+右边的自定义图标
     *
     * @param title
     */
    public void initTitle(Context context, int leftImageId, String title, int rightImageId) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
        addLeft(context, leftImageId);
        addRight(context, rightImageId);
        addCenter(context, title, R.color.white);
    }

    /**
     * 便捷的初始化方法：白色背景+左边的自定义图标+居中的文字标题+右边的自定义图标
     *
     * @param title
     */
    public void initWhiteTitle(Context context, int leftImageId, String title, int rightImageId) {

        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, leftImageId);
        addRight(context, rightImageId);
        addCenter(context, title, R.color.text_title);
    }


    /**
     * 添加自定义view到center
     *
     * @param view
     */
    public void addCenter(View view) {
        // The given view is added directly, so it must not already have a parent; Android's
        // addView throws if it does.
        mLlCenter.removeAllViews();
        mLlCenter.addView(view);
    }

    /**
     * 自定义的白色背景标题栏
     *
     * @param context
     * @param view    自定义的view
     */
    public void initWhiteTitle(Context context, View view, int rightImageId) {
        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        addLeft(context, R.drawable.icon_back_black);
        addRight(context, rightImageId);
        addCenter(view);
    }

    /**
     * 给leftView,CenterView,RightView的responseEvent
     *
     * @param callBack
     */
    public void setOnTitleClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        // Wires all four slot containers to this class. The view passed to callback methods is the
        // slot container itself, not its child.
        this.mCallBack = callBack;
        mLlLeft.setOnClickListener(this);
        mLlCenter.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
        mLlExtra.setOnClickListener(this);
    }

    /**
     * @param callBack 左右两侧View的监听
     */
    public void setOnSideClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        // Only the side slots are wired here. A slot wired by an earlier call stays wired and now
        // reports to this new callback.
        this.mCallBack = callBack;
        mLlLeft.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
    }


    public void setOnLeftClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        this.mCallBack = callBack;
        mLlLeft.setOnClickListener(this);
    }

    public void setOnCenterClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        this.mCallBack = callBack;
        mLlCenter.setOnClickListener(this);
    }

    public void setOnRightClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        this.mCallBack = callBack;
        mLlRight.setOnClickListener(this);
    }

        public void setOnExtraClickListener(CommonTitleView.AbstractOnTitleClickCallBack callBack) {
        this.mCallBack = callBack;
        mLlExtra.setOnClickListener(this);
    }

    /**
     * 事件回调，在这里分发事件
     */
    @Override
    public void onClick(View v) {
        // Dispatch is by the container's id, which works because listeners are only ever set on
        // the slot containers.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ll_title_left:
                // mCallBack is null if a setter was given null; the click is then ignored.
                if (mCallBack != null) {
                    mCallBack.onLeftClick(v);
                }
                break;
            case R.id.ll_title_center:
                if (mCallBack != null) {
                    mCallBack.onCenterClick(v);
                }
                break;
            case R.id.ll_title_right:
                if (mCallBack != null) {
                    mCallBack.onRightClick(v);
                }
                break;
        }
    }

    /**
     * Base class with empty default methods, so a subclass overrides only the clicks it cares
     * about.
     */
    public static abstract class AbstractOnTitleClickCallBack {
        /**
         * 点击左侧
         *
         * @param view
         */
        public void onLeftClick(View view) {
        }

        /**
         * 点击中间区域
         *
         * @param view
         */
        public void onCenterClick(View view) {
        }

        /**
         * 点击右侧
         *
         * @param view
         */
        public void onRightClick(View view) {
        }
    }
}
