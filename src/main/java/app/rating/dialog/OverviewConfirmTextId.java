/*
 * Serializable holder whose text id is always the rating dialog's overview confirm-button string
 * resource.
 */
package app.rating.dialog;

import com.fendeno.sealdownloader.R;

import java.io.Serializable;

public final class OverviewConfirmTextId implements Serializable {
  private int textId = R.string.rating_dialog_overview_button_confirm;

  public final int getTextId() {
    return this.textId;
  }
}
