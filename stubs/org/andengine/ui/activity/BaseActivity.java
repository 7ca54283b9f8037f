// Stand-in for AndEngine GLES2 (no OpenGL, no drawing): the engine's base Activity.
package org.andengine.ui.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
