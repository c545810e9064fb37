package app.billing

/** Listener for purchase updates that BillingClient.Builder requires before build. */
interface AwaitingInitTask

/** Told when the billing connection is set up or lost. */
interface BillingClientStateListener

/** Receives the product details of queryProductDetailsAsync. */
interface ScreenshotObserver

/** Receives the purchases of queryPurchasesAsync. */
interface AdAnalytics
