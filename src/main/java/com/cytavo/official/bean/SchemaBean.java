/*
 * Holds a list of SchemaData page entries, each with level, category, remarks, schema and page.
 * getData returns the same list reference as pageSchema.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class SchemaBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<SchemaData> pageSchema;
	
	public class SchemaData implements Serializable {
		private static final long serialVersionUID = 1L;
		public int level;
		public int category;
		public String remarks;
		public String schema;
		public String page;
	}
	
	/**
	 * 获取数据集合
	 * 
	 * @return 数据集合
	 */
	public List<SchemaData> getData() {
		return pageSchema;
	}

}
