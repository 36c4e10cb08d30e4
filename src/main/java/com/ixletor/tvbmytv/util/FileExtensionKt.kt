/*
 * Extracts a zip archive into a target folder, which is the archive's sibling folder unless one is
 * given. Each entry is paired with its output file in a ZipIO, and entries that resolve outside
 * the folder are dropped. Parent folders are then created, and only file entries are copied.
 */
package com.ixletor.tvbmytv.util

import java.io.File
import java.util.zip.ZipFile

fun File.unzip(unzipLocationRoot: File? = null) {
    // The default target drops the extension, so /data/pack.zip extracts into /data/pack.
    val rootFolder = unzipLocationRoot ?: File("${this.parentFile.absolutePath}${File.separator}${this.nameWithoutExtension}")

    if (!rootFolder.exists()) {
        rootFolder.mkdirs()
    }

    ZipFile(this).use { zip ->
        zip
                .entries()
                .asSequence()
                .map {
                    ZipIO(it, File("${rootFolder.absolutePath}${File.separator}${it.name}"))
                }
                // skip entries that resolve outside the target folder
                .filter { it.output.canonicalPath.startsWith(rootFolder.canonicalPath + File.separator) }
                .map {
                    it.output.parentFile?.run {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
                    it
                }
                .filter { !it.entry.isDirectory }
                .forEach { (entry, output) ->
                    zip.getInputStream(entry).use { input ->
                        output.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                }
    }
}
