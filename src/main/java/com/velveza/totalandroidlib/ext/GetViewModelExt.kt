/*
 * Reads the second generic argument of obj's direct superclass, and throws ClassCastException when
 * that superclass is not generic.
 */
package com.velveza.totalandroidlib.ext

import java.lang.reflect.ParameterizedType

fun <VM> getVmClazz(obj: Any): VM {
    return (obj.javaClass.genericSuperclass as(ParameterizedType))
            .actualTypeArguments[1] as VM
}
