/*
 * Shows how many applications went through: the "count" extra from the launching intent is written
 * into a text view, and a notice dialog helper then shows its commit dialog.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.init.NoticeDialogHelper;

public class DeliverResultActivity extends BaseCustomTitleActivity {
   private RelativeLayout resultLayout;
   private TextView applyCountText;
   private int applyCount;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.deliver_result_activiy, "投递成功");
      this.applyCountText = (TextView)this.findViewById(R.id.applyCount);
      // A missing "count" extra reads as 0, so the screen then shows 0.
      this.applyCount = this.getIntent().getIntExtra("count", 0);
      this.applyCountText.setText(String.valueOf(this.applyCount));
      (new NoticeDialogHelper(this)).showCommitDialog();
   }
}
