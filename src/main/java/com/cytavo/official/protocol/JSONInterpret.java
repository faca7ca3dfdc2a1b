package com.cytavo.official.protocol;

/**
 * <p>Description:json格式解释接口

 */

public interface JSONInterpret {
	/**
	 * <p>json格式数据接到后的处理
	 * @param json
	 */
	public void interpret(String json );
	/**
	 * 网络异常的处理
	 * @param ex
	 */
	public void networkException( NetworkException ex );
	/**
	 * Payload-free status callbacks. BaseJSONInterpret maps each one to a handler message.
	 */
	public void noNetwork();
	public void launchProgress();
	public void cancelProgress();
}
