// Stand-in for the RuStore billing SDK's models (a billing service: not rebuilt).
package ru.rustore.sdk.billingclient.model.purchase

sealed class PaymentResult {
    object Success : PaymentResult()
    object Cancelled : PaymentResult()
    object Failure : PaymentResult()
}

sealed class PurchaseAvailabilityResult {
    object Available : PurchaseAvailabilityResult()
    object Unavailable : PurchaseAvailabilityResult()
}

enum class PurchaseState { CONFIRMED, PAID }

class Purchase(val productId: String, val purchaseState: PurchaseState?)

class Product(val productId: String)
