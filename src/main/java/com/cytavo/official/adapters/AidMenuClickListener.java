/*
 * Turns a tap on a chat card's aid menu into one of three results: a reload through
 * ChatMessageAdapter.loadComplexPage, a dictionary picker whose listener issues that reload later,
 * or a link opened through NetworkUtils. Every reload path writes into the one
 * InteractiveInfoRequestBean held by the adapter, so any field a path does not assign keeps the
 * value an earlier request left. The picker listeners read this object's adapter and position
 * fields, so those must stay package-visible. The close button on the paging bar instead rewrites
 * the stored message and persists it through MMessageDao.
 */
package com.cytavo.official.adapters;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.InteractiveInfoRequestBean;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.ComplexAidMenu;
import com.cytavo.official.cache.im.model.MComplex;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.AidMenuView;

class AidMenuClickListener implements AidMenuView.OnBtnClickListener {
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;
    final ChatMessageAdapter adapter;
    /**
     * Card content captured at bind time; its keywords seed first-page requests, and its curPage
     * and type drive the previous and next buttons.
     */
    final MComplex complex;
    /**
     * Adapter row of the message that owns the card, not the position argument of onBtnClick,
     * which indexes the tapped button.
     */
    final int position;
    final MMessage message;

    AidMenuClickListener(ChatMessageAdapter adapter, MComplex complex, int position, MMessage message) {
        this.adapter = adapter;
        this.complex = complex;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onBtnClick(ComplexAidMenu aidMenu, int complexContainerId, int position) {
        InteractiveInfoRequestBean request = adapter.complexRequest;
        request.pageSize = PAGE_SIZE;
        // 0: menu item; 1: paging buttons (0 cancel, 1 previous page, 2 next page)
        switch (complexContainerId) {
            case 0:
                // HREF items carry a numeric code in directUrl; parseInt throws
                // NumberFormatException for anything else and nothing here catches it. Every HREF
                // path restarts from page 1 with the card's keywords.
                if (aidMenu.actionType.equals("HREF")) {
                    int type = Integer.parseInt(aidMenu.directUrl);
                    request.page = FIRST_PAGE;
                    request.keyWords = complex.keywords;
                    // Code 5 also copies the app-wide city into the request before loading,
                    // replacing any city picked earlier; the other direct loads leave city as it
                    // was.
                    if (type == 5) {
                        request.type = Integer.parseInt(aidMenu.directUrl);
                        request.city = CytavoApp.city;
                        adapter.loadComplexPage(request, this.position);
                    } else if (type == 6) {
                        adapter.showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "工作城市", true, new CityDictListener(this,
                                aidMenu));
                    } else if (type == 8) {
                        adapter.showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION, "职位类别",
                                false, new PositionFunctionDictListener(this, aidMenu));
                    } else if (type == 14) {
                        adapter.showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY, "从事行业",
                                false, new IndustryDictListener(this, aidMenu));
                    } else {
                        request.type = Integer.parseInt(aidMenu.directUrl);
                        adapter.loadComplexPage(request, this.position);
                    }
                } else if (aidMenu.actionType.equals("SCHEMA") || aidMenu.actionType.equals("H5")) {
                    // Passes true to openLink only for H5 items; analytics are then sent only for
                    // SCHEMA items on messages with sidType 3 and sidSubType 3001.
                    NetworkUtils.openLink(adapter.context, aidMenu.actionType.equals("H5"), aidMenu.directUrl, aidMenu.id);
                    if(message.sidType == 3 && message.sidSubType == 3001 && aidMenu.actionType.equals("SCHEMA")) {
                        // If directUrl is not numeric the parse fails and groupAction stays 0,
                        // which matches no case, so the link still opens but no event is sent.
                        int groupAction = 0;
                        try {
                            groupAction = Integer.parseInt(aidMenu.directUrl);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Each listed code sends one event named by a string resource; unlisted
                        // codes send nothing.
                        switch (groupAction) {
                            case 4:
                                //校园项目
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_campus_project));
                                break;
                            case 5:
                                //宣讲会
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_campus_talk));
                                break;
                            case 13:
                                //推荐职位详情
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_subscribe_job));
                                break;
                            case 12:
                                //我的简历
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_profile));
                                break;
                            case 17:
                                //hr直招
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_hr_flash_job));
                                break;
                            case 31:
                                //笔试列表
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Miwen_score_list));
                                break;
                            case 32:
                                //面试列表
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Miwen_interview_list));
                                break;
                            case 25:
                                //密问首页
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Miwen_home_list));
                                break;
                            case 29:
                                //社会校招
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_social_recommend));
                                break;
                            case 28:
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_job_feedback));
                                break;
                            case 33:
                                //企业页校园项目
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Corp_page_campus_project));
                                break;
                            case 34:
                                //企业页宣讲会
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Corp_page_campus_talk));
                                break;
                            case 15://分管企业
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_assign_corp));
                                break;
                            case 27://宣讲会页面
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_assign_campus_talk));
                                break;
                            case 26://项目说明页面
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_assign_campus_project));
                                break;
                            case 30:
                                EventTracker.onEvent(adapter.context , adapter.context.getString(R.string.Job_bot_vip_service));
                                break;
                        }
                    }
                }
                break;
            case 1:
                // Here position is the tapped paging button: 0 closes the card, 1 and 2 ask for
                // the neighbouring page.
                switch (position) {
                    case 0: {
                        // Reads the message and its card again from the adapter list at the row,
                        // shadowing the captured fields, so the reset applies to the content
                        // currently stored.
                        MMessage message = adapter.messages.get(this.position);
                        MComplex complex = adapter.messages.get(this.position).getContent(MComplex.class);
                        // Zeroes locType, curPage and subType and sets isLastPage to 1, then
                        // serialises the card back into message.content before newContent is
                        // called.
                        complex.locType = 0;
                        complex.isLastPage = 1;
                        complex.curPage = 0;
                        complex.subType = 0;
                        message.content = complex.toJsonObject();
                        message.newContent();
                        message.status = 0;
                        // The in-memory list and the view are updated first, then the same message
                        // is written through MMessageDao under the id ImUtils.regroupId builds
                        // from it and selfUid.
                        adapter.messages.set(this.position, message);
                        adapter.notifyDataSetChanged();
                        MMessageDao.getInstance().update(message, ImUtils.regroupId(message, adapter.selfUid));
                        break;
                    }
                    case 1:
                        // Page numbers come straight from the captured card: with curPage 3 the
                        // previous button asks for page 2 and the next button for page 4.
                        request.page = complex.curPage - 1;
                        request.type = complex.type;
                        request.keyWords = complex.keywords;
                        adapter.loadComplexPage(request, this.position);
                        break;
                    case 2:
                        request.page = complex.curPage + 1;
                        request.type = complex.type;
                        request.keyWords = complex.keywords;
                        adapter.loadComplexPage(request, this.position);
                        break;
                }
                break;
        }
    }
}
