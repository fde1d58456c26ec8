/*
 * One rope link: its sprite, its body, and its joint to the previous link, which is null on the
 * first node.
 */
package com.solbelor.physical.model;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;

import org.anddev.andengine.entity.sprite.Sprite;

public class RopeNode
{
	public Sprite node;
	public Body body;
	public Joint distanceJoint;
}
