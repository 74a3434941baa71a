package evaluation;

/**
 * The evaluated arguments of a function call.
 */
public final class FunctionArguments {
}
