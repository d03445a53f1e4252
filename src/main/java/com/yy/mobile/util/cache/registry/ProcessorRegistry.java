/*
 * Looks up a Transformer by name in a private HashMap; a name with no entry returns null.
 */
package com.yy.mobile.util.cache.registry;

import java.util.HashMap;
import java.util.Map;

public class ProcessorRegistry implements Registry2 {
	private  Map<String, Transformer> processors = new HashMap<String, Transformer>();

	public Transformer getTransformer(String byName) {
		return this.processors.get(byName);
	}
}
