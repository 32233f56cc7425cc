package nodes

/**
 * A node that content is taken from.
 */
interface SourceNode
