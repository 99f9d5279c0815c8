/*
 * Maps input classes to source adapters and output classes to targets, filling both tables once in
 * init. Lookups pick the first registered key that the requested class can be assigned to.
 */
package com.talvonia.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.talvonia.image.compress.model.Base64Wrap
import java.io.File

class DefaultImageFactory : ImageFactory() {

    /**
     * mutableMapOf keeps insertion order, so the order of the init lines decides which key wins.
     */
    private val sources = mutableMapOf<Class<*>, IImageSource.Adapter<*>>()
    private val targets = mutableMapOf<Class<*>, IImageTarget<*>>()

    init {
        sources[Bitmap::class.java] = BitmapImageSource.Adapter()
        sources[Uri::class.java] = UriImageSource.Adapter()
        sources[File::class.java] = FileImageSource.Adapter()
        sources[ByteArray::class.java] = ByteArrayImageSource.Adapter()
        sources[Base64Wrap::class.java] = Base64ImageSource.Adapter()

        targets[File::class.java] = FileImageTarget()
        targets[Bitmap::class.java] = BitmapImageTarget()
        targets[Base64Wrap::class.java] = Base64ImageTarget()
        targets[ByteArray::class.java] = ByteArrayTarget()

    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> source(context: Context, sourceType: Class<*>, source: T): IImageSource? {
        // A File subclass matches the File key. If nothing matches, result is null, the map lookup
        // gives null and the method returns null.
        val result = sources.keys.firstOrNull { it.isAssignableFrom(sourceType) }
        // The unchecked cast lets the adapter receive source typed as T.
        return (sources[result] as? IImageSource.Adapter<T>)?.get(context, source)
    }

    override fun target(type: Class<*>): IImageTarget<*>? {
        val result = targets.keys.firstOrNull { it.isAssignableFrom(type) }
        return targets[result]
    }


}
