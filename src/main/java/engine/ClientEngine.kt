/*
 * The engine contract; its only operation is close.
 */
package engine

/**
 * The engine that a client sends requests with.
 */
interface ClientEngine {
    fun close()
}
