// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): a scene fixed to the camera (parent type of HUD).
package org.andengine.entity.scene;

public class CameraScene extends Scene {
}
