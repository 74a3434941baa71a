/*
 * Enumerates four installer origins, each with a fixed numeric id that both getId and toString
 * expose.
 */
package app.installsource;

public enum InstallerSource {

  DEVELOPER(1),
  USER_SIDELOAD(2),
  TEST_DISTRIBUTION(3),
  APP_STORE(4);

  private final int id;

  InstallerSource(final int id) {
    this.id = id;
  }

  public final int getId() {
    return id;
  }

  @Override
  public final String toString() {
    return Integer.toString(id);
  }
}
