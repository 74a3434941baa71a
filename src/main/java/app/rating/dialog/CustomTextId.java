/*
 * Serializable holder for a caller-supplied text resource id, fixed at construction and only read
 * back afterward.
 */
package app.rating.dialog;

import java.io.Serializable;

public final class CustomTextId implements Serializable {
  private int textId;

  public CustomTextId(int textId) {
    super();
    this.textId = textId;
  }

  public final int getTextId() {
    return this.textId;
  }
}
