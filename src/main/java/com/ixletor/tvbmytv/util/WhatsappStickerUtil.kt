/*
 * Fetches sticker download URLs, then for a chosen URL downloads a zip, unzips it into the cache,
 * builds a StickerPack from its png tray image and webp stickers, registers it with
 * StickerContentProvider and asks WhatsApp to enable it through the current activity's launcher.
 * The companion holds shared mutable state: the last fetched URL list, the packs built so far, the
 * unzipped directories and the latest pack. getStickerPack(Uri) reads that state so the provider
 * can resolve a pack by index or fall back to the latest one. addSticker finishes downloading and
 * registering before it sends the intent.
 */
package com.ixletor.tvbmytv.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import api.ApplicationApi

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.model.Sticker
import com.ixletor.tvbmytv.model.StickerPack
import com.ixletor.tvbmytv.redsobase.app.BaseApp
import com.ixletor.tvbmytv.sticker.StickerContentProvider
import com.cydara.mytvsuper.R

import java.io.File

import model.ResponseStickerUrl

class WhatsappStickerUtil {
    companion object {
        /**
         * Returns the live backing list, so callers see later refreshes made by getStickers.
         */
        fun getResponseList(): List<ResponseStickerUrl> {
            return responseList
        }

        /**
         * Holds at most one pack per identifier; a pack's position here is the index that
         * getStickerPack(Uri) resolves.
         */
        private val stickerPacks: MutableList<StickerPack> = mutableListOf()
        private val responseList: MutableList<ResponseStickerUrl> = mutableListOf()
        /**
         * Pairs of pack identifier and unzip directory, appended on every download, so downloading
         * one URL twice adds two entries.
         */
        private val unzipFileList: MutableList<Pair<String, File>> = mutableListOf()
        fun getUnzipFileList(): MutableList<Pair<String, File>> = unzipFileList
        /**
         * Latest pack built, returned by getStickerPack(Uri) when the URI gives no usable index.
         */
        private var currentStickerPack: StickerPack? = null

        private val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
        private val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
        private val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"
        const val ADD_PACK = 200

        private fun getPngFile(files: List<File>): File {
            // first throws NoSuchElementException when the files hold no png, so a pack without a
            // tray image fails here.
            return files.first { it.extension == "png" }
        }

        private fun getWebpFiles(files: List<File>): List<File> {
            return files.filter { it.extension == "webp" }
        }

        @JvmStatic
        fun getStickers(callback:(List<ResponseStickerUrl>?)->Unit){
            // The cached list is replaced only on a non-null result; on null the old list stays
            // while the callback still gets null.
            ApplicationApi.getInstance().getStickerUrl { _, responseStickerUrlList ->
                if(responseStickerUrlList!=null){
                    responseList.clear()
                    responseList.addAll(responseStickerUrlList)
                }
                callback(responseStickerUrlList)
            }
        }

        fun addSticker(
            url: String,
            downloadName: String,
        ) {
            // The pack must be downloaded and registered with the provider before the intent goes
            // out, since the receiving app then queries it.
            val stickerPack: StickerPack = downloadSticker(url, downloadName)
            // The current activity serves both as the Context and as the owner of
            // addStickerLauncher.
            val activity = App.curAct
            addStickerToWhatsapp(activity, stickerPack.identifier, stickerPack.name)
        }

        private fun downloadSticker(
            url: String,
            downloadName: String,
        ): StickerPack {
            // The zip lands in ZIP_FOLDER_NAME under the cache, and its contents go to a sibling
            // directory named ZIP_FOLDER_NAME plus downloadName.
            val cacheDir = File(BaseApp.me.cacheDir, BaseApp.ZIP_FOLDER_NAME)
            val zipLocalPath: String = DownloadUtil.download(cacheDir, url, downloadName)
            val zipFile = File(zipLocalPath)
            val unzipFile =
                File(BaseApp.me.cacheDir, BaseApp.ZIP_FOLDER_NAME + downloadName)
            zipFile.unzip(unzipFile)
            val identifier = url.split("/").lastOrNull()?.split(".")?.firstOrNull() ?: "mytvSuper"
            unzipFileList.add(Pair(identifier, unzipFile))
            // The pack counts as animated when "_animated" appears anywhere in the URL.
            val stickerPack = getStickerPack(
                unzipFile, downloadName, identifier, url.contains("_animated")
            )
            StickerContentProvider.updateUriMatcher(stickerPack)

            return stickerPack
        }

        private fun addStickerToWhatsapp(
            context: Context,
            identifier: String?,
            stickerPackName: String?,
        ) {
            // The toast shows only when neither the consumer nor the business app is installed;
            // either one is enough to proceed.
            if (!WhitelistCheck.isWhatsAppConsumerAppInstalled(context.packageManager) && !WhitelistCheck.isWhatsAppSmbAppInstalled(
                    context.packageManager
                )
            ) {
                Toast.makeText(
                    context, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG
                ).show()
            } else {
                // A null identifier or name makes the call do nothing, with no message.
                if (identifier != null && stickerPackName != null) {
                    val intent: Intent = createIntentToAddStickerPack(identifier, stickerPackName)
                    App.curAct.addStickerLauncher.launch(intent)
                }
            }
        }

        private fun createIntentToAddStickerPack(
            identifier: String,
            stickerPackName: String,
        ): Intent {
            val intent = Intent()
            intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
            intent.putExtra(EXTRA_STICKER_PACK_ID, identifier)
            // The authority is a fixed string, the same for every pack.
            intent.putExtra(
                EXTRA_STICKER_PACK_AUTHORITY, "null.sticker.stickercontentprovider"
            )
            intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName)
            return intent
        }

        private fun getStickerPack(
            file: File, name: String, identifier: String, isAnimated: Boolean
        ): StickerPack {
            // The tray image is the first png found, and every webp becomes a Sticker with an
            // empty list.
            val files = getStickerFilesFromDir(file)
            val png = getPngFile(files)
            val webp = getWebpFiles(files)
            val stickers = ArrayList<Sticker>(webp.size)
            val stickerPack = StickerPack(
                identifier = identifier,
                name = name,
                publisher = "myTV SUPER",
                trayImageFile = png.name,
                publisherEmail = "",
                publisherWebsite = "",
                privacyPolicyWebsite = "",
                licenseAgreementWebsite = "",
                imageDataVersion = "",
                avoidCache = false,
                animatedStickerPack = isAnimated
            )

            webp.forEach { file ->
                stickers.add(
                    Sticker(
                        file.name, listOf()
                    )
                )
            }
            stickerPack.stickers = stickers
            stickerPack.androidPlayStoreLink = ""
            stickerPack.iosAppStoreLink = ""
            // Setting "1" here overrides the empty imageDataVersion passed to the constructor.
            stickerPack.imageDataVersion = "1"
            // Removing by identifier keeps one pack per identifier; the new pack goes to the end,
            // so the indexes of packs after the old one shift down.
            stickerPacks.removeAll { it.identifier == stickerPack.identifier }
            stickerPacks.add(stickerPack)
            currentStickerPack = stickerPack
            return stickerPack
        }

        fun getStickerPack(uri: Uri): StickerPack? {
            val lastPathSegment = uri.lastPathSegment
            if (lastPathSegment == null) return null
            // A numeric last segment is the index; otherwise the segment before it is tried, e.g.
            // "/packs/2/tray" gives 2.
            var packNo: Int? = lastPathSegment.toIntOrNull()
            if (packNo == null) {
                packNo = uri.pathSegments.get(uri.pathSegments.size - 2).toIntOrNull()
            }
            // A valid index selects its pack; otherwise the latest pack, if any, is returned.
            if (packNo != null && packNo >= 0 && packNo < stickerPacks.size) return stickerPacks[packNo]
            return currentStickerPack
        }

        // Tries up to five times to find the png/webp files of the unzipped pack
        private fun getStickerFilesFromDir(dir: File): List<File> {
            var stickers: List<File> = listOf()
            var loopCount = 5
            // Each pass rereads dir, and passes repeat only while no sticker file has been found.
            while (stickers.isEmpty() && loopCount > 0) {
                // A missing or unreadable dir returns an empty list, which then makes getPngFile
                // throw.
                val files = dir.listFiles() ?: return listOf()
                for (file in files) {
                    // A subdirectory is searched for png/webp files; a plain file makes the search
                    // look in its parent, which is dir itself; the loop stops at the first
                    // non-empty result.
                    if (file.isDirectory) {
                        stickers = file.listFiles { f ->
                            f?.extension == "png" || f?.extension == "webp"
                        }!!.toList()
                        if (stickers.isNotEmpty()) break
                    } else {
                        stickers = file.parentFile?.listFiles { f ->
                            f?.extension == "png" || f?.extension == "webp"
                        }!!.toList()
                        if (stickers.isNotEmpty()) break
                    }
                }
                loopCount--
            }
            return stickers.toList()
        }

    }
}
