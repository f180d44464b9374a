/*
 * Empty class with only a no-argument constructor, holding no state.
 */
package com.qihoo.ilike.data;

public class DataPlaceholder {
	public DataPlaceholder() {
	}
}
