/*
 * An owner that a MessageCallback registers with, and from which it takes the Handler for its
 * status messages.
 */
package com.cytavo.official.protocol;

import android.os.Handler;

public interface CallbackBinder
{
    public void setCallBack(MessageCallback callBack);

    public Handler getHandler();

}
