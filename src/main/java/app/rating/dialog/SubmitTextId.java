/*
 * Serializable holder whose text id is always the rating dialog's custom-feedback submit-button
 * string resource.
 */
package app.rating.dialog;

import com.fendeno.sealdownloader.R;

import java.io.Serializable;

public final class SubmitTextId implements Serializable {
  private int textId = R.string.rating_dialog_feedback_custom_button_submit;

  public final int getTextId() {
    return this.textId;
  }
}
