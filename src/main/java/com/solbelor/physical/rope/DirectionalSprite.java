/*
 * A sprite with a direction code that tests whether a point lies on its facing side: the point
 * must be within 200 of the a_()/f() point and inside a 140-wide band extending along -2, 2, 1 or
 * -1. Any other code matches nothing.
 */
package com.solbelor.physical.rope;

import com.solbelor.physical.util.GameUtils;

public final class DirectionalSprite extends org.anddev.andengine.d.e.a
{
	public DirectionalSprite(float x, float y, org.anddev.andengine.opengl.c.b.d pTextureRegion,
			short direction)
	{
		super(x, y, pTextureRegion);

		this.direction = direction;
	}

	protected short direction;

	/**
	 * Example: with a_() and f() both 100 and direction 1, x 200 y 130 matches (distance 104.4, to
	 * the greater-x side, 30 off the axis), but x 200 y 180 fails because it is 80 off the axis.
	 */
	public final boolean containsPoint(float x, float y)
	{
		if (GameUtils.distance(this.a_(), this.f(), x, y) < 200)
		{
			switch (this.direction)
			{
				case -2:
					if (y < this.f() && Math.abs(x - this.a_()) <= 70)
					{
						return true;
					}
					break;

				case 2:
					if (y > this.f() && Math.abs(x - this.a_()) <= 70)
					{
						return true;
					}
					break;

				case 1:
					if (x > this.a_() && Math.abs(y - this.f()) <= 70)
					{
						return true;
					}
					break;

				case -1:
					if (x < this.a_() && Math.abs(y - this.f()) <= 70)
					{
						return true;
					}
					break;

				default:
					return false;
			}
		}

		return false;
	}

	public final short getDirection()
	{
		return direction;
	}
}
