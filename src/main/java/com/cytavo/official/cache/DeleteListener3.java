/*
 * Delete callback that receives only the keyword, with no list positions.
 */
package com.cytavo.official.cache;

import com.cytavo.official.bean.BaseSearchKeyword;

/**
 * delete keyword {@link com.cytavo.official.bean.BaseSearchKeyword }
 */
public interface DeleteListener3 {
	void onDelete(BaseSearchKeyword keyword);
}
