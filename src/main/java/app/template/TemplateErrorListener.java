/*
 * Error callback that takes an Exception; DEFAULT is an implicitly static, final, shared
 * DefaultTemplateErrorListener.
 */
package app.template;

import templatelog.DefaultTemplateErrorListener;

public interface TemplateErrorListener {

    DefaultTemplateErrorListener DEFAULT = new DefaultTemplateErrorListener();

    void onError(Exception e);
}
