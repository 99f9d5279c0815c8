/*
 * Base factory whose source and target lookups return null until a subclass overrides them.
 */
package com.talvonia.image.compress

import android.content.Context

abstract class ImageFactory {

    open fun <T> source(context: Context, sourceType: Class<*>, source: T): IImageSource? {
        return null
    }

    open fun target(type: Class<*>): IImageTarget<*>? {
        return null
    }

}
