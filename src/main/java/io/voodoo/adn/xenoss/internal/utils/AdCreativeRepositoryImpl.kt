package io.voodoo.adn.xenoss.internal.utils

import android.content.Context
import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import io.voodoo.adn.xenoss.internal.vast.model.VastError
import java.io.File
import java.lang.System.currentTimeMillis
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class AdCreativeRepositoryImpl(
  private val appContext: Context,
  private val httpClient: HttpClient,
) : AdCreativeRepository {

  private var cleanupJob: Job? = null

  /**
   * Coroutine scope used to run the cleanup job.
   *
   * Setup with [Dispatchers.IO] as we expect the clean-up to be basically disk I/O.
   */
  private val cleanupScope = CoroutineScope(Dispatchers.IO)

  override suspend fun getCreativeFile(creativeUrl: String): Result<File, VastError> =
    withContext(Dispatchers.IO + Job()) {
      // The timeout covers both the cache lookup and the download, and expiry yields
      // VastFileDownloadTimeout rather than null.
      withTimeoutOrNull(TIMEOUT) {
        getOrLoadMediaFile(
          creativeUrl = creativeUrl
        )
      } ?: Result.Failure(VastError.VastFileDownloadTimeout)
    }

  private suspend fun getOrLoadMediaFile(creativeUrl: String): Result<File, VastError> {

    if (creativeUrl.isEmpty())
      return Result.Failure(VastError.VastFileEmptyUrlError)

    val dir = getCacheDir() ?: return Result.Failure(VastError.VastGetCacheDirectoryError)
    // Try to load the cached version of the media file.
    val cachedFile = File(dir, creativeUrl.toMD5())

    // The media is already cached, returns the file.
    if (cachedFile.exists() && cachedFile.length() > 0L) return Result.Success(cachedFile)

    // File to hold the download in progress.
    val tempFile = File(dir, randomTempFileName())

    // The finally block always deletes the temp file; after a successful rename it no longer
    // exists, so that delete does nothing.
    return try {
      val response = httpClient.request {
        url(creativeUrl)
        method = HttpMethod.Get
      }

      if (!response.status.isSuccess()) return Result.Failure(VastError.VastFileDownloadHttpError)

      response.bodyAsChannel().copyAndClose(tempFile.writeChannel())
      // Rename temp file to hashed url name
      if (!tempFile.renameTo(cachedFile)) return Result.Failure(VastError.VastFileDownloadException)

      Result.Success(cachedFile)
    } catch (e: Exception) {
      Log.e(TAG, e.toString())
      Result.Failure(VastError.VastFileDownloadException)
    } finally {
      // remove temp file in any case
      tempFile.delete()
    }
  }

  override fun tryCleanup() {
    // make sure that there is no cleaning in progress.
    if (cleanupJob?.isActive == true) return

    cleanupJob = cleanupScope.launch {
      val dir = getCacheDir() ?: return@launch

      // First try to delete only temporary media older than a download can last, and expired media.
      runCatching {
        // A download is cut off at TIMEOUT, so a temp file older than that belongs to no running
        // download.
        dir.deleteFiles { (it.isTempAsset() && currentTimeMillis() - it.lastModified() > TIMEOUT.inWholeMilliseconds) || it.isExpiredAsset() }
      }

      runCatching {
        // if available space is less than MIN_CACHE_SIZE_BYTES
        // delete the whole cache.
        val availableSpace = dir.freeSpace
        // A freeSpace of 0 falls outside the range, since File reports 0 when the size is unknown;
        // any value from 1 up to 10485759 bytes wipes the cache.
        if (availableSpace in 1 until MIN_CACHE_SIZE_BYTES)
          dir.deleteFiles { it.isFile }
      }
    }
  }

  private fun File.deleteFiles(predicate: (File) -> Boolean) = listFiles { file -> predicate(file) }
    ?.forEach { file -> file.delete() }

  private fun File.isExpiredAsset(): Boolean {
    val timestamp = lastModified()
    // A lastModified of 0 means the time is unknown, so such files never expire. 604800000 ms is 7
    // × 24 × 3600 × 1000.
    return timestamp > 0 && currentTimeMillis() - timestamp > ASSET_DEFAULT_TTL
  }

  private fun File.isTempAsset(): Boolean = name.startsWith(TEMP)

  private fun getCacheDir(): File? {
    return try {
      appContext.getDir(
        CACHE_DIR,
        Context.MODE_PRIVATE
      )
    } catch (e: Exception) {
      Log.e(TAG, e.toString())
      null
    }
  }

  companion object {

    private const val TAG = "VastMediaRepository"

    private const val CACHE_DIR = "adn_assets"

    private const val TEMP = "TEMP"

    private const val MIN_CACHE_SIZE_BYTES = 10485760 // 10 * 1024 * 1024

    private const val ASSET_DEFAULT_TTL = 604800000 // 7 days.

    private fun randomTempFileName() = "$TEMP${currentTimeMillis()}"

    private val TIMEOUT = 60.toDuration(DurationUnit.SECONDS)
  }

}
