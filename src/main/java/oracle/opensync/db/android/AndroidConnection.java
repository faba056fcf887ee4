/*
 * Wraps an open SQLiteDatabase as a BaseConnection and routes each SQL string to one of two
 * statement kinds. createStatement sends text that begins with SELECT, in any case, to
 * AndroidQuery. All other text goes to a statement factory picked once, when the class loads, from
 * the platform API level. getChanges compiles one "SELECT CHANGES()" statement on first use and
 * reuses it. close releases that statement before the database.
 */
package oracle.opensync.db.android;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import oracle.opensync.db.BaseConnection;
import oracle.opensync.db.DBException;
import oracle.opensync.db.DBStatement;
import oracle.opensync.util.Debug;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.android.AndroidPlatformFactory;

class AndroidConnection extends BaseConnection
{
  SQLiteDatabase conn;

  SQLiteStatement chStmt;

  private static AndroidStatement.Factory createStmtFactory()
  {
    try {
      final int apiLevel = 
          ((AndroidPlatformFactory) PlatformFactory.getInstance())
          .getAPILevel();
      // Up to Gingerbread MR1 the base factory is used; above it, the AndroidStatement11 factory
      // is loaded by name, and any failure goes to Debug.raiseError.
      if (apiLevel <= Build.VERSION_CODES.GINGERBREAD_MR1)
        return new AndroidStatement.Factory();
      else {
        Class cls = Class.forName
          ("oracle.opensync.db.android.AndroidStatement11$Factory");
        return (AndroidStatement.Factory) cls.newInstance();
      }
    }
    catch (Exception e) {
      Debug.raiseError(e);
      return null;
    }
  }

  private static AndroidStatement.Factory stmtFact = createStmtFactory();

  AndroidConnection(SQLiteDatabase conn)
  {
    this.conn = conn;
  }

  int getChanges() throws Exception
  {
    // SQLite's CHANGES() counts rows changed by the most recent INSERT, UPDATE or DELETE on this
    // connection.
    if (chStmt == null)
      chStmt = conn.compileStatement("SELECT CHANGES()");
    return (int) chStmt.simpleQueryForLong();
  }

  public DBStatement createStatement(String sql) throws DBException
  {
    try {
      // Only the first six characters are compared, so leading whitespace sends a query down the
      // statement path.
      if (sql.regionMatches
            (true, 0, "SELECT", 0, 6)) // strlen("SELECT") = 6
        return new AndroidQuery(this, sql);
      return stmtFact.createStatement(this, sql);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  public void close() throws DBException
  {
    try {
      if (chStmt != null)
        chStmt.close();
      conn.close();
    }
    catch (Exception e) { throw new DBException(e); }
  }
}
