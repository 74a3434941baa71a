package evaluation;

/**
 * What a function evaluation runs in.
 */
public interface EvaluationContext {
}
