/*
 * Checks what the billing channel answers for each method, with the network validated, unvalidated
 * or missing, and that an unknown method gets notImplemented.
 */
package com.zenratia.roth

import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Through MainActivity and its engine's messenger, with the shipped blank codes.
@RunWith(RobolectricTestRunner::class)
class RuStoreBillingTest {
    @Test
    fun availableIsUnavailable() {
        assertEquals("unavailable", launch().call("available"))
    }

    @Test
    fun restoreOwnsNothing() {
        assertEquals(false, launch().call("restore"))
    }

    @Test
    fun purchaseChecksTheNetworkFirst() {
        val activity = launch()
        // Internet without VALIDATED still counts as offline.
        setNetwork(NET_CAPABILITY_INTERNET)
        assertEquals("offline", activity.call("purchase"))
        setNetwork(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED)
        // One activity serves all three calls, so only the network differs between them.
        assertEquals("unavailable", activity.call("purchase"))
        setNetwork()
        assertEquals("offline", activity.call("purchase"))
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", launch().call("nope"))
    }
}
