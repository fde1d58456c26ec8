package org.anddev.andengine.d.d.a;

/** Stand-in for the game engine's SequenceModifier (obfuscated name d.d.a.f): runs its modifiers one after another. */
public class f extends Modifier {
	private final Modifier[] modifiers;
	private int index;

	public f(Modifier... modifiers) {
		this.modifiers = modifiers;
	}

	@Override
	public float step(org.anddev.andengine.d.Entity entity, float secondsElapsed) {
		float left = secondsElapsed;
		while (index < modifiers.length) {
			left = modifiers[index].step(entity, left);
			if (left < 0) {
				return -1;
			}
			index++;
		}
		return left;
	}
}
