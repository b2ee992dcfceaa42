/*
 * Listener that receives the integer position of a tapped floating item.
 */
package com.sy.sdk.able;

public interface FloatItemClickListener {
	void onFolatItemClick(int position);
}
