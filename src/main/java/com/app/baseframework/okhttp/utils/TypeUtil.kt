package com.app.baseframework.okhttp.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Returns the type arguments the class gives its generic superclass, e.g. String for
 * `object : TypeParser<String>() {}`.
 */
fun getActualTypeParameters(clazz: Class<*>): Array<Type> {
    val superclass = clazz.genericSuperclass
    if (superclass !is ParameterizedType) {
        throw RuntimeException("Missing type parameter: ${clazz.name}")
    }
    return superclass.actualTypeArguments
}
