/*
 * Receives the industry picked in the dialog that AidMenuClickListener opens and reloads the card
 * from page 1 with that industry code, using the type parsed from the menu's directUrl. It writes
 * into the adapter's shared request, so city and keyWords keep the values already there.
 */
package com.cytavo.official.adapters;

import com.cytavo.official.bean.InteractiveInfoRequestBean;
import com.cytavo.official.cache.im.model.ComplexAidMenu;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictItem;

class IndustryDictListener implements BaseDictDialog.OnItemClickListener {

    final ComplexAidMenu menu;

    final AidMenuClickListener outer;

    IndustryDictListener(AidMenuClickListener listener, ComplexAidMenu aidMenu) {
        this.outer = listener;
        this.menu = aidMenu;
    }

    @Override
    public void onDictItemClick(DictItem item) {
        InteractiveInfoRequestBean request = outer.adapter.complexRequest;
        request.page = 1;
        request.type = Integer.parseInt(menu.directUrl);
        request.industry = item.code;
        outer.adapter.loadComplexPage(request, outer.position);
    }
}
