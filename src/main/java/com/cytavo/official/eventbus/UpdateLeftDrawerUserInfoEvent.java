/*
 * Carries one MProfile reference, null until the sender assigns it.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MProfile;

//info界面发起网络请求的结果（is_v）
public class UpdateLeftDrawerUserInfoEvent {
    public MProfile profile;
}
