package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 职位概要
 */
public class SimpleJob implements Serializable {


}
