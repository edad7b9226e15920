// Stand-in for the RuStore billing SDK (a billing service: not rebuilt). It answers unpaid:
// a product for each id asked, no purchases, and every payment ends in Failure.
package ru.rustore.sdk.billingclient

import android.content.Context
import android.content.Intent
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult
import ru.rustore.sdk.billingclient.model.purchase.Product
import ru.rustore.sdk.billingclient.model.purchase.Purchase

class Task<T>(private val result: Result<T>) {
    fun addOnSuccessListener(listener: (T) -> Unit) = apply { result.onSuccess(listener) }
    fun addOnFailureListener(listener: (Throwable) -> Unit) = apply { result.onFailure(listener) }
}

class Purchases {
    fun getPurchases() = Task(Result.success(emptyList<Purchase>()))
    fun purchaseProduct(productId: String) = Task(Result.success<PaymentResult>(PaymentResult.Failure))
}

class Products {
    fun getProducts(productIds: List<String>) = Task(Result.success(productIds.map { Product(it) }))
}

class RuStoreBillingClient {
    val purchases = Purchases()
    val products = Products()

    fun onNewIntent(intent: Intent?) {}

    companion object
}

object RuStoreBillingClientFactory {
    fun create(context: Context, consoleApplicationId: String, deeplinkScheme: String) =
        RuStoreBillingClient()
}
