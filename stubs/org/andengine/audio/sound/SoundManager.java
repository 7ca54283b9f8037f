// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the manager of all Sound objects of an engine.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager {
}
