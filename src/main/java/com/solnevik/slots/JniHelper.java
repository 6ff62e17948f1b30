/*
 * Native callbacks telling native code that a reward video, game-center sign-in or mail sending
 * has finished.
 */
package com.solnevik.slots;

class JniHelper {
    public static native void onShowRewardVideoCompleted();
    public static native void onGameCenterFinished();
    public static native void onGameCenterSignInSucceeded(int target);
    public static native void onGameCenterSignInFailed();
    public static native void onSendMailFinished();
}
