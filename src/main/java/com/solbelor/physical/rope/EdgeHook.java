/*
 * A sprite whose containsPoint tests a strip 64 units wide beside its a_()/f() point. direction
 * starts at -2, which accepts x from a_() to a_()+64 together with y no greater than f().
 */
package com.solbelor.physical.rope;

public final class EdgeHook extends org.anddev.andengine.d.e.a
{
	public EdgeHook(float x, float y, org.anddev.andengine.opengl.c.b.d pTextureRegion)
	{
		super(x, y, pTextureRegion);
	}

	protected short direction = -2;

	public final boolean containsPoint(float x, float y)
	{
		final int WIDTH = 64;
		final int HEIGHT = 64;

		switch (this.direction)
		{
			case -2:
				if (this.a_() <= x && this.a_() + WIDTH >= x
						&& this.f() >= y)
				{
					return true;
				}
				break;

			case 2:
				if (this.a_() <= x && this.a_() + WIDTH >= x
						&& this.f() <= y)
				{
					return true;
				}
				break;

			// Case 1 has no upper limit on x: any x at or past a_() matches, as long as y falls
			// inside the 64-high strip.
			case 1:
				if (this.f() <= y && this.f() + HEIGHT >= y)
				{
					if (this.a_() <= x)
					{
						return true;
					}
				}
				break;

			case -1:
				if (this.f() <= y && this.f() + HEIGHT >= y
						&& this.a_() >= x)
				{
					return true;
				}
				break;

			default:
				return false;
		}

		return false;
	}
}
