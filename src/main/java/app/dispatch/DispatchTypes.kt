package app.dispatch

/** An item the validators' invoke accepts. */
interface DispatchItem

/** A target the validators' invoke accepts. */
interface Target

/** Where a validator was declared. */
interface DispatchSource

/** The object a validator belongs to. */
interface Owner
