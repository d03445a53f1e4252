package com.yy.mobile.util.cache.registry;

public interface Transformer {
	/**
	 * The marker argument is typed only by the empty OutputMarker interface.
	 */
	String transform(String content, String arguments, OutputMarker marker);

	/**
	 * Has no methods; implementers only gain a type tag.
	 */
	public static interface OutputMarker {
	}

	public static interface InputMarker {
	}

}
