package b.t;

import b.v.a.f.a_2;
import b.v.a.f.f_2;

// Stand-in (Room runtime, on android.database.sqlite): EntityInsertionAdapter: the subclass gives its INSERT
// statement (c) and binds an entity to it (a).
public abstract class b_2<T> {
  public final g_2 database;
  public f_2 statement;

  public b_2(g_2 database) {
    this.database = database;
  }

  public abstract String c();

  public abstract void a(f_2 statement, Object entity);

  public final synchronized void d(T entity) {
    if (statement == null) statement = new f_2(((a_2) database.c.b()).b.compileStatement(c()));
    statement.b.clearBindings();
    a(statement, entity);
    statement.b.executeInsert();
  }
}
