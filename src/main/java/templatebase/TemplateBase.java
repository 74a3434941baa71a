package templatebase;

/**
 * Common type of the div template entities.
 */
public interface TemplateBase {
}
