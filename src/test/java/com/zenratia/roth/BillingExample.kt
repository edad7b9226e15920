/*
 * Lets a run drive the billing channel by hand: it launches MainActivity, sets the network from
 * the "online" property, then sends each method listed in "calls" and prints its answer.
 */
package com.zenratia.roth

import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

// The host's part: an active network with these capabilities, or none when none are given.
fun setNetwork(vararg capabilities: Int) {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    // With no capabilities the active network info is cleared, so there is no connected network at
    // all.
    if (capabilities.isEmpty()) return shadowOf(cm).setActiveNetworkInfo(null)
    val caps = ShadowNetworkCapabilities.newInstance()
    capabilities.forEach { shadowOf(caps).addCapability(it) }
    // The capabilities are attached to the current active network, so each call replaces what an
    // earlier call set.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

// The Dart side's call on `roth/billing`; a call nobody handles answers "notImplemented".
fun MainActivity.call(method: String): Any? {
    var answer: Any? = null
    flutterEngine!!.dartExecutor.binaryMessenger.send(
        "roth/billing",
        MethodCall(method),
        object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun notImplemented() { answer = "notImplemented" }
        },
    )
    // Only a result given before send returns is seen here; a later answer would leave null.
    return answer
}

@RunWith(RobolectricTestRunner::class)
class BillingExample {
    @Test
    fun run() {
        val activity = launch()
        // A missing property reads as false, so a run without it is offline.
        if (System.getProperty("online").toBoolean()) {
            setNetwork(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED)
        } else {
            setNetwork()
        }
        // Blank names are dropped, so an empty property makes no calls, while "available,restore"
        // prints two lines.
        System.getProperty("calls", "").split(",").filter { it.isNotBlank() }.forEach {
            println("$it -> ${activity.call(it)}")
        }
    }
}
