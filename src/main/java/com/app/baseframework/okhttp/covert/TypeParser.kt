/*
 * Base for parsers whose result type comes from the subclass's generic arguments, worked out once
 * when the parser is constructed.
 */
package com.app.baseframework.okhttp.covert

import com.app.baseframework.okhttp.utils.getActualTypeParameters
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * <pre>
 * desc: 类型解析器
 * </pre>
 */
abstract class TypeParser<T> : Parser<T> {

    private val types: Array<Type>

    protected fun getTypes(): Array<Type> = types

    init {
        // The runtime class is used, so the types belong to whichever concrete subclass is being
        // built.
        this.types = getActualTypeParameters(this.javaClass)
    }
    
    /**
     * Returns r when it is non-null; otherwise builds a default instance of the first type
     * argument through Gson's ConstructorConstructor.
     */
    fun getSafeResult(r: T?): T {
        // 结果为空时，用Gson的构造器创建一个默认实例
        return r ?: ConstructorConstructor.instance.get(TypeToken.get(types[0])).construct() as T
    }

    object ConstructorConstructor {
        /**
         * One shared instance with an empty instance-creator map, so only Gson's built-in
         * construction applies.
         */
        val instance = com.google.gson.internal.ConstructorConstructor(LinkedHashMap())
    }
}
