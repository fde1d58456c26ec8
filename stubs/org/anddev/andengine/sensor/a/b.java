package org.anddev.andengine.sensor.a;

/** Stand-in for the game engine's IAccelerometerListener (obfuscated name sensor.a.b): the game implements it with no method. */
public interface b {
}
