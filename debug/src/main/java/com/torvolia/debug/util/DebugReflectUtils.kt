package com.torvolia.debug.util

/**
 * Reflection calls into SDK classes whose members differ between SDK versions.
 */
internal object DebugReflectUtils {

    /**
     * Calls the public no-argument method methodName of clazz on target and returns its result. It
     * throws when the method is missing, the target is null or the call fails, so callers can move on
     * to another source.
     */
    @JvmStatic
    fun invokeMethod(clazz: Class<*>, methodName: String, target: Any?): Any? {
        return clazz.getMethod(methodName).invoke(target)
    }
}
