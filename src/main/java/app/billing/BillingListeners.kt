package app.billing

/** Listener for purchase updates that BillingClient.Builder requires before build. */
interface PurchasesUpdatedListener

/** Told when the billing connection is set up or lost. */
interface BillingClientStateListener

/** Receives the product details of queryProductDetailsAsync. */
interface ProductDetailsResponseListener

/** Receives the purchases of queryPurchasesAsync. */
interface PurchasesResponseListener
