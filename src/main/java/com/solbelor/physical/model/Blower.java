/*
 * A sprite that decides whether a target point lies in its blowing zone. The point must be within
 * BLOWER_RADIUS, inside a BLOWER_RANGE strip through the blower's position, and on the side its
 * direction names.
 */
package com.solbelor.physical.model;

import com.solbelor.physical.util.PhysicalUtil;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Blower extends AnimatedSprite
{
	public static final short BLOWER_DIRECTION_POSITIVE = 1;
	public static final short BLOWER_DIRECTION_NEGATIVE = -1;
	/**
	 * Up is -2 and tests targetY < getY(), so up means smaller y, as in screen coordinates.
	 */
	public static final short BLOWER_DIRECTION_UP = -2;
	public static final short BLOWER_DIRECTION_DOWN = 2;
	protected static final float BLOWER_RADIUS = 200f;
	protected static final float BLOWER_RANGE = 50f;

	protected short _direction;

	public Blower(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			short direction)
	{
		super(pX, pY, pTiledTextureRegion);
		_direction = direction;

		
		
	}

	public boolean sholdApplied(float targetX, float targetY)
	{
		if (PhysicalUtil.distanceBetweenPoints(getX(), getY(), targetX,
				targetY) < BLOWER_RADIUS)
		{
			// The strip test accepts the horizontal or the vertical strip whatever the direction.
			// A POSITIVE blower at (100,100) accepts (250,120) through |dy|=20, and also (130,250)
			// through |dx|=30, as long as the distance stays under BLOWER_RADIUS.
			if (Math.abs(targetY - getY()) <= BLOWER_RANGE
					|| Math.abs(targetX - getX()) <= BLOWER_RANGE)
			{
				switch (_direction)
				{
				case BLOWER_DIRECTION_NEGATIVE:
					if (targetX < getX())
					{
						return true;
					}
					break;

				case BLOWER_DIRECTION_POSITIVE:
					if (targetX > getX())
					{
						return true;
					}
					break;

				case BLOWER_DIRECTION_UP:
					if (targetY < getY())
					{
						return true;
					}
					break;

				case BLOWER_DIRECTION_DOWN:
					if (targetY > getY())
					{
						return true;
					}
					break;
				// Any direction value other than the four constants never applies.
				default:

					return false;
				}

				return false;
			} else
			{
				return false;
			}

		}
		return false;
	}

	public short getDirection()
	{
		return _direction;
	}
}
