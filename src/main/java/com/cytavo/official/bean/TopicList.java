/*
 * Response bean carrying a list of TopicInfo; its getter and setter pass the same list reference.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class TopicList extends ResponseBean {
	private ArrayList<TopicInfo> topicList;

	public ArrayList<TopicInfo> getTopicList() {
		return topicList;
	}

	public void setTopicList(ArrayList<TopicInfo> topicList) {
		this.topicList = topicList;
	}

}
