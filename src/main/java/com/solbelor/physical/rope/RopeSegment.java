/*
 * One link of a Rope: its sprite, its body and its joint to the previous segment, which stays null
 * for the first segment.
 */
package com.solbelor.physical.rope;

import com.badlogic.gdx.physics.box2d.Body;

public final class RopeSegment
{
	public org.anddev.andengine.d.e.d position;

	public Body body;

	public com.badlogic.gdx.physics.box2d.Joint joint;
}
