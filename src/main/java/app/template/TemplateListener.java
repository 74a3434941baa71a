/*
 * Extends TemplateBase without declaring anything further.
 */
package app.template;

import templatebase.TemplateBase;

public interface TemplateListener extends TemplateBase {
}
