/*
 * Builds and shows a list dialog of rejection reasons at construction, then maps the tapped row to
 * a step code passed to an OnReasonListener. Type 1 offers four company reasons plus cancel, type
 * 2 four job reasons plus cancel, and type 3 three job reasons plus cancel. The class is its own
 * click listener, so the row index and rejectType together pick the code. Because the dialog is
 * already showing, setListener must be called before the user taps, or taps only dismiss.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import com.cytavo.official.R;
import com.cytavo.official.bean.InventBean;
import com.cytavo.official.widget.CustomListAlertDialog.Builder;

public class RejectReasonDialog implements OnClickListener {
    private Context context;

    /**
     * Picks both the row set built in the constructor and the branch taken in onClick; the value 3
     * has no named constant.
     */
    private int rejectType;

    /**
     * Step codes reported for the job-type rows (types 2 and 3).
     */
    public static final int SALARY_REJECT = 11, CITY_REJECT = 12, JOB_REJECT = 13, REASON_14 = 14,
            REASON_15 = 15;

    /**
     * Step codes reported for the company-type rows (type 1 and any unmatched type).
     */
    public static final int NOT_INTERESTED_COMPANY = 21,// 不感兴趣的公司
            NOT_INTERESTED_CONTENT = 22,// 不感兴趣的内容
            WRONG_TIME = 23,// 看错时间
            LOCATION_MISMATCH = 24;// 地点不符合
    public static final int TYPE_COMPANY = 1, TYPE_JOB = 2;

    public static final String IGNORE_DIALOG_TAG = "IgnoreDialog";

    private OnReasonListener listener;

    private InventBean invent;

    private int unused;

    public final static int CODE_7 = 7;

    public final static int CODE_8 = 8;

    private View view;

    /**
     * The dialog is created and shown before the constructor returns; for a type other than 1, 2
     * or 3 no items are set.
     */
    public RejectReasonDialog(Context context, int type) {
        this.rejectType = type;
        Builder builder = new Builder(context);
        if (rejectType == TYPE_COMPANY) {
            builder.setItems(new String[] {
                    context.getResources().getString(R.string.notinterstcom),
                    context.getResources().getString(R.string.notinterstcon),
                    context.getResources().getString(R.string.wrongtime),
                    context.getResources().getString(R.string.locationnotmatch),
                    context.getResources().getString(R.string.cancel)
                }, this);
        } else if (rejectType == TYPE_JOB) {
            builder.setItems(new String[] {
                    context.getResources().getString(R.string.salarydissatisfied),
                    context.getResources().getString(R.string.jobnotmatch),
                    context.getResources().getString(R.string.citynotmatch),
                    context.getResources().getString(R.string.otherreasons),
                    context.getResources().getString(R.string.cancel)
                }, this);
        } else if(rejectType == 3)
        {
            // Type 3 leaves out the other-reasons row, so its index 3 is the cancel row.
            builder.setItems(new String[] {
                    context.getResources().getString(R.string.salarydissatisfied),
                    context.getResources().getString(R.string.jobnotmatch),
                    context.getResources().getString(R.string.citynotmatch),
                    context.getResources().getString(R.string.cancel)
                }, this);
        }
        builder.setTitle("拒绝原因");
        builder.create().show();

    }

    public void setListener(OnReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Types 2 and 3 share the job mapping; every other type uses the company mapping. Example:
        // type 1, row 2 reports WRONG_TIME (23) with tag 3.
        if (rejectType != TYPE_JOB&&rejectType!=3 ) {
            switch (which) {
            case 0:
                notifyListener(NOT_INTERESTED_COMPANY, -1, null, null, 1, 1);
                dialog.dismiss();
                break;
            case 1:
                notifyListener(NOT_INTERESTED_CONTENT, -1, null, null, 2, 2);
                dialog.dismiss();
                break;
            case 2:
                notifyListener(WRONG_TIME, -1, null, null, 3, 3);
                dialog.dismiss();
                break;
            case 3:
                notifyListener(LOCATION_MISMATCH, -1, null, null, 4, 4);
                dialog.dismiss();
                break;
            // The last row is cancel: it dismisses without notifying the listener.
            case 4:
                dialog.dismiss();
                break;
            // An index outside the rows leaves the dialog open.
            default:
                break;
            }
        }else
        {
            switch (which) {
            case 0:
                // Example: row 0 in type 2 or 3 reports SALARY_REJECT (11) with first tag 3.
                notifyListener(SALARY_REJECT, -1, null, null, 3, 3);
                dialog.dismiss();
                break;
            case 1:
                notifyListener(JOB_REJECT, -1, null, null, 4, 4);
                dialog.dismiss();
                break;
            case 2:
                notifyListener(CITY_REJECT, -1, null, null, 2, 2);
                dialog.dismiss();
                break;
            case 3:
                // in type 3 the fourth item is "cancel"
                if (rejectType == 3) {
                    dialog.dismiss();
                    break;
                }
                // Type 2's fourth row, other reasons, reports CITY_REJECT with first tag 6.
                notifyListener(CITY_REJECT, -1, null, null, 6, -1);
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            default:
                break;
            }
        }
    }

    public OnReasonListener getListener() {
        return listener;
    }

    /**
     * Only step, rejectRsn, rejectRsns, thirdTag and the first tag reach the listener; callers
     * here always pass -1 and nulls for the middle values.
     */
    private void notifyListener(int step, int rejectRsn, String rejectRsns, String thirdTag,
            int fisrtHRejectTag, int secondHRejectTag) {

        // With no listener set, a tap still dismisses the dialog, as the callers do that
        // themselves.
        if (listener != null) {
            listener.onReason(step, rejectRsn, rejectRsns, thirdTag, fisrtHRejectTag);
        }
    }

    /**
     * Receives the step code and first tag of the chosen reason; it is called only for reason
     * rows, never for cancel.
     */
    public interface OnReasonListener {
        void onReason(int step, int rejectRsn, String rejectRsns, String thirdTag,
                int fisrtHRejectTag);
    }

}
