/*
 * Bottom sheet for sharing a position. The constructor inflates the layout, loads a stored count
 * of card shares, binds views for the given mode and attaches one shared click listener;
 * setShareData then supplies the card URL and starts loading the banner. The card row opens a
 * picture screen with the banner and position detail, the link row copies the card URL, the banner
 * opens its schema in a web page, and cancel closes the dialog.
 */
package com.cytavo.official.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.ui.SharePicActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.UMShareListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 友盟的分享弹出界面
 */
public class ShareDialog extends BaseDialog {

	private static final String TAG = "UMShareDialog";

	private Activity activity;
	/**
	 * Card shares counted so far, loaded from preferences; the mark view shows while it is below
	 * 5, and the card click stops raising it at 5.
	 */
	private int cardShareCount;

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_CARD = 1;

	/**
	 * 横幅图片
	 */
	private ImageView bannerImage;
	private LinearLayout cardLayout;
	private LinearLayout wxLayout;
	private LinearLayout weixinCircleLayout;
	private LinearLayout qqLayout;
	private LinearLayout urlLayout;
	private LinearLayout sinaRow1Layout;
	private LinearLayout sinaRow2Layout;
	private LinearLayout smsLayout;
	private LinearLayout cancelLayout;
	private TextView markView;

	// 卡片分享url
	private String cardShareUrl;
	// 原生分享的数据
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;

	private NewPositionDetailBean positionDetail;
	private SharePanelBannerResBean bannerRes;
	private DisplayImageOptions displayOptions;

	private int selectedIndex = -1;

	public ShareDialog(Activity context, int mode) {
		super(context, R.style.dialog_change_card);
		activity = context;
		setContentView(R.layout.dialog_share_um);
		// 获取存储分享的信息
		cardShareCount = AppPreferences.getInstance(activity)
				.getSharePanelCard();
		setCanceledOnTouchOutside(true);
		// bindViews needs the content view set and the counter loaded, because it looks up views
		// and decides the mark's visibility; initListener must come after it because it
		// dereferences the bound fields.
		bindViews(mode);
		initListener();
	}

	private void initListener() {
		bannerImage.setOnClickListener(clickListener);
		cardLayout.setOnClickListener(clickListener);
		wxLayout.setOnClickListener(clickListener);
		weixinCircleLayout.setOnClickListener(clickListener);
		qqLayout.setOnClickListener(clickListener);
		urlLayout.setOnClickListener(clickListener);
		sinaRow1Layout.setOnClickListener(clickListener);
		sinaRow2Layout.setOnClickListener(clickListener);
		smsLayout.setOnClickListener(clickListener);
		cancelLayout.setOnClickListener(clickListener);
	}

	/**
	 * 设置dialog弹出的位置和大小。
	 */
	@Override
	protected void setWindowProperty() {
		// getWindow() can return null when the dialog has no window, and then all placement is
		// skipped; otherwise the dialog spans the full width at the bottom edge with the bottom
		// animation style.
		if (null != getWindow()) {
			getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
			WindowManager.LayoutParams locParams = getWindow().getAttributes();
			locParams.x = 0;
			locParams.y = 0;
			locParams.width = WindowManager.LayoutParams.MATCH_PARENT;

			locParams.gravity = Gravity.BOTTOM;
			getWindow().setAttributes(locParams);
		}
	}

	private void bindViews(int mode) {
		bannerImage = (ImageView) findViewById(R.id.iv_panel_banner);
		cardLayout = (LinearLayout) findViewById(R.id.ll_share_card);
		wxLayout = (LinearLayout) findViewById(R.id.ll_share_WX);
		weixinCircleLayout = (LinearLayout) findViewById(R.id.ll_share_WEIXIN_CIRCLE);
		qqLayout = (LinearLayout) findViewById(R.id.ll_share_QQ);
		urlLayout = (LinearLayout) findViewById(R.id.ll_share_url);
		sinaRow1Layout = (LinearLayout) findViewById(R.id.ll_share_SINA_row1);
		sinaRow2Layout = (LinearLayout) findViewById(R.id.ll_share_SINA_row2);
		smsLayout = (LinearLayout) findViewById(R.id.ll_share_SMS);
		cancelLayout = (LinearLayout) findViewById(R.id.ll_share_cancel);
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.ll_share_empty);

		markView = (TextView) findViewById(R.id.tv_share_panel_mark);
		if (cardShareCount < 5) {
			markView.setVisibility(View.VISIBLE);
		} else {
			markView.setVisibility(View.GONE);
		}

		// Card mode shows the card entry and the second-row share item and collapses the spacer to
		// GONE. Any other mode value hides the card entry, uses the first-row item and keeps the
		// spacer INVISIBLE, so it still takes up space.
		if (mode == MODE_CARD) {
			cardLayout.setVisibility(View.VISIBLE);
			sinaRow1Layout.setVisibility(View.GONE);
			sinaRow2Layout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			cardLayout.setVisibility(View.GONE);
			sinaRow1Layout.setVisibility(View.VISIBLE);
			sinaRow2Layout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置卡片分享的URL地址
	 */
	public void setCardShareUrl(NewPositionDetailBean bean) {
		// Walks bean.data.jobDetailTop; if any level is null it returns early and leaves any
		// earlier cardShareUrl unchanged.
		if (bean == null)
			return;

		NewPositionDetailBean.Data data = bean.data;
		if (data == null)
			return;

		NewPositionDetailBean.JobDetailTop jobDetailTop = data.jobDetailTop;
		if (jobDetailTop == null)
			return;

		cardShareUrl = jobDetailTop.cardShareUrl;
	}

	/**
	 * 设置职位分享的内容：标题、描述、图片（无图时用默认图）、推片与职位详情
	 */
	public void setShareData(String title, String content, String imageUrl, int defaultImageRes,
			SharePanelBannerResBean banner, NewPositionDetailBean detail, UMShareListener listener) {
		shareTitle = title;
		shareContent = content;
		shareImageUrl = StringUtils.isEmpty(imageUrl) ? "res://" + defaultImageRes : imageUrl;
		positionDetail = detail;
		setCardShareUrl(detail);
		setBanner(banner);
	}

	/**
	 * 设置分享推片
	 */
	public void setBanner(SharePanelBannerResBean bannerRes) {
		if (bannerRes == null)
			return;
		// The banner bean is stored before the inner null checks, so a banner click can still
		// inspect it even when no image was loaded.
		this.bannerRes = bannerRes;

		SharePanelBannerResBean.Data data = this.bannerRes.data;
		if (data == null)
			return;

		SharePanelBannerResBean.BannerContent bannerContent = data.content;
		if (bannerContent == null)
			return;

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(bannerContent.picUrl, bannerImage,
				displayOptions);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_share_card:
				// The counter only rises while it is below 5 and is saved at once. For example, a
				// stored 4 becomes 5, is persisted and hides the mark; later card clicks leave it
				// at 5.
				if (cardShareCount < 5) {
					cardShareCount++;
					AppPreferences.getInstance(activity.getApplicationContext())
							.setSharePanelCard(cardShareCount);
					if (cardShareCount == 5)
						markView.setVisibility(View.GONE);
				}

				// The picture screen receives the banner and the position detail as serializable
				// extras under "bannerBean" and "bean"; either may be null if no data was set.
				Intent intent = new Intent(activity, SharePicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bannerBean", bannerRes);
				bundle.putSerializable("bean", positionDetail);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				ShareDialog.this.dismiss();
				break;
			case R.id.ll_share_url:
				// Without a card URL nothing is copied and no toast appears, but the dialog still
				// closes.
				if (cardShareUrl != null) {
					StringUtils.copyToClipboard(cardShareUrl, activity);
					Toast.makeText(activity, "链接复制成功", Toast.LENGTH_SHORT).show();
				}
				ShareDialog.this.dismiss();
				break;
			case R.id.ll_share_cancel:
				ShareDialog.this.dismiss();
				break;
			case R.id.iv_panel_banner:
				if (bannerRes == null)
					return ;
				SharePanelBannerResBean.Data data = bannerRes.data;
				if (data == null)
					return ;
				
				SharePanelBannerResBean.BannerContent content = data.content;
				if (content == null)
					return ;
				
				// The dialog closes only when a web page is opened. With an empty schema, or a
				// missing banner level above it, the click does nothing and the dialog stays open.
				if (!StringUtils.isEmpty(content.schema)) {
					Intent intentWebView = new Intent(activity,
							WebViewActivity.class);
					intentWebView.putExtra("url", content.schema);
					intentWebView.putExtra("hasShareBtn", false);
					activity.startActivity(intentWebView);
					ShareDialog.this.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

}
