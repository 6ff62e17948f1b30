/*
 * Declares native entry points that pass a function name plus zero to four string arguments to
 * native code; the variants differ only in how many arguments they take.
 */
package com.seldevan.helpers;

public class JsbindingUtils {
    public static native void callJSBFunctionFourArgs(String functionName, String arg1, String arg2, String arg3, String arg4);
    public static native void callJSBFunctionNoArgs(String functionName);
    public static native void callJSBFunctionOneArgs(String functionName, String arg1);
    public static native void callJSBFunctionThreeArgs(String functionName, String arg1, String arg2, String arg3);
    public static native void callJSBFunctionTwoArgs(String functionName, String arg1, String arg2);
}
