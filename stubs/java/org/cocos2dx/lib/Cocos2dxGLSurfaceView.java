/*
 * Stand-in for the cocos2d-x engine's GL view (the engine is a host program, not rebuilt here):
 * a plain GLSurfaceView that remembers the latest one made and hands its renderer on.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView sInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		Log.i("Cocos2dxGLSurfaceView", "setCocos2dxRenderer");
		setRenderer(renderer);
	}
}
