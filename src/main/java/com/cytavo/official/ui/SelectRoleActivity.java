/*
 * Role selection shown with a registration user read from the "reg_user" extra. Tapping the
 * student image slides both images right and fades out the prompt, then after DURATION shows
 * layout_add with a zoom-in. Tapping the work image sets the role and shows layout_add after the
 * same delay, but nothing moves.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.User;
import com.nineoldandroids.animation.ObjectAnimator;

/**选择角色界面
 */
public class SelectRoleActivity extends BaseCustomTitleActivity implements View.OnClickListener {

	private ImageView iv_student_role, iv_work_role;
	private View layout_select_role, layout_add;
	private final int STUDENT = 0;
	private final int WORK = 1;
	/**
	 * Runs the delayed steps on the thread that creates the activity.
	 */
	private Handler mHandler = new Handler();
	/**
	 * In milliseconds. It is used both as the animation length and as the delay, so layout_add
	 * appears as the slide and fade end.
	 */
	private final int DURATION = 1000;
	private User mUser;
	private int role;// 角色（0：学生，1：社会人士）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_role, getString(R.string.select_role));
		if (getIntent() != null) {
			// Stays null when the extra is missing.
			mUser = (User) getIntent().getSerializableExtra("reg_user");
		}
		initView();
		addListener();
	}

	private void initView() {
		iv_student_role = (ImageView) findViewById(R.id.iv_student_role);
		iv_work_role = (ImageView) findViewById(R.id.iv_work_role);
		ll_title_btn_save.setVisibility(View.GONE);
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText("登录");
		layout_select_role = findViewById(R.id.layout_select_role);
		layout_add = findViewById(R.id.layout_add);
	}

	private void addListener() {
		iv_student_role.setOnClickListener(this);
		iv_work_role.setOnClickListener(this);
		addDefine.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_student_role:// 选择角色
			role = STUDENT;
			animation(role);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					layout_add.setVisibility(View.VISIBLE);
					Animation loadAnimation = AnimationUtils.loadAnimation(SelectRoleActivity.this, R.anim.unzoom_in);
					layout_add.startAnimation(loadAnimation);
				}
			}, DURATION);
			break;
		case R.id.iv_work_role:// 选择角色
			role = WORK;
			// This branch does not call animation, so the images stay where they are and the
			// prompt stays visible.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					layout_add.setVisibility(View.VISIBLE);
					Animation loadAnimation = AnimationUtils.loadAnimation(SelectRoleActivity.this, R.anim.unzoom_in);
					layout_add.startAnimation(loadAnimation);
				}
			}, DURATION);
			break;
		}

	}

	/**
	 * 按钮动画
	 * 
	 * @param role
	 */
	private void animation(int role) {
		// 平移动画
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(iv_student_role, "translationX", 0, 150).setDuration(DURATION);
		// translationX is in pixels. The student image moves 150 and the work image moves 400,
		// both over DURATION.
		anim1.start();

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(iv_work_role, "translationX", 0, 400).setDuration(DURATION);
		anim2.start();
		// 消失动画效果
		Animation disappea = AnimationUtils.loadAnimation(this, R.anim.disappear);
		findViewById(R.id.tv_select).startAnimation(disappea);

		// Setting INVISIBLE once the fade has run keeps the prompt hidden after the view animation
		// is done.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.tv_select).setVisibility(View.INVISIBLE);
			}
		}, DURATION);
	}

}
