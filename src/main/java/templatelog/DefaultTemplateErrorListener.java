package templatelog;

import android.util.Log;

import app.template.TemplateErrorListener;

/**
 * The listener templates report to when no other is given: it logs the error and goes on.
 */
public final class DefaultTemplateErrorListener implements TemplateErrorListener {
    @Override
    public void onError(Exception e) {
        Log.w("Template", "Template error", e);
    }
}
