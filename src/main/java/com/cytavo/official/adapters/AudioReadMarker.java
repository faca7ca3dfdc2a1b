/*
 * Runnable queued by AudioClickListener that writes the listener's message, already set to
 * readStatus 1, through MMessageDao under the ImUtils.regroupId key.
 */
package com.cytavo.official.adapters;

import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;

class AudioReadMarker implements Runnable {

    final AudioClickListener listener;

    AudioReadMarker(AudioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MMessageDao.getInstance().update(listener.message, ImUtils.regroupId(listener.message, listener.adapter.selfUid));
    }
}
