/*
 * One trail position and the line drawn from it to the next newer point, if any.
 */
package com.solbelor.physical.rope;

public final class TrailPoint
{
	public float x;

	public float y;

	public org.anddev.andengine.d.b.b line;
}
