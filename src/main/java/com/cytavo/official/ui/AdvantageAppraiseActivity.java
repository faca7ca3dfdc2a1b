/*
 * Shows eight strength labels in a grid and lets the user pick three for the entity whose id and
 * name arrive in the launching intent. Each tap toggles a cell: its position, map item, label and
 * an AdvantageAppraiseBean are added to or removed from four lists that must stay in step, and the
 * cell swaps between the selected and normal icon arrays. On the third pick the other cells get
 * their disabled icons, the picks are bundled into an AdvantageBean and sent to
 * RatingBarAppraiseActivity, and this screen finishes.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AdvantageAppraiseBean;
import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.bean.AppraiseContentPingjia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 优势评价页面
 */
public class AdvantageAppraiseActivity extends BaseCustomTitleActivity{
	/**
	 * Request code for the RatingBarAppraiseActivity launch; onActivityResult finishes this screen
	 * when that launch returns RESULT_OK.
	 */
	public static final int REQUEST_CODE = 10001;
	public static final String EXTRA_FROM_ACTIVITY = "fromactivity";
	public static final String EXTRA_UID = "uid";
	public static final String EXTRA_INVITE_ID = "inviteId";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_EVENT_CODE = "eventCode";
		/**
		 * Grid positions currently picked, in tap order; it never holds more than three, since the
		 * third pick ends the screen.
		 */
		private List<Integer> positiont = new ArrayList<Integer>(); //position的数组
		/**
		 * Starts as 0 to 7; on the third pick the picked positions are removed, leaving the five
		 * positions to grey out.
		 */
		private List<Integer> positiond = new ArrayList<Integer>(); //position的数组
		private List<HashMap<String, Object>> name = new ArrayList<HashMap<String, Object>>();   //选中的项列表   
		private List<String> appraisename = new ArrayList<String>();  //选中项的文字列表
		private AppraiseContentPingjia appraise=new AppraiseContentPingjia();
		/**
		 * One bean per pick, holding position+1 and the label; this is the list sent on inside the
		 * AdvantageBean.
		 */
		private List<AdvantageAppraiseBean> Beanlist=new ArrayList<AdvantageAppraiseBean>();
		private TextView tv_comment, error_tip_tv;
		private String companyName;
		private int count;
		private GridView mGridView;
		private RelativeLayout empty_layout;
		/**
		 * Icons for the selected state; these three arrays are indexed by the 0-based grid
		 * position, so each must keep the same eight-item order as items.
		 */
		private int gridviewimage[] = null;
		private int gridviewimage1[] = null;
		/**
		 * Normal-state icons, the same set the grid starts with, so a deselected cell returns to
		 * its first look.
		 */
		private int gridviewimage2[] = null;
		/**
		 * Reset to true on each tap; a match in the toggle loop clears it so the tapped cell is
		 * not added again.
		 */
		private boolean sign=true;
		/**
		 * Id from EXTRA_UID, sent on as AdvantageBean.hostId; 0 when the extra is absent.
		 */
		private int entity=0;
		private Intent intent;
		private int fromactivity=0;
		private LinearLayout backgroundlinear;
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a RESULT_OK for REQUEST_CODE closes the screen; other codes and results are
			// ignored.
			super.onActivityResult(requestCode, resultCode, data);
			if(resultCode==Activity.RESULT_OK)
			{
				switch (requestCode) {
				case REQUEST_CODE:
					finish();
					break;
				default:
					break;
				}
			}
			
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advantage, "优势评价");
		intent=getIntent();
		for(int i=0;i<8;i++){
			positiond.add(i);
		}
		// Extras are read before initViews because initViews puts companyName into the prompt.
		if(intent!=null){
			entity=intent.getIntExtra(EXTRA_UID, 0);
			companyName=intent.getStringExtra(EXTRA_NAME);
			fromactivity=intent.getIntExtra(EXTRA_FROM_ACTIVITY, 0);
		}
		initViews();
		gridviewimage = new int[] { R.drawable.icon_team_able,
				R.drawable.icon_study_pre, R.drawable.icon_nengli_pre,
				R.drawable.icon_zhixing_pre, R.drawable.icon_jineng_pre,
				R.drawable.icon_goutong_pre, R.drawable.icon_guanli_able,
				R.drawable.icon_chuangzao_pre };
		gridviewimage1 = new int[] { R.drawable.icon_team_disable,
				R.drawable.icon_study_disable, R.drawable.icon_nengli_disable,
				R.drawable.icon_zhixing_disable, R.drawable.icon_jineng_disable,
				R.drawable.icon_gougtong_disable, R.drawable.icon_guanli_disable,
				R.drawable.icon_chuangzao_disable };
		gridviewimage2 = new int[] { R.drawable.icon_team_nor,
				R.drawable.icon_study_able, R.drawable.icon_yizhi_able,
				R.drawable.icon_zhixing_able, R.drawable.icon_zhuyejineng_able,
				R.drawable.icon_goutong_able, R.drawable.icon_guanli_nor,
				R.drawable.icon_chuangzao_able };
		// 构建GridView的数据项
		final List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>(); 
		// i runs from 1 to 8, so label i lands at grid position i-1, matching the order of the
		// three icon arrays.
		for(int i=1;i<9;i++)	
		{
			HashMap<String,Object> item = new HashMap<String,Object>();
			if(i==1){
				item.put("ItemImage",R.drawable.icon_team_nor);
				item.put("ItemText", "团队意识");
			}
			if(i==2){
				item.put("ItemImage",R.drawable.icon_study_able);
				item.put("ItemText", "学习能力");
			}
			if(i==3){
				item.put("ItemImage",R.drawable.icon_yizhi_able);
				item.put("ItemText", "意志力");
			}
			if(i==4){
				item.put("ItemImage",R.drawable.icon_zhixing_able);
				item.put("ItemText", "执行能力");
			}
			if(i==5){
				item.put("ItemImage",R.drawable.icon_zhuyejineng_able);
				item.put("ItemText", "专业技能");
			}
			if(i==6){
				item.put("ItemImage",R.drawable.icon_goutong_able);
				item.put("ItemText", "沟通能力");
			}
			if(i==7){
				item.put("ItemImage",R.drawable.icon_guanli_nor);
				item.put("ItemText", "管理能力");
			}
			if(i==8){
				item.put("ItemImage",R.drawable.icon_chuangzao_able);
				item.put("ItemText", "创造能力");
			}
		items.add(item);
		}
		SimpleAdapter sim_adapter = new SimpleAdapter(this, items, R.layout.activity_advantage_item, new String[] { "ItemImage","ItemText"}, new int[] { R.id.ItemImage,R.id.ItemText });
		mGridView.setAdapter(sim_adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {  
				sign=true;
				final HashMap<String, Object> item =items.get(position);
				final AdvantageAppraiseBean Good=new AdvantageAppraiseBean();  //实例化AdvantageAppraiseBean对象
				final TextView chooseText = (TextView) view.findViewById(R.id.ItemText);
				final ImageView ItemImage = (ImageView) view.findViewById(R.id.ItemImage);
				// First pick: nothing can be deselected yet, so the cell is simply recorded and
				// marked selected.
				if(positiont.size()==0 || positiont.isEmpty()) //如果什么都没点击
				{
				positiont.add(position); //将点击的position记录到position数组中   
				name.add(item);
				appraisename.add((String)item.get("ItemText"));  //将选中项的文字加到数组中去
				// Stored 1-based: tapping the fourth cell, position 3, stores 4.
				Good.position = position+1;    //设置Goodbean的position
				Good.content = (String)item.get("ItemText");  //设置GoodBean的文字
				Beanlist.add(Good);    //添加到优势评价列表中
				
				ItemImage.setImageResource(gridviewimage[position]); //设置选中的图片
				chooseText.setTextColor(getResources().getColor(R.color.xingxing_ziti_xuanzhong));
				view.setBackgroundResource(R.drawable.xingxing_appraise_completed);
				}
				else if(positiont.size()>0 && positiont.size()<=2)
				{
					for(int i=0;i<positiont.size();i++)
					{
						if(positiont.get(i)==position) //已经点击 点击则还原
						{
							// The tapped position is used directly as the child index, so this
							// relies on grid position 0 being the first child.
							View  Item= mGridView.getChildAt(position);
							TextView text = (TextView)Item.findViewById(R.id.ItemText);
							ImageView Image = (ImageView)Item.findViewById(R.id.ItemImage);
							text.setTextColor(getResources().getColor(R.color.xingxing_ziti_normal));
							Image.setImageResource(gridviewimage2[position]);
							view.setBackgroundResource(R.drawable.xingxing_baise_bg);//还原背景
							// Each list drops this pick by value, keeping all four lists in step.
							appraisename.remove((String)item.get("ItemText"));
							for(int j=0;j<Beanlist.size();j++)
							{
								if(Beanlist.get(j).position==position+1)
								{
									Beanlist.remove(j);
									break;
								}
							}
							name.remove(item);
							// remove(int) drops the entry at index i, not the element equal to
							// position.
							positiont.remove(i);
							sign=false;
						}
					}
					 // No match was found, so this tap is a new pick.
					 if(sign){
					//记录到数组
					positiont.add(position);
					//设置图片 文字颜色 背景
					ItemImage.setImageResource(gridviewimage[position]);
					chooseText.setTextColor(getResources().getColor(R.color.xingxing_ziti_xuanzhong));
					view.setBackgroundResource(R.drawable.xingxing_appraise_completed);
					appraise.positiondianjis = positiont;
					name.add(item);
					appraisename.add((String)item.get("ItemText"));
					appraise.appraisewenzis = appraisename;
					Beanlist.add(Good);
					// Good was added above before its fields are set; it is the same object, so
					// the sort sees them. Collections.sort needs AdvantageAppraiseBean to be
					// Comparable.
					Good.position = position+1;
					Good.content = (String)item.get("ItemText");
					Collections.sort(Beanlist);
					 }
					// Example: picks 0, 3 and 5 leave positiond as 1, 2, 4, 6 and 7, which get
					// their disabled icons and text colour.
					if(name.size()==3)
					{
						
						positiond.removeAll(positiont);
						//没选中的变成不可选
						for(int i=0;i<positiond.size();i++){
							View  Item1= mGridView.getChildAt(positiond.get(i));
							TextView text1 = (TextView)Item1.findViewById(R.id.ItemText);
							ImageView Image1 = (ImageView)Item1.findViewById(R.id.ItemImage);
							text1.setTextColor(getResources().getColor(R.color.xingxing_ziti_unable));
							Image1.setImageResource(gridviewimage1[positiond.get(i)]); //没选中的图片变成不可选
						}
						
						AdvantageBean advantageBean=new AdvantageBean();
						advantageBean.hostId = entity;
						advantageBean.list = Beanlist;
						
						for(int i=0;i<advantageBean.list.size();i++)
						{
						}
						Intent intent=new Intent();
						intent.putExtra(EXTRA_NAME, companyName);
						intent.putExtra("from", fromactivity);
						// This putExtra needs AdvantageBean to be Serializable or Parcelable.
						intent.putExtra("advantageBean", advantageBean);
						// The cast holds because appraisename is created as an ArrayList.
						intent.putStringArrayListExtra("apprise_content", (ArrayList<String>) appraisename);
						intent.setClass(AdvantageAppraiseActivity.this, RatingBarAppraiseActivity.class);
						// finish() follows the launch at once, so this screen closes without
						// waiting for the rating screen's result.
						startActivityForResult(intent,REQUEST_CODE);		
						finish();
					}   
				}
			
			} 
		}); 
	}
	
	//查找各个控件的id
	private void initViews() {
		backgroundlinear=(LinearLayout)findViewById(R.id.AndvantageLinearlayout);
		mGridView = (GridView) findViewById(R.id.GridView);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		error_tip_tv = (TextView) findViewById(R.id.error_tip_tv);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		// companyName is null here when the intent lacks EXTRA_NAME, and the concatenation then
		// shows the text null.
		tv_comment.setText("请选出"+companyName+"具备的3个优势");		
	}


}
