/*
 * Shows a list dialog of reasons for turning down an invitation or a position, and reports the
 * chosen reason to a listener. The constructor builds the dialog and shows it at once, choosing
 * the item list by inviteableType. onClick later maps the clicked index to a reason code, calls
 * the listener if one is set, and dismisses the dialog. Because the click comes after
 * construction, setOnIgnoreListener can be called after the constructor, as long as it happens
 * before the user taps an item. A click with no listener only dismisses.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cytavo.official.R;
import com.cytavo.official.bean.InventBean;
import com.cytavo.official.widget.CustomListAlertDialog;

/**
 * 忽略对话框
 * 
 * 
 */
public class IgnoreDialog implements DialogInterface.OnClickListener {
    private Context context;
    private InventBean mPosition;
    private View mParent;
    private OnIgnoreListener mListener;
    /**
     * Selects both the item list and the mapping from index to code. Types 1, 2 and 3 have lists;
     * any other value gets a titled dialog with no items.
     */
    private int inviteableType;// 类型
    private int type_otherreason;

    // 查看邀请函相关
    public static final int TYPE_NOT_INTERESTED_COMPANY = 21;
    public static final int TYPE_NOT_INTERESTED_CONTENT = 22;
    public static final int TYPE_NOT_SUITABLE_TIME = 23;
    public static final int TYPE_SUITABLE_PLACE = 24;

    // 查看职位相关
    public static final int TYPE_SALARY_SATISFIED = 11;
    public static final int TYPE_POSITIONTYPE_SUITABLE = 13;
    public static final int TYPE_WORKPLACE_SUITABLE = 12;

    // 投递忽略以及
    public static final int TYPE_INVITELETTER = 1;// 忽略邀请函
    public static final int TYPE_POSITION = 2;// 忽略职位
    public static final int TYPE_INVITElETTER_OTHERREASON = 7;
    public static final int TYPE_RECOMMEDN_OTHERREASON = 8;
    public static final int TYPE_PRACTICETIME_SUITABLE = 14;
    public static final int TYPE_OTHERREASON = 15;

    public static final String OTHER_REASON = "IgnoreDialog";

    public IgnoreDialog(Context context, int inviteableType) {
        this.inviteableType = inviteableType;

        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
        // Five items: four reasons, then cancel at index 4.
        if (inviteableType == TYPE_INVITELETTER) {
            String[] items = {
                    context.getResources().getString(R.string.notinterstcom),
                    context.getResources().getString(R.string.notinterstcon),
                    context.getResources().getString(R.string.wrongtime),
                    context.getResources().getString(R.string.locationnotmatch),
                    context.getResources().getString(R.string.cancel)

            };

            builder.setItems(items, this);
        } else if (inviteableType == TYPE_POSITION) {
            String[] items = {
                    context.getResources().getString(R.string.salarydissatisfied),
                    context.getResources().getString(R.string.jobnotmatch),
                    context.getResources().getString(R.string.citynotmatch),
                    context.getResources().getString(R.string.otherreasons),
                    context.getResources().getString(R.string.cancel)
            };

            builder.setItems(items, this);
        } else if (inviteableType == 3) {
            String[] items = {
                    context.getResources().getString(R.string.salarydissatisfied),
                    context.getResources().getString(R.string.jobnotmatch),
                    context.getResources().getString(R.string.citynotmatch),
                    context.getResources().getString(R.string.cancel)
            };

            builder.setItems(items, this);
        }

        builder.setTitle("拒绝原因");

        CustomListAlertDialog mMenu = builder.create();
        // Shown here, so constructing an instance is enough to display the dialog.
        mMenu.show();
    }

    public void setOnIgnoreListener(OnIgnoreListener listener) {
        mListener = listener;
    }

    public OnIgnoreListener getOnIgnoreListener() {
        return mListener;
    }

    private void ignore(int type, int ignore_type, String ignore_id, String ignore_name,
            int inviteletter_type, int recommend_type) {
        // With no listener set, the choice is dropped, though the dialog is still dismissed.
        if (mListener != null) {
            mListener.onIgnore(type, ignore_type, ignore_id, ignore_name, inviteletter_type);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every type other than 2 and 3, including types with no items, uses the invitation
        // mapping.
        if (inviteableType != TYPE_POSITION && inviteableType != 3) {
            switch (which) {
                case 0:
                    ignore(TYPE_NOT_INTERESTED_COMPANY, -1, null, null, 1, 1);
                    dialog.dismiss();
                    break;
                case 1:
                    ignore(TYPE_NOT_INTERESTED_CONTENT, -1, null, null, 2, 2);
                    dialog.dismiss();
                    break;
                case 2:
                    // For type 1, tapping the third item reports onIgnore(23, -1, null, null, 3).
                    ignore(TYPE_NOT_SUITABLE_TIME, -1, null, null, 3, 3);
                    dialog.dismiss();
                    break;
                case 3:
                    ignore(TYPE_SUITABLE_PLACE, -1, null, null, 4, 4);
                    dialog.dismiss();
                    break;
                case 4:
                    dialog.dismiss();
                    break;
            }
        } else {
            switch (which) {
                case 0:
                    ignore(TYPE_SALARY_SATISFIED, -1, null, null, 3, 3);
                    dialog.dismiss();
                    break;
                case 1:
                    // Index 1 is the job-mismatch item and index 2 the city item, so codes 13 and
                    // 12 follow item order, not numeric order.
                    ignore(TYPE_POSITIONTYPE_SUITABLE, -1, null, null, 4, 4);
                    dialog.dismiss();
                    break;
                case 2:
                    ignore(TYPE_WORKPLACE_SUITABLE, -1, null, null, 2, 2);
                    dialog.dismiss();
                    break;
                case 3:
                    // 类型3的第4项是取消
                    if (inviteableType == TYPE_POSITION) {
                        // The other-reasons item reuses code 12 and is told apart only by the
                        // secondary code 6.
                        ignore(TYPE_WORKPLACE_SUITABLE, -1, null, null, 6, -1);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                    break;
                // Reachable only for type 2, where index 4 is cancel.
                case 4:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * From this class, ignore_type is always -1, and ignore_id and ignore_name are always null.
     * type carries the reason code, and inviteletter_type carries a secondary code.
     */
    public interface OnIgnoreListener {
        void onIgnore(int type, int ignore_type, String ignore_id, String ignore_name,
                int inviteletter_type);
    }

}
