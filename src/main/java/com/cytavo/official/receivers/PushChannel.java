/*
 * Base for push channels: each has a name given at construction, plus subclass-defined start and
 * stop steps that take a Context.
 */
package com.cytavo.official.receivers;

import android.content.Context;

/**
 * 定义推送的渠道
 */
public abstract class PushChannel {
    String channelName;
    public PushChannel(String name){
        channelName=name;
    }

    public String getChannelName(){
        return channelName;
    }

    protected abstract void start(Context context);
    protected abstract void stop(Context context);
}
