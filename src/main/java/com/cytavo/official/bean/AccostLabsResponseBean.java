/*
 * Serializable response whose data field wraps a list of labels, each item carrying an id, a name
 * and a count. Both nested types are inner (non-static) classes, so each instance needs an
 * enclosing response to exist. All fields are package-private and reached through plain getters
 * and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class AccostLabsResponseBean extends BaseResponse implements
		Serializable {

	/**
	 * 搭讪动机实体类
	 */
	private static final long serialVersionUID = 174309947948402008L;

	public enum result {
		SUCCESS, FAILED
	}

	// 标签实体
	public class AccostLabsItem implements Serializable {
		/**
		 * An inner-class instance keeps a reference to its enclosing response, so serializing an
		 * item also writes that response; the outer class being Serializable lets this succeed.
		 */
		private static final long serialVersionUID = -3144000815306628434L;
		int countOfExp;
		int labId;
		String labName;

		public int getCountOfExp() {
			return countOfExp;
		}

		public int getLabId() {
			return labId;
		}

		public String getLabName() {
			return labName;
		}

		public void setCountOfExp(int countOfExp) {
			this.countOfExp = countOfExp;
		}

		public void setLabId(int labId) {
			this.labId = labId;
		}

		public void setLabName(String labName) {
			this.labName = labName;
		}

	}

	// 填充数据的实体
	public class AccostLabs implements Serializable {
		private static final long serialVersionUID = 5512617903694311287L;
		List<AccostLabsItem> labs;

		public List<AccostLabsItem> getLabs() {
			return labs;
		}

		public void setLabs(List<AccostLabsItem> labs) {
			this.labs = labs;
		}
	}

	/**
	 * Stays null until setData is called, so callers must check getData() before reading labs.
	 */
	AccostLabs data;

	public AccostLabs getData() {
		return data;
	}

	public void setData(AccostLabs data) {
		this.data = data;
	}

}
