package request

/** What an adapter is asked to load; an adapter may refuse some (canRequest). */
interface RequestInfo
