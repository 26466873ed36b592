package io.voodoo.adn.xenoss.internal.utils

/** The outcome of an operation that can fail: a [Success] value or a [Failure] reason. */
sealed class Result<out T, out E> {
    class Success<out T>(val value: T) : Result<T, Nothing>()

    class Failure<out E>(val value: E) : Result<Nothing, E>()
}
