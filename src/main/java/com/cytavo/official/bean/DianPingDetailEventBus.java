/*
 * Event object whose int fields all start at -1 and keep that value until a sender assigns
 * another.
 */
package com.cytavo.official.bean;

/* *
* @ClassName DianPingDetailEventBus
* @Description 点评详情页返回修改
*/
public class DianPingDetailEventBus {

    public int index = -1;
    public int tabIndex = -1;

    public int commentCount = -1;
    public int shareCount = -1;
    public int praiseCount = -1;
    public boolean praise;
}
