// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the overlay scene of a camera, updated before the scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
}
