package io.voodoo.adn.xenoss.internal.utils

import io.voodoo.adn.xenoss.internal.vast.model.VastError
import java.io.File

/** The SDK's cache of creative files (VAST media, images), each downloaded once. */
internal interface AdCreativeRepository {
    suspend fun getCreativeFile(creativeUrl: String): Result<File, VastError>

    fun tryCleanup()
}
