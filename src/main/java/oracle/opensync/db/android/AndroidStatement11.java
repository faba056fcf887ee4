/*
 * Postpones binding: the four primitive bind overrides store values in an ObjectList indexed by
 * parameter number. executeUpdate copies them onto the compiled statement just before running it.
 * The inherited final bind methods route through these overrides, so booleans, integers, floats,
 * byte slices, blobs and dates all land in the list. AndroidConnection loads this class by name
 * when the API level is above Gingerbread MR1.
 */
package oracle.opensync.db.android;

import oracle.opensync.db.DBException;
import oracle.opensync.util.Debug;
import oracle.opensync.util.ObjectList;

class AndroidStatement11 extends AndroidStatement
{
  static class Factory extends AndroidStatement.Factory
  {
    @Override
    AndroidStatement createStatement(AndroidConnection conn, String sql) 
      throws Exception
    {
      return new AndroidStatement11(conn, sql);
    }
  }

  // Parameters are collected here and bound to the statement
  // just before it is executed.

  private ObjectList pars;
  private int type;

  private void bindObject(int i, Object v) throws DBException
  {
    try {
      if (pars == null)
        pars = new ObjectList();
      // The list is sized i+1 so slot i holds parameter i directly; binding 3 first gives size 4,
      // with slot 0 never used.
      if (i >= pars.size())
        pars.setSize(i+1);
      pars.set(i, v);
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  private void setParams()
  {
    // Android SQLiteStatement uses a 1 based array
    if (pars != null) {
      final int cnt = pars.size();
      // Starts at 1 to match the statement's parameter numbers; slots that were skipped hold null
      // and are bound as SQL NULL.
      for (int i = 1; i < cnt; i++) {
        Object o = pars.get(i);
        if (o == null)
          stmt.bindNull(i);
        else if (o instanceof Long)
          stmt.bindLong(i, ((Long)o).longValue());
        else if (o instanceof Double)
          stmt.bindDouble(i, ((Double)o).doubleValue());
        else if (o instanceof byte[])
          stmt.bindBlob(i, (byte[]) o);
        else if (o instanceof String)
          stmt.bindString(i, (String) o);
        else
          Debug.raiseError("Invalid param object type");
      }
    }
  }

  AndroidStatement11(AndroidConnection conn, String sql) throws Exception
  {
    super(conn, sql);
  }

  @Override
  public final void bindLong(int i, long v) throws DBException
  {
    bindObject(i, new Long(v)); 
  }

  @Override
  public final void bindDouble(int i, double v) throws DBException
  {
    bindObject(i, new Double(v)); 
  }

  @Override
  public final void bindBytes(int i, byte[] v) throws DBException
  {
    bindObject(i, v); 
  }

  @Override
  public final void bindString(int i, String v) throws DBException
  { 
    bindObject(i, v); 
  }

  // override AndroidStatement methods

  @Override
  public int executeUpdate() throws DBException
  {
    try {
      // Parameters must be copied before execute, or the statement would run with whatever was
      // bound to it earlier.
      setParams();
      stmt.execute();
      return conn.getChanges();
    }
    catch (Exception e) {
      throw new DBException(e);
    }
  }

  @Override
  public void reset(boolean clearBindings) throws DBException
  {
    // Both the pending list and values already pushed to the statement are cleared; without
    // clearBindings the list is pushed again on the next executeUpdate.
    if (clearBindings) {
      if (pars != null)
        pars.setSize(0);
      stmt.clearBindings();
    }
  }
}
