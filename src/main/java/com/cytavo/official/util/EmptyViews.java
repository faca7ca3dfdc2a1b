/*
 * Builds the placeholder View shown when a screen has nothing to list, choosing message, image and
 * button by an int type code. Most codes fill one shared layout with an image, a message and an
 * action button. The subscribe codes instead inflate their own layout and take its button, and the
 * change-subscribe layout also wires a second listener onto its search view. The primary listener
 * is attached after the switch, so it always lands on whichever button was picked last.
 * createEmptyView is the single-listener entry point and passes no secondary listener.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;

public class EmptyViews {

    /**
     * Codes are not contiguous and only need to be distinct: each is a switch case label, so a new
     * code equal to an existing one will not compile.
     */
    public static final int TYPE_GO_SUBSCRIBE = 1;
    public static final int TYPE_CHANGE_SUBSCRIBE_A = 2;
    public static final int TYPE_CHANGE_SUBSCRIBE_B = 3;
    public static final int TYPE_CHANCE_ISFILTER_NODATA = 4;
    public static final int TYPE_CHANCE_ISFILTER_HASHANDLED = 5;

    public static final int TYPE_DASHAN_NOEXP_INDUSTRY = 60;
    public static final int TYPE_DASHAN_NOEXP_COLLEAGUE = 61;
    public static final int TYPE_DASHAN_NOEXP_CLASSMATE = 62;

    public static final int TYPE_DASHAN_ISHR_NOPOSTING = 7;
    public static final int TYPE_DASHAN_HASHANDLED = 8;
    public static final int TYPE_DASHAN_ISFILTER_NODATA = 9;

    public static final int TYPE_COMPANY_NOATTENTION = 100;
    public static final int TYPE_COMPANY_ATTENTIONED = 101;

    public static final int TYPE_CHANCE_XIAOZHAO_HASHANDLED = 110;
    public static final int TYPE_CHANCE_XUANJIANGHUI_HASHANDLED = 111;

    /**
     * A negative code is handled like any other case; it fills the shared layout with the
     * network-error text and button.
     */
    public static final int TYPE_NETWORK_ERROR = -1;
    public static final int TYPE_SCHEDULE_EMPTY = 11;
    public static final int TYPE_INVITE_EMPTY = 12;

    public static View createEmptyViewWithSecondaryListener(Context context, int type, View.OnClickListener l, View.OnClickListener listener) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent returns the layout root unattached, so the caller must add
        // it to its own container.
        view = inflater.inflate(R.layout.layout_empty_view_common, null);
        // These three lookups target the shared layout; for the subscribe codes that layout is
        // dropped and btn is looked up again in the new one.
        ImageView imageView = (ImageView) view.findViewById(R.id.ivEmptyImage);
        TextView textView = (TextView) view.findViewById(R.id.tvInfo);
        TextView btn = (TextView) view.findViewById(R.id.btnEvent);

        // A code matching no case skips the switch and returns the shared layout with its XML
        // defaults, still with the primary listener attached to its button.
        switch (type) {
            case TYPE_NETWORK_ERROR:
                textView.setText(context.getString(R.string.tv_network_error));
                imageView.setImageResource(R.drawable.img_02);
                btn.setText(context.getString(R.string.btn_network_error));
                break;
            case TYPE_GO_SUBSCRIBE:
                // Replacing view discards the shared layout, so imageView and textView are left
                // pointing at views that are never shown; btn must be reassigned here or the
                // listener would go to a button that is not shown.
                view = inflater.inflate(R.layout.empty_chance_go_subscribe, null);
                btn = (TextView) view.findViewById(R.id.tv_empty_btn_01);
                break;
            case TYPE_CHANGE_SUBSCRIBE_A:
            // Codes 2 and 3 produce identical views; nothing in this method tells them apart.
            case TYPE_CHANGE_SUBSCRIBE_B:
                view = inflater.inflate(R.layout.empty_chance_change_subscribe, null);
                btn = (TextView) view.findViewById(R.id.tv_empty_btn_01);
                TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
                // The search view gets a handler only when the layout has it and a secondary
                // listener was given; createEmptyView passes null, so there it stays without one.
                if (tv_search != null && listener != null) {
                    tv_search.setOnClickListener(listener);
                }
                break;
            case TYPE_CHANCE_ISFILTER_NODATA:
                textView.setText(context.getString(R.string.tv_chance_isfilter_nodata));
                imageView.setImageResource(R.drawable.img_03);
                btn.setText(context.getString(R.string.btn_chance_isfilter_nodata));
                break;
            case TYPE_CHANCE_ISFILTER_HASHANDLED:
                textView.setText(context.getString(R.string.tv_chance_isfilter_hashandled));
                imageView.setImageResource(R.drawable.img_03);
                btn.setText(context.getString(R.string.btn_chance_isfilter_hashandled));
                break;
            case TYPE_DASHAN_ISHR_NOPOSTING:
                textView.setText(context.getString(R.string.tv_dashan_ishr_noposting));
                imageView.setImageResource(R.drawable.img_01);
                btn.setText(context.getString(R.string.btn_dashan_ishr_noposting));
                break;
            case TYPE_DASHAN_HASHANDLED:
                textView.setText(context.getString(R.string.tv_dashan_hashandled));
                imageView.setImageResource(R.drawable.img_03);
                btn.setText(context.getString(R.string.btn_dashan_hashandled));
                break;
            case TYPE_DASHAN_ISFILTER_NODATA:
                textView.setText(context.getString(R.string.tv_dashan_isfilter_nodata));
                imageView.setImageResource(R.drawable.img_03);
                btn.setText(context.getString(R.string.btn_dashan_isfilter_nodata));
                break;
            case TYPE_COMPANY_NOATTENTION:
                textView.setText(context.getString(R.string.tv_company_noattention_nodata));
                imageView.setImageResource(R.drawable.expression02);
                // INVISIBLE hides the button but keeps its space, so the image and message sit
                // where they would with a button present.
                btn.setVisibility(View.INVISIBLE);
                break;
            case TYPE_COMPANY_ATTENTIONED:
                textView.setText(context.getString(R.string.tv_company_attentioned_nodata));
                imageView.setImageResource(R.drawable.expression02);
                btn.setVisibility(View.INVISIBLE);
                break;
            case TYPE_CHANCE_XIAOZHAO_HASHANDLED:
                textView.setText(context.getString(R.string.tv_chance_xiaozhao_hascondition_hashandled));
                imageView.setImageResource(R.drawable.img_03);

                btn.setText(context.getString(R.string.btn_chance_xiaozhao_hascondition_hashandled));
                break;
            case TYPE_CHANCE_XUANJIANGHUI_HASHANDLED:
                textView.setText(context.getString(R.string.tv_chance_xuanjianghui_hascondition_hashandled));
                imageView.setImageResource(R.drawable.img_03);
                btn.setText(context.getString(R.string.btn_chance_xuanjianghui_hascondition_hashandled));
                break;
            case TYPE_SCHEDULE_EMPTY://日程
                textView.setText(context.getString(R.string.schedule_empty));
                imageView.setImageResource(R.drawable.expression02);
                btn.setVisibility(View.INVISIBLE);
                break;
            case TYPE_INVITE_EMPTY:
                textView.setText(context.getString(R.string.invite_empty));
                imageView.setImageResource(R.drawable.expression02);
                btn.setVisibility(View.INVISIBLE);
                break;
            // The three no-experience codes share the image and button label and differ only in
            // their message.
            case TYPE_DASHAN_NOEXP_INDUSTRY:
                textView.setText(context.getString(R.string.tv_dashan_noexp_norecommend_industry));
                imageView.setImageResource(R.drawable.img_01);
                btn.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
                break;
            case TYPE_DASHAN_NOEXP_COLLEAGUE:
                textView.setText(context.getString(R.string.tv_dashan_noexp_norecommend_colleague));
                imageView.setImageResource(R.drawable.img_01);
                btn.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
                break;
            case TYPE_DASHAN_NOEXP_CLASSMATE:
                textView.setText(context.getString(R.string.tv_dashan_noexp_norecommend_classmate));
                imageView.setImageResource(R.drawable.img_01);
                btn.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
                break;
        }

        // Runs after the switch so it uses the final btn; for example, type 2 attaches l to
        // tv_empty_btn_01 of the change-subscribe layout. A null l leaves the button with no
        // handler.
        if (l != null)
            btn.setOnClickListener(l);
        return view;
    }

    /**
     * Same as the two-listener method with no secondary listener, so the change-subscribe search
     * view gets no click handler from this path.
     */
    public static View createEmptyView(Context context, int type, View.OnClickListener l) {
        return createEmptyViewWithSecondaryListener(context, type, l, null);

    }
}
