/*
 * Downloads a URL into a directory as <fileName>.zip and returns that file's path. If anything
 * throws, it logs through Common.e and returns an empty string. Before writing, it removes both
 * the target path and the zip path, whether each is a file or a directory.
 */
package com.ixletor.tvbmytv.util

import com.ixletor.tvbmytv.redsobase.util.Common
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

class DownloadUtil {
    companion object{
        fun download(fileDir: File, urlPath: String, fileName: String): String{
            try {
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
                val destPath = fileDir.toString() + File.separator + fileName
                // destPath is where File.unzip with no argument would extract <fileName>.zip, so
                // clearing it first keeps stale extracted files from mixing with the new archive's
                // contents.
                deleteExistFile(File(destPath))

                val outputFile = "${destPath}.zip"
                deleteExistFile(File(outputFile))

                val url = URL(urlPath)
                val conection = url.openConnection()
                conection.connect()

                // download the file
                var input : InputStream = BufferedInputStream(url.openStream())
                input.use {
                    var output: OutputStream = FileOutputStream(outputFile)
                    output.use {
                        // Copies in 1 KiB chunks until read returns -1. The use blocks close both
                        // streams even when a read or write throws.
                        var data = ByteArray(1024)
                        var count = input.read(data)
                        while (count != -1){
                            output.write(data, 0, count)
                            count = input.read(data)
                        }
                        output.flush()
                    }
                }

                return outputFile

            }catch (e: Exception){
                Common.e(e)
                return ""
            }

        }

        private fun deleteExistFile(file: File): Boolean{
            return when {
                !file.exists() -> true
                file.isDirectory -> file.deleteRecursively()
                else -> file.delete()
            }
        }
    }
}
