/*
 * Holds one x,y pair per segment of an ellipse centred on the origin. update writes the floats as
 * raw int bits, copies them to the float buffer and flags the hardware copy for update.
 */
package com.solbelor.physical.model;

import org.anddev.andengine.opengl.util.FastFloatBuffer;
import org.anddev.andengine.opengl.vertex.VertexBuffer;
import org.anddev.andengine.util.MathUtils;

public class EllipseVertexBuffer extends VertexBuffer
	{

		public EllipseVertexBuffer(int segments, int pDrawType)
		{
			super(segments * 2, pDrawType);
			
		}
		

		/**
		 * segments must not exceed the constructor's count. For example, 4 segments at 10 by 5
		 * give (10,0), (0,5), (-10,0), (0,-5), up to rounding.
		 */
		void update(int segments, float width, float height)
		{
			int[] vertices = this.mBufferData;
			
			int count = 0;
			for (int s = 0; s < segments; s++)
			{
				float i = s * 360f / segments;
				vertices[count++] = Float.floatToRawIntBits((float)(Math.cos(MathUtils.degToRad(i)) * width));
				vertices[count++] = Float.floatToRawIntBits((float)(Math.sin(MathUtils.degToRad(i)) * height));
			}
			
			FastFloatBuffer buffer = this.getFloatBuffer();
			buffer.position(0);
			buffer.put(vertices);
			buffer.position(0);
			
			super.setHardwareBufferNeedsUpdate();
		}		
	}
