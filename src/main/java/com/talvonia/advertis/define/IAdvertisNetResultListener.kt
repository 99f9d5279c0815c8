/*
 * Callback contract for a network request: start, success with optional text, or failure.
 */
package com.talvonia.advertis.define

interface IAdvertisNetResultListener {
    fun iResultStart()

    fun iResultSuccess(data: String?)

    fun iResultFailure(ex: Throwable)
}
