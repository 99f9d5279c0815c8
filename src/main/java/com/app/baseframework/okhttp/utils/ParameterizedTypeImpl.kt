/*
 * Hand-built ParameterizedType for passing a generic type such as List<User> to code that takes a
 * java.lang.reflect.Type. getActualTypeArguments returns a copy, so callers cannot change the
 * stored array, and the owner type is always null.
 */
package com.app.baseframework.okhttp.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 参数化类型，如 get(List::class.java, User::class.java) 即 List<User>
 */
class ParameterizedTypeImpl private constructor(
    private val rawType: Type,
    private val actualTypeArguments: Array<out Type>
) : ParameterizedType {

    override fun getRawType(): Type = rawType

    override fun getActualTypeArguments(): Array<out Type> = actualTypeArguments.clone()

    override fun getOwnerType(): Type? = null

    companion object {
        @JvmStatic
        fun get(rawType: Type, vararg types: Type): ParameterizedTypeImpl {
            return ParameterizedTypeImpl(rawType, types)
        }
    }
}
