/*
 * Serializable wrapper pairing one answer with a flag for its playing state.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class AnswerDetailInterBean  implements Serializable{


	public AnswerDetailResponseBean.Answer answer;
	//是否在播放中
	public boolean isShow;
	
}
