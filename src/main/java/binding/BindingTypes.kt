package binding

/** The context a binding runs in. */
interface BindingContext

/** What a binding applies to. */
interface BindingTarget
