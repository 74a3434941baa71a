package pool

/** An object a pool keeps for reuse once its user recycles it. */
interface PooledItem
