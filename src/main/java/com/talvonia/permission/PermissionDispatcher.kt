/*
 * Queues permission tasks on a SerialExecutor, wrapping each one with a callback that calls
 * scheduleNext.
 */
package com.talvonia.permission

class PermissionDispatcher {
    private val serialExecutor = SerialExecutor()
    fun enqueue(task: Task) {
        serialExecutor.execute(TaskWrapper(task) { scheduleNext() })
    }

    fun scheduleNext() {
        serialExecutor.scheduleNext()
    }
}
