/*
 * Keeps the last few points of a swipe in a small ring buffer and draws line segments between
 * consecutive points on the scene's top layer. Points are recorded only while isEnabled is true,
 * which callers set; resetCutEffect turns it off and removes every line. The good effect rebuilds
 * a tapered trail on each draw, while the plain one adds fixed-width segments once. The public
 * methods are synchronized on the instance, so a push, a draw and a reset never interleave.
 */
package com.solbelor.physical.model;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;

public class CutEffect
{
	public static final float MIN_LINE_WIDHT = 1f;
	public static final float MAX_LINE_WIDTH = 15f;
	public static final int MAX_CUT_POINT_SIZE = 6;
	/**
	 * This is a ring buffer: _currentStartPoint is the slot of the newest point, and each point's
	 * line runs to the next newer point.
	 */
	protected CutEffectPoint[] _cutPoints;
	protected int _currentStartPoint;
	protected int _currentSize;

	protected Scene _scene;
	public boolean isEnabled;
	protected boolean _isGoodEffect;

	public CutEffect(Scene scene,boolean isGoodeffect)
	{
		_cutPoints = new CutEffectPoint[MAX_CUT_POINT_SIZE];
		this._scene = scene;
		this._currentStartPoint = 0;
		this._currentSize = 0;
		this.isEnabled = false;
		_isGoodEffect = isGoodeffect;
	}

	public synchronized void pushNewPoint(float x, float y)
	{
		if (!isEnabled)
		{
			return;
		} 
		
		CutEffectPoint point = new CutEffectPoint();
		point.x = x;
		point.y = y;
	
		// _currentSize stops growing at 5. From the sixth push on, the start index advances mod 6
		// and overwrites the oldest slot, first removing that slot's line.
		if (_currentSize + 1 >= MAX_CUT_POINT_SIZE)
		{
			_currentStartPoint = (_currentStartPoint+1)%MAX_CUT_POINT_SIZE;
			CutEffectPoint oldPoint = _cutPoints[_currentStartPoint];
			
			if (oldPoint != null && oldPoint.line != null)
			{
				_scene.getTopLayer().removeEntity(oldPoint.line);
				oldPoint.line = null;
			}
			
			_cutPoints[_currentStartPoint] = point;

			
		} else
		{
			_cutPoints[_currentSize] = point;
			this._currentStartPoint = _currentSize;
			this._currentSize ++ ;
		}
	}

	public synchronized void drawCutEffect()
	{
		if(!isEnabled)
		{
			return;
		}
		
		if (_currentSize <= 1)
		{
			return;
		}
		
		int cnt = 0;
		int index = _currentStartPoint;
		CutEffectPoint prePoint = _cutPoints[index];
		if (this._isGoodEffect)
		{
			// With 5 points, topIndex is 1, so the widths go 15, 10.33, 5.67 and 1 from the newest
			// segment back: they rise by 14/topIndex, then fall by 14/(size-1-topIndex).
			int topIndex = _currentSize/4;
			if (topIndex == 0)
			{
				topIndex = 1;
			}
			float beforeWidthStep = (MAX_LINE_WIDTH-MIN_LINE_WIDHT)/topIndex;
			float afterWdithStep = MAX_LINE_WIDTH-MIN_LINE_WIDHT;
			if (_currentSize-1-topIndex >0 )
			{
				afterWdithStep /= (_currentSize-1-topIndex);
			} 
			
			float width = MIN_LINE_WIDHT;
			while(cnt < this._currentSize - 1)
			{
				if (cnt < topIndex)
				{
					width += beforeWidthStep;
				} else
				{
					width -= afterWdithStep;
				} 
				
				// Walks backward from the newest slot, wrapping from 0 to 5.
				if (index == 0)
				{
					index = MAX_CUT_POINT_SIZE;
				}
				index--;
				CutEffectPoint point = _cutPoints[index];
				if (point.line != null)
				{
					_scene.getTopLayer().removeEntity(point.line);
					point.line = null;
				}
				
				point.line = new Line(point.x,point.y,prePoint.x,prePoint.y,width);
				point.line.setColor(255,255,255);
				_scene.getTopLayer().addEntity(point.line);
	
				
			prePoint = point;
			
			cnt ++;
			}			
			return;
		}
		
		while(cnt < this._currentSize - 1)
		{
			if (index == 0)
			{
				index = MAX_CUT_POINT_SIZE;
			}
			index--;
			CutEffectPoint point = _cutPoints[index];
			// Existing segments are kept, so only points without a line get one, 5 wide.
			if (point.line == null)
			{
				point.line = new Line(point.x,point.y,prePoint.x,prePoint.y,5f);
				point.line.setColor(255,255,255);
				_scene.getTopLayer().addEntity(point.line);
			}
			
			
			prePoint = point;
			
			cnt ++;
		}
			
		
	}

	public synchronized void resetCutEffect()
	{
		this.isEnabled = false;
		
		for (int s = 0; s < MAX_CUT_POINT_SIZE; s++)
		{
			CutEffectPoint point = _cutPoints[s];
			if (point != null && point.line != null)
			{
				_scene.getTopLayer().removeEntity(point.line);
				point.line = null;
			}
			_cutPoints[s] = null;
		}

		this._currentStartPoint = 0;
		this._currentSize = 0;
	}
}
