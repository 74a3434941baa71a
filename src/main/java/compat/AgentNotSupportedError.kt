package compat

/**
 * Thrown by an adapter that cannot create an agent for the requested format.
 */
class AgentNotSupportedError(message: String? = null) : RuntimeException(message)
