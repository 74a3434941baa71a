package com.velvovik.adapters.exchange.api.exceptions

/** A bid that cannot be requested or rendered; type names the step ("Initialization failed"). */
class RenderException(val type: String, message: String) : Exception(message)
