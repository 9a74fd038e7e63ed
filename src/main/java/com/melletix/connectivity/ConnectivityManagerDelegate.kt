/*
 * Holds only the three-value ConnectionType enum, nested inside the companion object.
 */
package com.melletix.connectivity

class ConnectivityManagerDelegate {
    companion object {
        enum class ConnectionType {
            NONE,
            MOBILE,
            WIFI
        }
    }
}
