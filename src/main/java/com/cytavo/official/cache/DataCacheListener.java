/*
 * Callback with hooks for a data cache's prepare, work and finish stages.
 */
package com.cytavo.official.cache;

public interface DataCacheListener {

	void onDataCachePrepare();

	void onDataCacheWork();

	void onDataCacheFinish();
}
