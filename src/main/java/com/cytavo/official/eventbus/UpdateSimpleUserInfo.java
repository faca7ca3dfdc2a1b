/*
 * Event wrapping a single MProfile in the public mProfile field.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MProfile;

public class UpdateSimpleUserInfo {
    public MProfile mProfile;
}
