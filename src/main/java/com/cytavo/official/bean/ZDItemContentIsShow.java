/*
 * Pairs a feed item with a boolean visibility flag stored beside it.
 */
package com.cytavo.official.bean;

public class ZDItemContentIsShow {
  public ZDItemContent content;
  public boolean isShow;
}
