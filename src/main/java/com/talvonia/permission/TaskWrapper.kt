/*
 * Adapts a Task to Runnable so an executor can run it with its completion callback.
 */
package com.talvonia.permission

class TaskWrapper(private val task: Task, private val complete: () -> Unit) : Runnable {
    override fun run() {
        task.execute(complete)
    }
}
