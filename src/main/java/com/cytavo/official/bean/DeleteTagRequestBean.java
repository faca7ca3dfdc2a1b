/*
 * Request parameters that add one tag string to the inherited CommonParams fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * @ClassName: DeleteTagRequestBean
 * @Description: 删除标签请求参数bean
 */
public class DeleteTagRequestBean extends CommonParams {

	public String tag;
}
