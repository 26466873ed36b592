/*
 * Reports the device's active network as a ConnectionInfo built from ConnectivityManager's
 * NetworkInfo. A main-dispatcher coroutine refreshes a StateFlow every 3 seconds, and
 * currentConnectionInfo refreshes the same flow on demand. awaitConnection forces one reading,
 * then suspends until the flow holds a non-null value. isNetworkAvailable answers on its own: it
 * checks internet capability from Android Q on, or NetworkInfo connectivity before that.
 */
package io.voodoo.adn.xenoss.internal.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.net.ConnectivityManagerCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ConnectionStatusServiceImpl(context: Context) : ConnectionStatusService {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Starts as null, meaning no reading yet; null also means no active network, and
     * awaitConnection waits past both.
     */
    private val _currentConnectionInfoEvent = MutableStateFlow<ConnectionInfo?>(null)
    /**
     * Polling runs in this main-dispatcher scope, and no method here cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override val currentConnectionInfoEvent: StateFlow<ConnectionInfo?>
        get() = _currentConnectionInfoEvent

    init {
        // poll for connection status every 3 seconds
        scope.launch {
            while (true) {
                // The first poll comes 3 seconds after construction, so until then only
                // currentConnectionInfo fills the flow.
                delay(3000L)
                _currentConnectionInfoEvent.value = legacyConnectionInfo()
            }
        }
    }

    override suspend fun currentConnectionInfo(): ConnectionInfo? {
        val value = legacyConnectionInfo()
        // Publishes the reading so flow collectors see the on-demand result as well as polled
        // ones.
        _currentConnectionInfoEvent.value = value

        return value
    }

    //region deprecated Android API under 23
    private fun legacyConnectionInfo(): ConnectionInfo? {
        // No active network yields null rather than an Unknown type.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return null

        @Suppress("DEPRECATION")
        return ConnectionInfo(
            isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager),
            type = when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
                // Mobile networks are refined by the radio subtype; for example, subtype LTE maps
                // to Mobile4g.
                ConnectivityManager.TYPE_MOBILE -> mobileConnectionType(activeNetworkInfo.subtype)
                ConnectivityManager.TYPE_ETHERNET -> ConnectionType.Ethernet
                else -> ConnectionType.Unknown
            }
        )
    }

    /**
     * Groups TelephonyManager subtypes by generation; any subtype not listed, TD-SCDMA included,
     * falls to MobileUnknown.
     */
    private fun mobileConnectionType(type: Int): ConnectionType {
        return when (type) {
            TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.Mobile5g
            TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_IDEN,

            // CDMA
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT -> ConnectionType.Mobile2g
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            // TOD: Handle NETWORK_TYPE_TD_SCDMA only after min API level is API 25
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP -> ConnectionType.Mobile3g
            TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.Mobile4g
            else -> ConnectionType.MobileUnknown
        }
    }

    //endregion

    //region Api 23+
    private fun modernConnectionInfo(): ConnectionInfo? {

        // Returns null when there is no active network or its capabilities cannot be read.
        val activeNetwork = connectivityManager.activeNetwork ?: return null
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return null

        return ConnectionInfo(
            isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager),
            type = when {
                // Checks run in order, so a network with both Wi-Fi and cellular transports
                // reports WIFI, and cellular always gets MobileUnknown with no generation.
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MobileUnknown
                else -> ConnectionType.Unknown
            }
        )
    }
    //endregion

    override suspend fun awaitConnection(): ConnectionInfo {
        // Force check of current connexion if not received yet
        currentConnectionInfo()
        // If the forced reading stored null, this suspends until a later poll sees a network; the
        // !! cannot throw because of the filter.
        return _currentConnectionInfoEvent.first { it != null }!!
    }

    @SuppressLint("MissingPermission")
    override fun isNetworkAvailable(): Boolean {
        // From Android Q on, a null active network gives null capabilities, so the method returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?: return false
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            // Before Q, a missing active network also yields false.
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }
}
