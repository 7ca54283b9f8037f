// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the manager of all Music objects of an engine.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager {
}
