package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 搭贝中获取朋友列表
 * 
 * 
 */
public class AdvantageFriendsListBean extends CommonParams {
}
