/*
 * Builds one update adapter and two DAO adapters over the same database when constructed, so all
 * three share a single database handle.
 */
package app.shim;

import androidx.room.NUPju_2;

public final class SharedDaos {
  public final NUPju_2 database;
  public final UpdateAdapter updateAdapter;
  public final DaoAdapter primaryAdapter;
  public final DaoAdapter secondaryAdapter;

  public SharedDaos(NUPju_2 database) {
    super();
    this.database = database;
    this.updateAdapter = new UpdateAdapter(this, database, 4);
    this.primaryAdapter = new DaoAdapter(database, 0);
    this.secondaryAdapter = new DaoAdapter(database, 1);
  }
}
