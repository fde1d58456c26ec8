/*
 * Holds a cut sample's position and the line drawn toward the next newer sample, or null.
 */
package com.solbelor.physical.model;

import org.anddev.andengine.entity.primitive.Line;

public class CutEffectPoint
{
	public float x;
	public float y;
	public Line line;
}
