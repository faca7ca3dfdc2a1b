/*
 * Response holding one SimpleJob with strategy and topic counts and int apply and favourite
 * statuses, all private behind plain getters and setters. Despite the name it holds a single job,
 * not a list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SimpleJobInfoList extends BaseResponse {
	private static final String TAG = "SimpleJobInfoList";
	
	private SimpleJob job;
	private int strategyCount;
	private int topicCount;
	/**
	 * Status values are plain ints with no constants here, so their meaning is fixed by whatever
	 * sets them.
	 */
	private int applyStatus;
	private int favStatus;

	public int getApplyStatus() {
		return applyStatus;
	}

	public int getFavStatus() {
		return favStatus;
	}

	public SimpleJob getJob() {
		return job;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setFavStatus(int favStatus) {
		this.favStatus = favStatus;
	}

	public void setJob(SimpleJob job) {
		this.job = job;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	
	
}
