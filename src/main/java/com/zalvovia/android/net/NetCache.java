/*
 * One process-wide, unsynchronized map shared by every caller of NetCache.cache.
 */
package com.zalvovia.android.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络缓存类 
 */
public class NetCache {

	public final static Map<Object,Object> cache = new HashMap<Object,Object>();
	
}
