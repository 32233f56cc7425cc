package wrappers

import nodes.SourceNode

/**
 * Wraps a [SourceNode].
 */
class SourceNodeWrapper(@JvmField val node: SourceNode)
