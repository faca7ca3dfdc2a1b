/*
 * Shows one of four list screens in a single container and sets a matching title, choosing both
 * from an integer type in the launching intent. onCreate reads the type, finds the views and sets
 * the title, wires the back button, then commits one fragment replace. That order matters because
 * the title and fragment choices both read currentType, and the transaction uses the manager set
 * in initView. For the two interest types the activity is also pushed to PageStack under a
 * type-specific tag, and onDestroy removes both tags.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.fragments.DashanInterestedInMeListFragment;
import com.cytavo.official.fragments.DashanInterestedListFragment;
import com.cytavo.official.fragments.DashanSuccessListFragment;
import com.cytavo.official.fragments.MutualFeelingsFragment;

public class DashanActivityNew extends BaseCustomTitleActivity {

    private TextView titleView;
    private LinearLayout backLayout;
    /**
     * These are the int values carried by the EXTRA_CURRENT_TYPE extra.
     */
    public static final int TYPE_LIKE_ME = 1;
    public static final int TYPE_I_LIKE = 2;
    public static final int TYPE_SUCCESS = 3;
    public static final int TYPE_MUTUAL = 4;
    public static final String EXTRA_CURRENT_TYPE = "currentType";
    private int currentType = TYPE_LIKE_ME;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        PageStack.getInstance().removeActivityObject(this);
        setContentView(R.layout.activity_dashan_new);

        readTypeFromIntent();
        initView();
        setupBackButton();
        showFragmentForType();
    }

    /**
     * An unknown type matches no case, so an empty transaction is committed and the container
     * keeps its current content. commitAllowingStateLoss commits even after state has been saved,
     * though the change may then not be restored.
     */
    private void showFragmentForType() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (currentType) {
            case TYPE_I_LIKE:
                transaction.replace(R.id.dashan_layout, new DashanInterestedListFragment());
                break;
            case TYPE_LIKE_ME:
                transaction.replace(R.id.dashan_layout, new DashanInterestedInMeListFragment());
                break;
            case TYPE_SUCCESS:
                transaction.replace(R.id.dashan_layout, new DashanSuccessListFragment());
                break;
            case TYPE_MUTUAL:
                transaction.replace(R.id.dashan_layout, new MutualFeelingsFragment());
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void readTypeFromIntent() {
        // A missing extra yields 1, the same as TYPE_LIKE_ME.
        currentType = getIntent().getIntExtra(EXTRA_CURRENT_TYPE, 1);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        backLayout = (LinearLayout) super.findViewById(R.id.btnBack);
        titleView = (TextView) super.findViewById(R.id.title);

        // Only the two interest types register with PageStack. The mutual and success screens get
        // a title but no tag, and an unknown type gets neither.
        switch (currentType) {
            case TYPE_I_LIKE:
                PageStack.getInstance().pushActivity(this,
                        DashanActivityNew.class.getSimpleName() + "_ilike");
                titleView.setText("我已感兴趣");
                break;
            case TYPE_LIKE_ME:
                titleView.setText("已对我感兴趣");
                PageStack.getInstance().pushActivity(this,
                        DashanActivityNew.class.getSimpleName() + "_likeme");
                break;
            case TYPE_MUTUAL:
                titleView.setText("互相感兴趣的人");
                break;
            case TYPE_SUCCESS:
                titleView.setText("已成功搭讪");
                break;
            default:
                break;
        }
    }

    private void setupBackButton() {
        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromNotification is inherited. When it is set, the main activity is started
                // first, and this activity finishes in either case.
                if (fromNotification) {
                    Intent intent = new Intent(DashanActivityNew.this,
                            NewCytavoOfficialMainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are removed whatever the type, so cleanup does not depend on which push, if
        // any, happened in initView.
        PageStack.getInstance().removeActivity(this,
                DashanActivityNew.class.getSimpleName() + "_likeme");
        PageStack.getInstance().removeActivity(this,
                DashanActivityNew.class.getSimpleName() + "_ilike");
    }
}
