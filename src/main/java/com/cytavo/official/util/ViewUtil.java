/*
 * Builds the placeholder view shown when a screen has no data or the network failed, choosing its
 * content by one of the int codes declared here. getEmptyView inflates a shared layout and fills
 * its image, message and button for the given code. It then attaches the caller's click listener
 * to that button. One code, CHANCE_NOCONDITION_NORECOMMEND, swaps in a separate layout and wires
 * its own button. Codes with no case return the shared layout with only its XML defaults.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 对控件进行设置的一些工具方法罗列
 */
public class ViewUtil {

	/**
	 * 网络异常
	 * 
	 * */
	public static final int NETWORK_ERROR = -1;

	/**
	 * 说：你的专属机会推荐还没给你准备好呢！
	 * */
	public static final int CHANCE_NOCONDITION_NORECOMMEND = 1;

	/**
	 * 您对所有机会已做过处理
	 * */
	public static final int CHANCE_NOCONDITION_HASHANDLED = 2;
	
	/**
	 * 您对当前筛选条件下的机会已做过处理
	 * */
	public static final int CHANCE_HASCONDITION_HASHANDLED = 3;
	
	/**
	 * 您对当前筛选条件下的机会已做过处理
	 * */
	public static final int CHANCE_ISFILTER_NODATA = 4;
	
	/**
	 * 您对当前筛选条件下的机会已做过处理
	 * */
	public static final int CHANCE_ISFILTER_HASHANDLED = 5;

	/**
	 * 你还没有发布求职动态\n快去发布求职动态吧！
	 * */
	public static final int DASHAN_ISHR_NOPOSTING = 7;

	/**
	 * 没找到潜在牛人\n快去看看您的职位推荐吧！
	 * */
	public static final int DASHAN_HASHANDLED = 8;
	
	/**
	 * 没找到潜在牛人\n快去看看您的职位推荐吧！
	 * */
	public static final int DASHAN_ISFILTER_NODATA = 9;
	
	/**日程为空*/
	public static final int SCHEDULE_SIGN_EMPTY = 11;
	
	/**
	 * Code for an empty invite list; like the schedule and company codes, it hides the action
	 * button.
	 */
	public static final int INVITE_EMPTY = 12;
	
	//尚未关注企业
	public static final int COMPANY_NOATTENTION_NODATA = 100;
	//已关注企业无数据
	public static final int COMPANY_ATTENTIONED_NODATA = 101;
	/**
	 * 大牛没有工作经历 且没有推荐
	 * 
	 * 行业
	 * */
	public static final int DASHAN_NOEXP_NORECOMMEND_INDUSTRY = 60;

	/**
	 * 大牛没有工作经历 且没有推荐
	 * 
	 * 同事
	 * */
	public static final int DASHAN_NOEXP_NORECOMMEND_COLLEAGUE = 61;

	/**
	 * 大牛没有工作经历 且没有推荐
	 * 
	 * 同学
	 * */
	public static final int DASHAN_NOEXP_NORECOMMEND_CLASSMATE = 62;
	
	/**
	 * 员工版没数据
	 * */
	public static final int CHANCE_XIAOZHAO_HASCONDITION_HASHANDLED = 110;
	/**
	 * 员工版没数据
	 * */
	public static final int CHANCE_XUANJIANGHUI_HASCONDITION_HASHANDLED = 111;
	
	/**
	 * 得到各种空数据或无网络状况下的视图对象
	 */
	public static View getEmptyView(Context context, int type,
			View.OnClickListener listener) {
		// The layout is inflated with no parent, so the caller must add the returned view to a
		// container itself.
		View emptyView = LayoutInflater.from(context).inflate(
		        R.layout.layout_empty_view_common, null);
		// These three views are looked up once before the switch, and every case except
		// CHANCE_NOCONDITION_NORECOMMEND writes into them.
		ImageView image = (ImageView) emptyView.findViewById(R.id.ivEmptyImage);
		TextView info = (TextView) emptyView.findViewById(R.id.tvInfo);
		Button btnEvent = (Button) emptyView.findViewById(R.id.btnEvent);
		// The codes are not contiguous (-1 to 5, 7 to 9, 11, 12, 60 to 62, 100, 101, 110, 111), so
		// values such as 0, 6 or 10 fall through to default.
		switch (type) {
		case NETWORK_ERROR:
			info.setText(context.getString(R.string.tv_network_error));
			image.setImageResource(R.drawable.img_02);
			btnEvent.setText(context.getString(R.string.btn_network_error));
			break;
		// This case replaces emptyView with a different layout, while info, image and btnEvent
		// still refer to the discarded first layout.
		case CHANCE_NOCONDITION_NORECOMMEND:
			// 当条件为空，为未推荐数据的空界面
			emptyView = LayoutInflater.from(context).inflate(
			        R.layout.layout_empty_view_chance_no_condition_no_recommend,
			        null);
			// The button is looked up in the replacement layout and given the listener here,
			// because the step after the switch acts on btnEvent from the discarded layout.
			View btn = emptyView.findViewById(R.id.btnEvent);
			if (listener != null) {
				btn.setOnClickListener(listener);
			}
			break;
		case CHANCE_NOCONDITION_HASHANDLED:
			info.setText(context.getString(R.string.tv_chance_nocondition_hashandled));
			image.setImageResource(R.drawable.img_01);
			btnEvent.setText(context.getString(R.string.btn_chance_nocondition_hashandled));
		    break;
		// The three CHANCE filter codes share img_03 and differ only in their message and button
		// strings.
		case CHANCE_HASCONDITION_HASHANDLED:
			info.setText(context.getString(R.string.tv_chance_hascondition_hashandled));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_chance_hascondition_hashandled));
			break;
		case CHANCE_ISFILTER_NODATA:
			info.setText(context.getString(R.string.tv_chance_isfilter_nodata));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_chance_isfilter_nodata));
			break;
		case CHANCE_ISFILTER_HASHANDLED:
			info.setText(context.getString(R.string.tv_chance_isfilter_hashandled));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_chance_isfilter_hashandled));
			break;
		case DASHAN_ISHR_NOPOSTING:
			info.setText(context.getString(R.string.tv_dashan_ishr_noposting));
			image.setImageResource(R.drawable.img_01);
			btnEvent.setText(context.getString(R.string.btn_dashan_ishr_noposting));
			break;
		case DASHAN_HASHANDLED:
			info.setText(context.getString(R.string.tv_dashan_hashandled));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_dashan_hashandled));
			break;
		case DASHAN_ISFILTER_NODATA:
			info.setText(context.getString(R.string.tv_dashan_isfilter_nodata));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_dashan_isfilter_nodata));
			break;
		// The three no-experience codes share img_01 and one button string, and differ only in the
		// message.
		case DASHAN_NOEXP_NORECOMMEND_INDUSTRY:
			info.setText(context.getString(R.string.tv_dashan_noexp_norecommend_industry));
			image.setImageResource(R.drawable.img_01);
			btnEvent.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		case DASHAN_NOEXP_NORECOMMEND_COLLEAGUE:
			info.setText(context.getString(R.string.tv_dashan_noexp_norecommend_colleague));
			image.setImageResource(R.drawable.img_01);
			btnEvent.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		case DASHAN_NOEXP_NORECOMMEND_CLASSMATE:
			info.setText(context.getString(R.string.tv_dashan_noexp_norecommend_classmate));
			image.setImageResource(R.drawable.img_01);
			btnEvent.setText(context.getString(R.string.btn_dashan_noexp_norecommend));
			break;
		// From here, four codes hide the button with INVISIBLE rather than GONE, so it keeps its
		// space and the image and text stay where they would otherwise be.
		case COMPANY_NOATTENTION_NODATA:// 未关注企业
			info.setText(context.getString(R.string.tv_company_noattention_nodata));
			image.setImageResource(R.drawable.expression02);
			btnEvent.setVisibility(View.INVISIBLE);
			break;
		case COMPANY_ATTENTIONED_NODATA:// 无企业
			info.setText(context.getString(R.string.tv_company_attentioned_nodata));
			image.setImageResource(R.drawable.expression02);
			btnEvent.setVisibility(View.INVISIBLE);
			break;
		case SCHEDULE_SIGN_EMPTY:// 日程
			info.setText(context.getString(R.string.schedule_empty));
			image.setImageResource(R.drawable.expression02);
			btnEvent.setVisibility(View.INVISIBLE);
			break;
		case INVITE_EMPTY:
			info.setText(context.getString(R.string.invite_empty));
			image.setImageResource(R.drawable.expression02);
			btnEvent.setVisibility(View.INVISIBLE);
			break;
		// The two staff-edition codes follow the same pattern as the other CHANCE filter codes,
		// with img_03 and their own strings.
		case CHANCE_XIAOZHAO_HASCONDITION_HASHANDLED:
			info.setText(context.getString(R.string.tv_chance_xiaozhao_hascondition_hashandled));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_chance_xiaozhao_hascondition_hashandled));
			break;
		case CHANCE_XUANJIANGHUI_HASCONDITION_HASHANDLED:
			info.setText(context.getString(R.string.tv_chance_xuanjianghui_hascondition_hashandled));
			image.setImageResource(R.drawable.img_03);
			btnEvent.setText(context.getString(R.string.btn_chance_xuanjianghui_hascondition_hashandled));
			break;
		// For an unlisted code, the shared layout keeps whatever image, text and button label its
		// XML defines, and it still receives the listener below.
		default:
			break;
		}
		// The listener is attached once after the switch so every case shares it; a null listener
		// leaves the button without a click handler.
		if (listener != null) {
			btnEvent.setOnClickListener(listener);
		}
		// For code 1 this returns the replacement layout, and for every other code the shared
		// layout.
		return emptyView;
	}

}
