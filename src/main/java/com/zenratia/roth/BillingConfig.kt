package com.zenratia.roth

// Коды из консоли RuStore. При пустых значениях платежи в приложении выключены.
object BillingConfig {
    /**
     * A blank value makes ensure return null, so billing reports unavailable.
     */
    const val consoleApplicationId = ""
    const val productId = ""
    // Схема дипссылки возврата из оплаты.
    const val deeplinkScheme = "roth-read-billing"
}
