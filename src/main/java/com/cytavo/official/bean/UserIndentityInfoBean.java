package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 用户身份
 */
public class UserIndentityInfoBean implements Serializable {


}
