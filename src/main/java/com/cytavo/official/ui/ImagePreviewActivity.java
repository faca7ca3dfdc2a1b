/*
 * Pages through the image messages of a chat, one fragment per image, starting at the message that
 * was tapped. onCreate reads the full message list and the current message from the intent.
 * loadMessages filters out the images and finds the start index. A ViewPager then shows them, with
 * a "position/count" counter that follows page changes. The download button copies the current
 * image into an image folder on external storage under a timestamp name, but only when the image
 * is a local file.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ImagePageFragment;
import com.cytavo.official.adapters.ListFragmentPagerAdapter;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends BaseCustomTitleActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<MMessage> messages;
    private int imageCount;
    private int currentIndex;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_download:
                // The pager position indexes the filtered list directly, since one fragment was
                // built per entry of messages, in the same order.
                int pos = viewPager.getCurrentItem();
                MMessage message = messages.get(pos);
                MImage image = message.getContent(MImage.class);
                String url = image.url;
                // Only local paths are saved; a value containing "http" falls through, and the
                // button does nothing.
                if (!url.contains("http")) {

                    File file = new File(url);
                    if (file.exists()) {
                        String dir = Environment.getExternalStorageDirectory().getPath() + "/acme/"
                                + "image/";
                        // The name is the current time in milliseconds, so each save gets a new
                        // file unless two saves land in the same millisecond.
                        FileUtils.copyFile(url, dir + String.valueOf(System.currentTimeMillis())
                                + ".jpg");
                        Toast.makeText(this, "图片已保存到" + dir, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "图片已被删除,无法下载！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageButton back = (ImageButton) findViewById(R.id.button_back);
        back.setOnClickListener(this);
        ImageButton download = (ImageButton) findViewById(R.id.button_download);
        download.setOnClickListener(this);
        final TextView text = (TextView) findViewById(R.id.number);
        Intent intent = getIntent();
        ArrayList<MMessage> msgs = (ArrayList<MMessage>) intent.getSerializableExtra("messages");
        MMessage message = (MMessage)intent.getSerializableExtra("cur_message");
        loadMessages(msgs, message);
        ArrayList<ImagePageFragment> fragments = new ArrayList<ImagePageFragment>();
        MMessage currentMmessage = null;
        for (int i = 0; i < messages.size(); i++) {
            ImagePageFragment imageFragment = new ImagePageFragment();
            currentMmessage =messages.get(i);
            imageFragment.setMessage(currentMmessage);
            fragments.add(imageFragment);
        }
        // The counter is 1-based: the third of five images reads "3/5".
        text.setText(currentIndex + 1 + "/" + imageCount);
        ListFragmentPagerAdapter adapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setPageMargin(30);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                text.setText(position + 1 + "/" + imageCount);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messages.clear();
        DisplayUtil.setActivityCloseAnim(this);
    }

    /**
     * Keeps only messages whose msgType is 13 and counts them in imageCount. It then sets
     * currentIndex to the position of the entry whose sqliteId equals that of msg. If several
     * entries match, the last one wins; if none matches, currentIndex keeps its earlier value,
     * which is 0 on a new activity.
     */
    private void loadMessages(ArrayList<MMessage> msgs, MMessage msg) {
        messages = new ArrayList<MMessage>();
        imageCount = 0;
        for (int i = 0; i < msgs.size(); i++) {
            // 13: image message
            if (msgs.get(i).msgType == 13) {
                messages.add(msgs.get(i));
                imageCount++;
            }
        }

        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).sqliteId == msg.sqliteId) {
                currentIndex = i;
            }
        }
    }

}
