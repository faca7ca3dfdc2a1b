package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class MapClickCountReaquestBean extends CommonParams
{

    /**
     * Free text. This class does not enforce the channel names listed.
     */
    public String from;//qq  wechat  copy   moments  message  sina
}
