/*
 * Represents an operation's outcome as either a success with optional data or an error holding the
 * exception.
 */
package io.voodoo.adn.sdk.internal.data.utils

internal sealed class CallResult<out T> {
    data class Success<out T>(val data: T? = null) : CallResult<T>()
    /**
     * Because T is covariant, this Nothing-typed error fits wherever any CallResult<T> is
     * expected.
     */
    data class Error(val exception: Exception) : CallResult<Nothing>()

    companion object {
        fun <T> success(data: T? = null): CallResult<T> {
            return Success(data)
        }

        fun error(exception: Exception): CallResult<Nothing> {
            return Error(exception)
        }
    }
}
