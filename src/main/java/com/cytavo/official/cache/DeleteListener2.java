package com.cytavo.official.cache;

import com.cytavo.official.bean.WorkAndEdu;

/**
 * Delete second list item.
 */
public interface DeleteListener2 {
	/**
	 * Called for a second-level item; parentPosition identifies its enclosing first-level entry.
	 */
	void onDelete(WorkAndEdu item, int position, int parentPosition);

}
