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
      // Without toCreate the file must already exist; flags 0 opens it read-write.
      if (toCreate)
        db = SQLiteDatabase.openOrCreateDatabase(url, null);
      else
        db = SQLiteDatabase.openDatabase(url, null, 0);
      return new AndroidConnection(db);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }
}
