/*
 * Opens the SQLite file at url, creating it only when toCreate is set, and wraps it in an
 * AndroidConnection; params is not read, and open failures become DBException.
 */
package oracle.opensync.db.android;

import android.database.sqlite.SQLiteDatabase;

import oracle.opensync.db.DBConnection;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBFactory;
import oracle.opensync.db.DBParameters;

public class AndroidFactory extends DBFactory
{
  @Override
  public DBConnection getConnection(String url, DBParameters params,
                                    boolean toCreate) throws DBException
  {
    SQLiteDatabase db;
    try {
      // Without toCreate the file must already exist; it is opened read-write.
      if (toCreate)
        db = SQLiteDatabase.openOrCreateDatabase(url, null);
      else
        db = SQLiteDatabase.openDatabase(url, null, SQLiteDatabase.OPEN_READWRITE);
      return new AndroidConnection(db);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }
}
