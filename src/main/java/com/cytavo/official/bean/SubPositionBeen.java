package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 订阅职位动态
 */
public class SubPositionBeen implements Serializable {


}
