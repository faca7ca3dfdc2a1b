/*
 * Turns ResultListener events into Handler messages for the CallbackBinder given to its
 * constructor: 0 on failure, 1 for no network, 2 on pause, 3 on done, 5 on send, and 6 with the
 * result string in obj. With the no-argument constructor the handler stays null, so events post
 * nothing. onFailure and onNoNetwork post their message and then call pause, which sets paused,
 * and a paused callback posts nothing for onDone. onSend sets cancelled, and pause clears it
 * again.
 */
package com.cytavo.official.protocol;

import android.os.Handler;
import android.os.Message;

public abstract class MessageCallback implements ResultListener
{
    private boolean cancelled = false;
    private boolean reusable;
    public boolean paused = false;

    private Handler handler;
    protected boolean loading;

    public MessageCallback()
    {
    }

    public MessageCallback(CallbackBinder binder, boolean reusable)
    {
        this.reusable = reusable;
        // Registers with the binder before reading its Handler, so the binder already holds this
        // callback when messages start arriving.
        binder.setCallBack(this);
        handler = binder.getHandler();

    }

    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }

    public void setCancelled(boolean b)
    {
        this.cancelled = b;
    }

    public boolean getCancelled()
    {
        return cancelled;
    }

    public void setReusable(boolean reusable)
    {
        this.reusable = reusable;
    }

    public boolean getReusable()
    {
        return reusable;
    }

    public void pause()
    {
        paused = true;
        // Pausing also clears the cancelled flag that onSend set.
        cancelled = false;
        if (handler != null)
        {
            handler.sendEmptyMessage(2);
        }
    }

    public void onDone()
    {
        if (!paused && handler != null)
            handler.sendEmptyMessage(3);

    }

    public void onPrepare()
    {
    }

    public void onSend()
    {
        if (handler != null)
            handler.sendEmptyMessage(5);

        cancelled = true;
    }

    public void onFailure(NetworkException exception)
    {
        if (handler != null)
        {
            handler.obtainMessage(0).sendToTarget();
            pause();
        }

    }

    public void onFinish()
    {

    }

    public void onPause()
    {

    }

    public void onResume()
    {
    }

    public void onNoNetwork()
    {
        if (handler != null)
        {
            handler.obtainMessage(1).sendToTarget();
            pause();
        }

    }

    public void onResult(String string)
    {
        if (handler != null)
        {
            Message message = Message.obtain(handler, 6);
            message.obj = string;
            handler.sendMessage(message);
        }
    }

    public void onRetry()
    {
    }

    public void onReset()
    {

    }

    public void parseResult(String t)
    {
    }

}
