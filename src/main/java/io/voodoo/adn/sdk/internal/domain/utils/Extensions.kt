/*
 * Suspends the calling coroutine until a Play services Task completes, then returns its result or
 * throws its failure.
 */
package io.voodoo.adn.sdk.internal.domain.utils

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal suspend fun <T> Task<T>.await(): T =
    suspendCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                // A cancelled task is also unsuccessful but reports no exception, so the fallback
                // still ends the wait with an error.
                val exception = task.exception ?: RuntimeException("Unknown task exception")
                continuation.resumeWithException(exception)
            }
        }
    }
