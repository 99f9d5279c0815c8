package com.app.baseframework.lifecycle

/**
 * Order of an [IAppLifeCycle] implementation: lower values are dispatched first, no annotation
 * counts as 0.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Priority(val value: Int)
