/* Stand-in for the Cocos2d-x engine's activity: it shows onCreateView() as content; there is no GL thread here. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sContext = this;
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * Runs at once on the caller's thread; Cocos2d-x queues it to the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
