/*
 * Lets the user view, add and delete the skill tags on their profile. onCreate binds the views,
 * wires the listeners, then posts a profile-detail request whose tags fill the TagListView. Tags
 * loaded from the server carry their SkillTagBean as the view tag and are deleted on the server at
 * once. Tags typed into the add dialog carry a plain String tag and are only held in newTags until
 * saveTags posts them. existingTags guards against duplicates of either kind, and the save
 * button's enabled state (newTags non-empty) also serves as the unsaved-changes flag that the back
 * press checks.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AddTagRequestBean;
import com.cytavo.official.bean.DeleteTagRequestBean;
import com.cytavo.official.bean.ProfileDetailBean;
import com.cytavo.official.bean.SkillTagBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 我的标签编辑页面
 */
public class ProfileSkillTagsEditUI extends BaseCustomTitleActivity {

    /** 已有标签 **/
    ArrayList<String> existingTags = new ArrayList<String>();

    /** 用户添加的新的标签 **/
    ArrayList<String> newTags = new ArrayList<String>();

    /**
     * saveButton reuses the title bar view R.id.addDefine as a "完成" button; confirmExit also reads
     * its enabled state to decide whether anything is unsaved.
     */
    TextView saveButton, addTagButton;

    /**
     * Shown while the TagListView holds no tags and hidden otherwise; every add and delete path
     * recomputes it.
     */
    View noTagsView;

    /**
     * Tags from the last profile-detail response; stays null until a non-null response arrives.
     */
    List<SkillTagBean> skillTags;

    TagListView tagListView;

    /** 标签规则 **/
    String tagPattern = "^[0-9a-zA-Z-\\!\\@\\#\\&\\-\\+\\.\\/\\—\\_\\|\u4E00-\u9FA5]{2,20}$";

    /**
     * Set to true after a successful save or server-side delete, and returned under
     * "intent_key_skill_tag_need_refresh" on every exit path so the caller can tell whether to
     * reload.
     */
    boolean needRefresh;

    /**
     * Posts empty common params; toastOnError asks the request layer to show a toast when the
     * request fails.
     */
    private void loadSkillTags() {
        showLoadingDialog();
        CommonParams params = new CommonParams();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.PROFILE_DETAIL, params, ProfileDetailBean.class, options,
                CytavoApp.getInstance(), new ResponseHandler<ProfileDetailBean>() {
                    @Override
                    public void onSuccess(ProfileDetailBean response) {
                        // A null response leaves skillTags unchanged, and showSkillTags still
                        // runs, so an empty page shows the no-tags view.
                        if (response != null) {
                            skillTags = response.tags;
                        }
                        showSkillTags();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    private void bindListeners() {
        // Every tag tap, whether loaded or newly added, goes through a confirmation dialog; the
        // data argument is ignored and confirmDeleteTag reads the view's own tag instead.
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View v, Object data) {
                confirmDeleteTag(v);

            }
        });

        addTagButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit counts views in the list, so loaded and new tags count together; at
                // exactly 30 the add dialog is refused.
                if (tagListView.getTagSize() >= 30) {
                    ToastFactory.showToast(mContext, "专长标签最多只能添加30个");
                } else {
                    showAddTagDialog();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveTags();
            }
        });

    }

    /**
     * Must run before bindListeners and loadSkillTags, which both use these views;
     * updateSaveButton starts the button disabled because newTags is still empty.
     */
    private void initView() {
        tagListView = (TagListView) findViewById(R.id.tagview);
        tagListView.setTagClickable(true);
        addTagButton = (TextView) findViewById(R.id.btn_add_tag);
        noTagsView = findViewById(R.id.layout_no_tags);
        saveButton = (TextView) findViewById(R.id.addDefine);
        saveButton.setText("完成");
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setTextAppearance(mContext, R.style.Textcolor_savebtn_enabled);
        updateSaveButton();

    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmExit so that unsaved new tags prompt the user instead of being
        // dropped silently.
        confirmExit();
    }

    /** 保存我的标签 **/
    private void saveTags() {
        // Only newTags are sent; loaded tags already exist on the server, and removals are posted
        // one at a time by deleteTag.
        AddTagRequestBean bean = new AddTagRequestBean();
        bean.parseAddedTagsList(newTags);
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        showLoadingDialog();
        RequestManager.getInstance().post(ApiUrls.ADD_SKILL_TAGS, bean, BaseResponse.class, options,
                CytavoApp.getInstance(), new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Success needs a non-null response with code 0; any other outcome keeps
                        // the page open with a retry toast and newTags intact for another attempt.
                        if (response != null && response.code == 0) {
                            ToastFactory.showToast(mContext, "保存成功");
                            needRefresh = true;
                            Intent intent = new Intent();
                            intent.putExtra("intent_key_skill_tag_need_refresh", needRefresh);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "保存失败,请重新保存!");
                        }

                    }

                });
    }

    private void showAddTagDialog() {
        // No dialog is built once the activity is finishing; any exception while building it is
        // reported to CrashHandler instead of propagating.
        if (!isFinishing()) {
            try {

                final CustomResDialog dialog = new CustomResDialog(mContext,
                        R.layout.dialog_profile_skill_add_tag);
                dialog.setCanceledOnTouchOutside(false);
                final EditText editText = (EditText) dialog.findViewById(R.id.et_msg);
                TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_left);
                final TextView tvSure = (TextView) dialog.findViewById(R.id.tv_right);
                tvSure.setTextAppearance(mContext, R.style.Textcolor_dialog_btn_enabled_highlight);
                // Starts disabled because the field is empty; only the TextWatcher below enables
                // it.
                tvSure.setEnabled(false);
                // 取消按钮点击事件
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // 确定按钮点击事件
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = editText.getText().toString();
                        // Repeats the length window as a guard: "a" (1 char) or a 21-char name
                        // returns silently without a toast.
                        if (name.length() < 2 || name.length() > 20) {
                            return;
                        }
                        // isValidTag applies the full character rule; for example "ab cd" fails
                        // because a space is not in the allowed class.
                        if (!isValidTag(name)) {
                            ToastFactory.showToast(mContext, "输入内容含有非法字符");
                            return;
                        }
                        // The duplicate check is an exact, case-sensitive match, so "Java" and
                        // "java" can both be added.
                        if (existingTags.contains(name)) {
                            ToastFactory.showToast(mContext, "该专长已存在,不能重复添加");
                            return;
                        }
                        View view = View.inflate(mContext,
                                R.layout.item_profile_skilltag_tagview_edit, null);
                        TextView tvName = ((TextView) view.findViewById(R.id.tvName));
                        tvName.setText(name);
                        // The String view tag marks this as an unsaved tag; confirmDeleteTag
                        // relies on it to drop the tag locally without a server call.
                        view.setTag(name);
                        // Inserted at index 0 so the newest tag appears first.
                        tagListView.addTagView(view, 0);
                        existingTags.add(name);
                        newTags.add(name);
                        if (tagListView.getTagSize() == 0) {
                            noTagsView.setVisibility(View.VISIBLE);
                        } else {
                            noTagsView.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                        updateSaveButton();
                    }
                });

                // Edittext输入限制
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Enables confirm only for 2 to 20 characters: length 1 disables, length 2
                        // enables, and length 21 disables again.
                        if (s.length() > 1 && s.length() < 21) {
                            tvSure.setEnabled(true);
                        } else {
                            tvSure.setEnabled(false);
                        }
                    }
                });

                dialog.show();
            } catch (Exception e) {
                CrashHandler.report(e);
                e.printStackTrace();
            }
        }
    }

    /** 退出询问 **/
    private void confirmExit() {
        // A disabled save button means newTags is empty, so nothing is unsaved and the page exits
        // at once with needRefresh as it stands.
        if (!saveButton.isEnabled()) {
            Intent intent = new Intent();
            intent.putExtra("intent_key_skill_tag_need_refresh", needRefresh);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (!isFinishing()) {
            try {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("提示");
                dialog.setMessage("编辑的专长尚未保存，是否保存?");
                // "放弃" discards the unsaved tags but still returns needRefresh, which may already
                // be true from an earlier server delete.
                dialog.setPositiveButton("放弃", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("intent_key_skill_tag_need_refresh", needRefresh);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                // "保存" runs the same saveTags path, so the activity finishes only if the save
                // succeeds; on failure the user stays on the page.
                dialog.setNegativeButton("保存", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveTags();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                CrashHandler.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Enabled exactly when at least one unsaved tag exists; deleting every new tag disables it
     * again, even after server deletes.
     */
    private void updateSaveButton() {
        if (newTags != null && newTags.size() > 0) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    /** 展示标签 **/
    private void showSkillTags() {
        // Each loaded tag is added to existingTags for the duplicate check and carries its
        // SkillTagBean so that deleting it goes to the server.
        if (skillTags == null || skillTags.size() == 0) {
            noTagsView.setVisibility(View.VISIBLE);
        } else {
            noTagsView.setVisibility(View.GONE);
            ArrayList<View> tagViews = new ArrayList<View>();
            TextView tvName;
            for (int i = 0; i < skillTags.size(); i++) {
                View view = View.inflate(mContext, R.layout.item_profile_skilltag_tagview_edit,
                        null);
                tvName = ((TextView) view.findViewById(R.id.tvName));
                tvName.setText(skillTags.get(i).getTag());
                existingTags.add(skillTags.get(i).getTag());
                view.setTag(skillTags.get(i));
                tagViews.add(view);
            }

            // The views are collected first and handed to the TagListView in a single call.
            tagListView.setTagViews(tagViews);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This setContentView overload from the base activity also takes the title text.
        setContentView(R.layout.activity_profile_tags_edit, "编辑我的专长");
        initView();
        bindListeners();
        loadSkillTags();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 删除标签 **/
    private void deleteTag(final String tag) {
        // Reached only for server-loaded tags; the caller has already removed the tag view before
        // this request is sent.
        showLoadingDialog();
        DeleteTagRequestBean bean = new DeleteTagRequestBean();
        bean.tag = tag;
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.DELETE_SKILL_TAG, bean, BaseResponse.class, options,
                CytavoApp.getInstance(), new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null && response.code == 0) {
                            // Removing the name from existingTags lets the same name be added
                            // again later.
                            existingTags.remove(tag);
                            newTags.remove(tag);
                            if (tagListView.getTagSize() == 0) {
                                noTagsView.setVisibility(View.VISIBLE);
                            } else {
                                noTagsView.setVisibility(View.GONE);
                            }
                            updateSaveButton();
                            ToastFactory.showToast(mContext, "删除成功");
                            // A server delete sets needRefresh but does not enable the save
                            // button, since that depends only on newTags.
                            needRefresh = true;
                        }

                    }

                });

    }

    /**
     * Compiles tagPattern on each call. The whole string must be 2 to 20 characters from digits,
     * ASCII letters, the symbols - ! @ # & + . / — _ | and CJK ideographs U+4E00 to U+9FA5.
     */
    public boolean isValidTag(String name) {
        Pattern pattern = Pattern.compile(tagPattern);
        Matcher m = pattern.matcher(name);
        return m.matches();
    }

    /**
     * The view passed in is the tapped tag view; it is removed from the list only after the user
     * confirms.
     */
    private void confirmDeleteTag(final View view) {
        if (!isFinishing()) {
            try {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("提示");
                dialog.setMessage("确定删除该专长?");
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("确定", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // delete
                        tagListView.removeTagView(view);
                        // A SkillTagBean tag means the tag came from the server and needs a delete
                        // request; a String tag means it was never saved, so only the local lists
                        // change.
                        if (view.getTag() != null && view.getTag() instanceof SkillTagBean) {
                            SkillTagBean skillTagResponse = (SkillTagBean) view.getTag();
                            deleteTag(skillTagResponse.getTag());

                        } else if (view.getTag() instanceof String) {
                            String name = (String) view.getTag();
                            existingTags.remove(name);
                            newTags.remove(name);
                        }
                        // Recomputed here because removeTagView may have emptied the list.
                        if (tagListView.getTagSize() == 0) {
                            noTagsView.setVisibility(View.VISIBLE);
                        } else {
                            noTagsView.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                        updateSaveButton();
                    }
                });
                dialog.show();
            } catch (Exception e) {
                CrashHandler.report(e);
                e.printStackTrace();
            }
        }
    }

}
