// Stand-in for the RuStore billing SDK's availability check (a billing service: not rebuilt).
package ru.rustore.sdk.billingclient.utils.pub

import ru.rustore.sdk.billingclient.RuStoreBillingClient
import ru.rustore.sdk.billingclient.Task
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult

fun RuStoreBillingClient.Companion.checkPurchasesAvailability() =
    Task(Result.success<PurchaseAvailabilityResult>(PurchaseAvailabilityResult.Available))
