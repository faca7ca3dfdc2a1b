/*
 * Renders a list of VIP privilege goods in two row layouts. Goods with a positive goods id become
 * privilege rows that show a description, a price and a buy button whose image depends on the
 * bought state. Other goods become banner rows whose image opens a web page. setGoods supplies the
 * list and refreshes the view; getItemViewType picks each row's layout, and getView inflates or
 * recycles the matching holder. A buy click in state 0 is reported by position to the registered
 * PurchaseListener, and state 2 opens the purchase record screen.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.PrivilegeGoodsBean;
import com.cytavo.official.ui.PrivilegeRecordActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 处理VIP特权数据
 */

public class PrivilegeAdapter extends BaseAdapter {

  private final static String logTag = "PrivilegeAdapter";

  /** 显示单个VIP特权 */
  private static final int TYPE_PRIVILEGE = 0;
  /** 显示VIP特权说明广告 */
  private static final int TYPE_BANNER = 1;
  private static final int TYPE_RESERVED = 2;

  private Context context;
  /** 存储VIP特权的数据列表信息 */
  private List<PrivilegeGoodsBean.Good> goods;

  /**
   * Optional. Clicks on unbought privilege rows do nothing while it is unset.
   */
  private PurchaseListener listener;

  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  public PrivilegeAdapter(Context context) {
    this.context = context;
    imageLoader = ImageLoader.getInstance();
    // The loading image also serves as the image for an empty URI. Images are cached in memory and
    // on disk and scaled exactly to the target view.
    displayOptions =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_privilege_loading)
            .showImageForEmptyUri(R.drawable.img_privilege_loading).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
  }

  @Override
  public int getCount() {
    return goods == null ? 0 : goods.size();
  }

  @Override
  public PrivilegeGoodsBean.Good getItem(int i) {
    return goods.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getViewTypeCount() {
    // Two layouts match TYPE_PRIVILEGE and TYPE_BANNER. A ListView keeps a separate recycle pool
    // per type, so a convertView passed to getView was built for the same layout.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // A goods id above zero selects the privilege layout; an id of 0 or below selects the banner.
    if (goods.get(position).getGoodsId() > 0) {
      return TYPE_PRIVILEGE;
    }
    return TYPE_BANNER;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Declared final so the click listeners below capture this row's good and position.
    final PrivilegeGoodsBean.Good good = goods.get(position);

    View v = convertView;
    int type = getItemViewType(position);
    PrivilegeViewHolder holder;
    BannerViewHolder banner;
    switch (type) {
      case TYPE_PRIVILEGE:
        if (v == null) {
          holder = new PrivilegeViewHolder();
          v =
              LayoutInflater.from(context).inflate(R.layout.item_privilege,
                  parent, false);
          holder.icon = (ImageView) v.findViewById(R.id.iv_icon);
          holder.describe = (TextView) v.findViewById(R.id.tv_privilege_describe);
          holder.time = (TextView) v.findViewById(R.id.tv_privilege_time);
          holder.price = (TextView) v.findViewById(R.id.tv_privilege_price);
          holder.unit = (TextView) v.findViewById(R.id.tv_privilege_unit);

          holder.buyButton = (ImageButton) v.findViewById(R.id.imgBtn_buy);

          v.setTag(holder);

        } else {
          // A recycled view carries its holder in its tag, which avoids repeated findViewById
          // lookups.
          holder = (PrivilegeViewHolder) v.getTag();
        }

        imageLoader.displayImage(good.getLogo(), holder.icon, displayOptions);
        // Only the first two description entries are used: index 0 goes to describe and index 1 to
        // time. A one-entry list sets only describe, and entries beyond two are ignored.
        for (int a = 0; a < good.getDescription().size(); a++) {
          if (a == 0) {
            holder.describe.setText((CharSequence) good.getDescription().get(0));
          }
          if (a == 1) {
            holder.time.setText((CharSequence) good.getDescription().get(1));
          }
        }
        // The "%s" format converts the price to text whatever its type.
        holder.price.setText(String.format("%s", good.getPrice()));
        holder.unit.setText(good.getPriceUnit());

        // Bought state 1 shows btn_engage, 0 shows btn_purchasing, and 2 shows btn_heavy_payment.
        // Any other value leaves the button image unchanged.
        if (good.getBought() == 1) {
          holder.buyButton.setImageResource(R.drawable.btn_engage);
        } else if (good.getBought() == 0) {
          holder.buyButton.setImageResource(R.drawable.btn_purchasing);
        } else if (good.getBought() == 2) {
          holder.buyButton.setImageResource(R.drawable.btn_heavy_payment);
        }

        // The listener is set again on every bind, so the recycled button always refers to this
        // row's good and position.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // State 0 hands the position to the listener, state 2 opens PrivilegeRecordActivity,
            // and state 1 does nothing.
            if (good.getBought() == 0) {
              if (listener != null) {
                listener.onPurchaseClick(position);
              }
            } else if (good.getBought() == 2) {
              Intent intent =
                  new Intent(context, PrivilegeRecordActivity.class);
              context.startActivity(intent);
            }
          }
        });

        break;
      case TYPE_BANNER:
        if (v == null) {
          banner = new BannerViewHolder();
          v =
              LayoutInflater.from(context).inflate(
                  R.layout.item_privilege_banner, parent, false);
          banner.icon = (ImageView) v.findViewById(R.id.iv_icon);
          v.setTag(banner);
        } else {
          banner = (BannerViewHolder) v.getTag();
        }

        imageLoader.displayImage(good.getLogo(), banner.icon, displayOptions);
        // Opens WebViewActivity on the good's rights URL with the share button turned off.
        banner.icon.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", good.getRightsUrl());
            intent.putExtra("hasShareBtn", false);
            context.startActivity(intent);
          }
        });

        break;
    }

    return v;
  }

  public void setGoods(List<PrivilegeGoodsBean.Good> goods) {
    // A null list is ignored: the previous goods stay and no refresh is sent.
    if (goods == null) {
      return;
    }
    this.goods = goods;

    notifyDataSetChanged();
  }

  public void setPurchaseListener(PurchaseListener listener) {
    this.listener = listener;
  }

  private class PrivilegeViewHolder {
    private ImageView icon;
    private TextView describe;
    private TextView time;
    private TextView price;
    private TextView unit;
    private ImageButton buyButton;
  }

  private class BannerViewHolder {
    private ImageView icon;
  }

  /**
   * Receives the adapter position of the clicked row; getItem with that position returns the good.
   */
  public interface PurchaseListener {
    public void onPurchaseClick(int position);
  }
}
