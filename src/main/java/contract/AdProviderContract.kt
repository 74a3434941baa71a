package contract

/**
 * What app.ads.provider.AdProvider stands for: the app's provider of ads.
 */
interface AdProviderContract
