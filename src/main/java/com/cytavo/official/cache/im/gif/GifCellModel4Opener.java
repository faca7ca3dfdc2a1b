/*
 * Adds a selection flag to the emoticon model; it starts at zero, meaning unselected.
 */
package com.cytavo.official.cache.im.gif;

/**
 * 带有勾选状态的GIF model bean
 *
 */
public class GifCellModel4Opener extends GifCellModel {
	public int isSelected; 	//勾选状态，0未选择，1已选择
	
	public GifCellModel4Opener(String name, String desc) {
		super(name, desc);
	}
}
