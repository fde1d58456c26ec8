package com.solbelor.physical.rope;

import com.solbelor.physical.config.GameConfig;

import java.util.LinkedList;

public final class CircleRing
{
	protected float centerX;

	protected float centerY;

	protected float radius;

	protected org.anddev.andengine.d.c.b scene;

	protected LinkedList segments;

	public CircleRing(float centerX, float centerY, float radius,
			org.anddev.andengine.d.c.b scene)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.scene = scene;

		// 24 points give 12 dashes of 15 degrees each, and 40 points give 20 dashes of 9 degrees.
		// Both steps are whole numbers, so the float loop runs exactly segmentCount times.
		int segmentCount = 24;
		
		if(GameConfig.lowResolution)
		{
			segmentCount = 40;
		}

		float degree = 360f / segmentCount;

		com.badlogic.gdx.math.Vector2[] Vector2s = new com.badlogic.gdx.math.Vector2[segmentCount];

		int idx = 0;

		for (float angle = 0f; angle < 360f; angle += degree)
		{
			float tx = this.centerX + radius
					* (float) Math.cos(org.anddev.andengine.g.d.b(angle));
			float ty = this.centerY + radius
					* (float) Math.sin(org.anddev.andengine.g.d.b(angle));

			Vector2s[idx] = new com.badlogic.gdx.math.Vector2();
			Vector2s[idx].x = tx;
			Vector2s[idx].y = ty;

			idx++;
		}

		this.segments = new LinkedList();

		// The loop pairs points (0,1), (2,3) and so on, which leaves the gap between one pair and
		// the next undrawn.
		for (int i = 1; i <= segmentCount / 2; i++)
		{

			int nidx = i * 2 - 1;
			int iidx = nidx - 1;

			org.anddev.andengine.d.b.b line = new org.anddev.andengine.d.b.b(
					Vector2s[iidx].x, Vector2s[iidx].y, Vector2s[iidx + 1].x,
					Vector2s[iidx + 1].y, 5f);

			line.a(0.482f, 0.588f,
					0.741f);

			this.scene.b().a(line);
			this.segments.add(line);

		}
	}

	
	public final void removeSegments()
	{
		for (Object object : segments)
		{
			scene.b().b((org.anddev.andengine.d.b.b) object);
		}
	}
}
