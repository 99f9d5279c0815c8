/*
 * Parses a Retrofit response by streaming its body bytes into the file given at construction, then
 * returns that same file.
 */
package com.app.baseframework.okhttp.covert

import com.app.baseframework.okhttp.utils.IOUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

class FileParser(private val destFile: File) : Parser<File> {
    @Throws(IOException::class)
    override fun onParse(response: Response<ResponseBody>): File {
        // A response without a body throws NullPointerException here; FileOutputStream truncates
        // any existing file.
        val byteStream = response.body()!!.byteStream()
        IOUtil.write(byteStream, FileOutputStream(destFile))
        return destFile
    }
}
