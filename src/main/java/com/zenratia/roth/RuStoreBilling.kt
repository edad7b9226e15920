/*
 * Bridges the Flutter channel to the RuStore billing client for three calls: availability, restore
 * and purchase. Each handler first gets the shared client through ensure, which creates it on
 * first success and caches it in the client field for later calls. SDK failures go back to Dart as
 * plain strings or a boolean, never as channel errors. onNewIntent reaches the client only after
 * some handler has created it.
 */
package com.zenratia.roth

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import ru.rustore.sdk.billingclient.RuStoreBillingClient
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState
import ru.rustore.sdk.billingclient.utils.pub.checkPurchasesAvailability

// Мост покупок RuStore к Flutter (MethodChannel `roth/billing`);
// возврат из оплаты передаётся клиенту через onNewIntent.
object RuStoreBilling {
    private const val TAG = "RothBilling"
    /**
     * Shared by all channel calls; stays null until ensure succeeds, and a failed creation leaves
     * it null so the next call tries again.
     */
    private var client: RuStoreBillingClient? = null

    private fun ensure(app: Application): RuStoreBillingClient? {
        client?.let { return it }
        // With a blank console application id no client is built, so available and purchase report
        // unavailable and restore reports false.
        if (BillingConfig.consoleApplicationId.isBlank()) return null
        return try {
            RuStoreBillingClientFactory.create(
                context = app,
                consoleApplicationId = BillingConfig.consoleApplicationId,
                deeplinkScheme = BillingConfig.deeplinkScheme,
            ).also { client = it }
        } catch (e: Throwable) {
            Log.w(TAG, "billing init failed: ${e.message}")
            null
        }
    }

    fun onNewIntent(intent: Intent?) {
        try {
            // Passes the payment return deeplink to the client; if no client exists yet nothing
            // happens, and any thrown error is swallowed so it never reaches the caller.
            client?.onNewIntent(intent)
        } catch (_: Throwable) {
        }
    }

    // Есть ли проверенное подключение к интернету; при ошибке проверки считаем, что есть.
    private fun online(app: Application): Boolean = try {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.getNetworkCapabilities(cm.activeNetwork)
        // Requires both INTERNET and VALIDATED, so a connected network whose internet access is
        // not verified, such as a captive portal, counts as offline.
        net != null &&
            net.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            net.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    } catch (_: Throwable) {
        true
    }

    fun register(app: Application, messenger: BinaryMessenger) {
        MethodChannel(messenger, "roth/billing").setMethodCallHandler { call, result ->
            when (call.method) {
                "available" -> {
                    val c = ensure(app)
                    if (c == null) {
                        result.success("unavailable")
                        return@setMethodCallHandler
                    }
                    // The created client only gates this branch; the check itself runs through the
                    // static extension on RuStoreBillingClient.
                    RuStoreBillingClient.checkPurchasesAvailability()
                        .addOnSuccessListener { r ->
                            result.success(
                                if (r is PurchaseAvailabilityResult.Available) "ok" else "unavailable",
                            )
                        }
                        .addOnFailureListener { result.success("unavailable") }
                }
                "restore" -> {
                    val c = ensure(app)
                    if (c == null) {
                        result.success(false)
                        return@setMethodCallHandler
                    }
                    // Returns true only if some purchase of the configured product is CONFIRMED or
                    // PAID; other states, other products, an empty list or a failed request give
                    // false.
                    c.purchases.getPurchases()
                        .addOnSuccessListener { purchases ->
                            result.success(purchases.any { p ->
                                p.productId == BillingConfig.productId &&
                                    (p.purchaseState == PurchaseState.CONFIRMED ||
                                        p.purchaseState == PurchaseState.PAID)
                            })
                        }
                        .addOnFailureListener { result.success(false) }
                }
                "purchase" -> {
                    val c = ensure(app)
                    // Connectivity is checked before the null-client check, so with no network the
                    // caller sees offline even when billing is not configured.
                    if (!online(app)) {
                        result.success("offline")
                        return@setMethodCallHandler
                    }
                    if (c == null) {
                        result.success("unavailable")
                        return@setMethodCallHandler
                    }
                    // The product is looked up first, so an id the store does not return ends as
                    // unavailable instead of starting a payment.
                    c.products.getProducts(listOf(BillingConfig.productId))
                        .addOnSuccessListener { products ->
                            if (products.none { it.productId == BillingConfig.productId }) {
                                Log.w(TAG, "product ${BillingConfig.productId} not found")
                                result.success("unavailable")
                                return@addOnSuccessListener
                            }
                            // Any PaymentResult other than Success or Cancelled becomes failure,
                            // as does a failed payment task.
                            c.purchases.purchaseProduct(BillingConfig.productId)
                                .addOnSuccessListener { pay ->
                                    result.success(
                                        when (pay) {
                                            is PaymentResult.Success -> "ok"
                                            is PaymentResult.Cancelled -> "cancelled"
                                            else -> "failure"
                                        },
                                    )
                                }
                                .addOnFailureListener { e ->
                                    Log.w(TAG, "purchase failed: ${e.message}")
                                    result.success("failure")
                                }
                        }
                        .addOnFailureListener { e ->
                            Log.w(TAG, "products failed: ${e.message}")
                            // A failed product lookup reports unavailable, unlike a failed
                            // payment, which reports failure.
                            result.success("unavailable")
                        }
                }
                else -> result.notImplemented()
            }
        }
    }
}
