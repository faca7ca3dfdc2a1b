/*
 * Handles taps on a voice message: it marks an unread message of type 4 as read, makes sure the
 * audio can be reached by queueing a download for a remote url or checking a local file, and then
 * hands the message and avatar to the adapter's chatListener. The read flag and the hidden badge
 * change at once in memory, while AudioReadMarker writes the message through AsyncExecutor.
 */
package com.cytavo.official.adapters;

import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.AsyncExecutor;
import com.cytavo.official.widget.ToastFactory;

import java.io.File;

class AudioClickListener implements View.OnClickListener {

    final int type;

    final MMessage message;

    final View rootView;

    final ImageView avatar;

    final ChatMessageAdapter adapter;

    AudioClickListener(ChatMessageAdapter adapter, int type, MMessage message, View rootView, ImageView avatar) {
        this.adapter = adapter;
        this.type = type;
        this.message = message;
        this.rootView = rootView;
        this.avatar = avatar;
    }

    @Override
    public void onClick(View v) {
        // mark an unread message of type 4 as read
        if (type == 4 && message.readStatus != 1) {
            message.readStatus = 1;
            View readStatus = ViewUtils.findCachedView(rootView, R.id.chat_new);
            readStatus.setVisibility(View.GONE);
            AsyncExecutor.execute(new AudioReadMarker(this));
        }
        String path = message.getContent(MAudio.class).url;
        // Any url containing "http" is downloaded into the voice cache directory; otherwise it is
        // a local path, and a missing file shows a toast and returns before chatListener is
        // called, with the read mark above already applied.
        if (path.contains("http")) {
            ((CytavoApp) adapter.context.getApplicationContext()).requestQueue.downloadAudio(message.getContent(MAudio.class).url,
                    NewPrivateMessageChatUI.getVoiceCacheDir(), message, adapter.selfUid);

        } else {
            File file = new File(path);
            if (!file.exists()) {
                ToastFactory.showToast(adapter.context, adapter.context.getString(R.string.audio_delete_error));
                return;
            }
        }

        if (adapter.chatListener != null) {
            adapter.chatListener.onAvatarClick(message, avatar);
        }
    }
}
