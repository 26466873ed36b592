/*
 * Routes SDK log messages to Android's Log class, mapping an integer level from 1 to 5 onto the
 * matching priority and falling back to debug for any other value. One mutable verbose flag gates
 * all output, so nothing is written until setVerbose(true) is called. The invoke operator and
 * every helper pass through the same private log method.
 */
package io.voodoo.adn.sdk.internal.logger

/**
 * Logger utility for logging messages.
 */
internal object AdnLogger {

    private const val TAG = "io.voodoo.adn.sdk"

    private const val VERBOSE = 1
    private const val DEV = 2
    private const val INFO = 3
    private const val WARNING = 4
    private const val ERROR = 5

    private var verbose = false

    operator fun invoke(tag: String, msg: String, level: Int) {
        log(tag, msg, level)
    }

    /**
     * Internal function to log messages.
     * @param msg The message to log.
     * @param logLevel The log level.
     */
    private fun log(tag: String, msg: String, logLevel: Int) {
        if (!verbose) return
        // Empty messages are dropped as well, so e() replaces a null message with a fixed text to
        // make sure it is still written.
        if (msg.isEmpty()) return

        when (logLevel) {
            VERBOSE -> android.util.Log.v(tag, msg)
            DEV -> android.util.Log.d(tag, msg)
            INFO -> android.util.Log.i(tag, msg)
            WARNING -> android.util.Log.w(tag, msg)
            ERROR -> android.util.Log.e(tag, msg)
            else -> android.util.Log.d(tag, msg)
        }
    }

    fun setVerbose(isVerbose: Boolean) {
        verbose = isVerbose
    }

    fun isVerbose(): Boolean = verbose

    fun v(tag: String, msg: String) {
        log(tag, msg, VERBOSE)
    }

    fun d(tag: String, msg: String) {
        log(tag, msg, DEV)
    }

    fun i(tag: String, msg: String) {
        log(tag, msg, INFO)
    }

    /**
     * Unlike the other helpers, w takes no tag and always logs under TAG.
     */
    fun w(msg: String) {
        log(TAG, msg, WARNING)
    }

    fun e(tag: String, msg: String?) {
        log(tag, msg ?: "An unknown error has occurred", ERROR)
    }

    fun e(tag: String, throwable: Throwable) {
        log(tag, throwable.message ?: throwable.toString(), ERROR)
    }
}
