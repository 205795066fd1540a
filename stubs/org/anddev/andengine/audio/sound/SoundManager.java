/* Stand-in for AndEngine GLES1 (no registry serves it): the engine's sound manager; no audio output. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
