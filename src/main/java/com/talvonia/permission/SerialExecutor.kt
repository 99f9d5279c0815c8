/*
 * Runs queued Runnables one at a time on the caller's thread. A task stays active until
 * scheduleNext is called again, which starts the next one.
 */
package com.talvonia.permission

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(r: Runnable) {
        tasks.offer(r)
        if (active == null) {
            scheduleNext()
        }
    }

    fun scheduleNext() {
        //执行任务
        active = tasks.poll()
        active?.run()
    }
}
