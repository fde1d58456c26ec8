package com.solbelor.physical.rope;

public final class Trail {

	protected org.anddev.andengine.d.c.b scene;

	protected TrailPoint[] points;

	protected int head;

	protected int count;

	protected boolean fading;

	public Trail(org.anddev.andengine.d.c.b scene) {
		this.points = new TrailPoint[6];

		this.scene = scene;

		this.head = 0;
		this.count = 0;
		this.active = false;
		this.fading = false;
	}

	public boolean active;

	public final synchronized void fadeTrail() {
		if (!this.active || count <= 1) {
			return;
		}

		int current = this.head;
		TrailPoint currentPoint = this.points[current];
		TrailPoint prev = currentPoint;

		// Example with count 5: step1 is 1, d1 is 14 and d2 is 14/3, so the four lines from newest
		// to oldest get widths 15, 10.33, 5.67 and 1.
		if (this.fading) {
			// width grows over the first quarter of the points, then shrinks
			int step1 = this.count / 4;
			if (step1 == 0) {
				step1 = 1;
			}

			float d1 = 14f / step1;
			float d2 = 14f;
			if (this.count - 1 - step1 > 0) {
				d2 = 14f / (this.count - 1 - step1);
			}

			float f = 1f;
			for (int i = 0; i < count - 1; i++) {
				if (i < step1) {
					f += d1;
				} else {
					f -= d2;
				}
				// Stepping back from slot 0 wraps to slot 5.
				if (current == 0) {
					current = 6;
				}

				current--;
				currentPoint = this.points[current];

				if (currentPoint.line != null) {
					this.scene.b().b(currentPoint.line);
					currentPoint.line = null;
				}

				currentPoint.line = new org.anddev.andengine.d.b.b(
						currentPoint.x, currentPoint.y,
						prev.x, prev.y,
						f);
				currentPoint.line.a(255f, 255f, 255f);

				this.scene.b().a(currentPoint.line);

				prev = currentPoint;
			}
		} else {
			for (int i = 0; i < count - 1; i++) {
				if (current == 0) {
					current = 6;
				}
				current--;
				currentPoint = this.points[current];

				if (currentPoint.line == null) {
					currentPoint.line = new org.anddev.andengine.d.b.b(
							currentPoint.x, currentPoint.y,
							prev.x, prev.y,
							5f);
					currentPoint.line.a(255f, 255f,
							255f);

					this.scene.b().a(currentPoint.line);
				}

				prev = currentPoint;
			}
		}

	}

	public final synchronized void addPoint(float x, float y) {
		if (this.active) {
			TrailPoint point = new TrailPoint();
			point.x = x;
			point.y = y;

			// count stops at 5. From then on head advances modulo 6, and the slot it lands on is
			// overwritten after its line is removed. Up to six slots can hold points, but
			// fadeTrail draws from only the newest five.
			if (count + 1 >= 6) {
				this.head = (this.head + 1) % 6;

				TrailPoint p = this.points[this.head];
				if (p != null && p.line != null) {
					this.scene.b().b(p.line);
					p.line = null;
				}

				this.points[this.head] = point;
			} else {
				this.points[count] = point;
				this.head = count;
				count++;
			}
		}
	}

	public final synchronized void reset() {
		this.active = false;

		for (int i = 0; i < 6; i++) {
			TrailPoint p = this.points[i];
			if (p != null && p.line != null) {
				this.scene.b().b(p.line);
				p.line = null;
			}

			this.points[i] = null;
		}

		this.head = 0;
		this.count = 0;
	}
}
