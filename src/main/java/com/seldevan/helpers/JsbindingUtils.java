package com.seldevan.helpers;

/**
 * Static entry points into native code; each takes a function name first, then zero to four string
 * arguments.
 */
public class JsbindingUtils {
    public static native void callJSBFunctionFourArgs(String s, String s1, String s2, String s3, String s4);
    public static native void callJSBFunctionNoArgs(String s);
    public static native void callJSBFunctionOneArgs(String s, String s1);
    public static native void callJSBFunctionThreeArgs(String s, String s1, String s2, String s3);
    public static native void callJSBFunctionTwoArgs(String s, String s1, String s2);
}
