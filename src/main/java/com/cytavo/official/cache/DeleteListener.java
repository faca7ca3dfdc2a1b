/*
 * Callback that receives a deleted ProfileBean together with an id and a position.
 */
package com.cytavo.official.cache;

import com.cytavo.official.bean.ProfileBean;

public interface DeleteListener {
	
	void onDelete(ProfileBean profile, int id, int position);

}
