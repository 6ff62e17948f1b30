/*
 * Stand-in for the cocos2d-x plugin-x wrapper (part of the engine, not rebuilt here): it keeps the
 * context and the GL view that it is given.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class PluginWrapper {
	static Context sContext;
	static GLSurfaceView sGLSurfaceView;

	public static void init(Context context) {
		Log.i("PluginWrapper", "init");
		sContext = context;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		Log.i("PluginWrapper", "setGLSurfaceView " + view);
		sGLSurfaceView = view;
	}
}
