package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 已绑定的第三方平台
 */
public class BindPlatformBean implements Serializable {


}
