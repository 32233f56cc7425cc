package app.dispatch

/**
 * A value that [DispatchingThunk] kind 0 hands back as it is.
 */
interface ProvidedValue
