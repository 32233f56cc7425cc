package tls

import java.util.function.Supplier

/**
 * The peer certificates of a TLS handshake, read when asked for.
 */
class CertificateHolder(@JvmField val certificates: Supplier<out Iterable<*>>?)
