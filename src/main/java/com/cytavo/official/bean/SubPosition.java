package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 订阅职位
 */
public class SubPosition implements Serializable {


}
