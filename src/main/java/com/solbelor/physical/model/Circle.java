/*
 * Draws a dashed circle outline as line entities on the scene's top layer and keeps them in a list
 * so destroy can remove them; it has no physics body.
 */
package com.solbelor.physical.model;

import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class Circle
{
	protected float _x;
	protected float _y;
	protected float _raduis;
	protected Scene _scene;
	protected LinkedList<Line> _lines;
	
	private static final int SEGMENTS_DEFAULT = 40;
	private static final float LINEWIDTH_DEFAULT = 5f;
	
	
	public Circle(float px, float py, float raduis, Scene pScene)
	{
		this._x = px;
		this._y = py;
		this._raduis = raduis;
		this._scene = pScene;
		
		// Each point is 9° apart. The float loop yields exactly 40 angles only because 360 divides
		// evenly by SEGMENTS_DEFAULT; otherwise rounding could add an angle and overrun ms.
		final float step = 360f/SEGMENTS_DEFAULT;
		int count = 0;
		Vector2[] ms = new Vector2[SEGMENTS_DEFAULT];
		for (float i = 0f; i < 360f; i += step)
		{
			float x = _x + _raduis * (float) Math.cos(MathUtils.degToRad(i));
			float y =  _y+ _raduis * (float) Math.sin(MathUtils.degToRad(i));
			ms[count] = new Vector2();
			ms[count].x = x;
			ms[count].y = y;
			count++;
		}
		
		_lines = new LinkedList<Line>();
		
		// connect every other pair of points to draw a dashed circle
		for (int i = 1; i <= SEGMENTS_DEFAULT/2; i++)
		{
			// index = 2i-2, so the lines join points 0-1, 2-3, up to 38-39 at i=20, leaving gaps
			// at 1-2, 3-4 and so on.
			int index = (i+(i-1))-1;
			Line line = new Line(ms[index].x,ms[index].y, ms[index+1].x, ms[index+1].y,LINEWIDTH_DEFAULT);
			line.setColor(0.482f, 0.588f, 0.741f);
			_scene.getTopLayer().addEntity(line);
			
			_lines.add(line);
		}
	}

	public void destroy()
	{
		for (Line l : _lines)
		{
			_scene.getTopLayer().removeEntity(l);
		}
		
	}
}
