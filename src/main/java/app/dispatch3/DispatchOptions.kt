package app.dispatch3

/** Options a validator was declared with. */
interface DispatchOptions
