package androidx.room.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

// Stand-in (Room runtime, on android.database.sqlite): TableInfo, a table's columns, foreign keys
// and indices, compared the way Room validates a schema.
public class TableInfo {
  public final String name;
  public final Map<String, Column> columns;
  public final Set<ForeignKey> foreignKeys;
  public final Set<Index> indices;

  public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
    this.name = name;
    this.columns = Collections.unmodifiableMap(columns);
    this.foreignKeys = Collections.unmodifiableSet(foreignKeys);
    this.indices = indices == null ? null : Collections.unmodifiableSet(indices);
  }

  // Indices that could not be read (null) are not compared
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TableInfo)) return false;
    TableInfo other = (TableInfo) o;
    return name.equals(other.name) && columns.equals(other.columns) && foreignKeys.equals(other.foreignKeys)
        && (indices == null || other.indices == null || indices.equals(other.indices));
  }

  @Override public int hashCode() {
    return Objects.hash(name, columns, foreignKeys);
  }

  @Override public String toString() {
    return "TableInfo{name='" + name + "', columns=" + new TreeMap<>(columns).values() + ", foreignKeys="
        + foreignKeys + ", indices=" + indices + '}';
  }

  // The rows of PRAGMA foreign_key_list, ordered by key id and then by sequence
  public static List<ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
    int id = cursor.getColumnIndex("id"), seq = cursor.getColumnIndex("seq");
    int from = cursor.getColumnIndex("from"), to = cursor.getColumnIndex("to");
    List<ForeignKeyWithSequence> result = new ArrayList<>();
    cursor.moveToPosition(-1);
    while (cursor.moveToNext())
      result.add(new ForeignKeyWithSequence(cursor.getInt(id), cursor.getInt(seq), cursor.getString(from), cursor.getString(to)));
    Collections.sort(result);
    return result;
  }

  // One index from PRAGMA index_xinfo, or null when its columns cannot be read
  public static Index readIndex(b.v.a.f.a_2 db, String name, boolean unique) {
    try (Cursor cursor = db.b.rawQuery("PRAGMA index_xinfo(`" + name + "`)", null)) {
      int seqno = cursor.getColumnIndex("seqno"), cid = cursor.getColumnIndex("cid");
      int column = cursor.getColumnIndex("name");
      if (seqno == -1 || cid == -1 || column == -1) return null;
      TreeMap<Integer, String> ordered = new TreeMap<>();
      while (cursor.moveToNext())
        if (cursor.getInt(cid) >= 0) ordered.put(cursor.getInt(seqno), cursor.getString(column));
      return new Index(name, unique, new ArrayList<>(ordered.values()));
    }
  }

  // Column
  public static class Column {
    public final String name;
    public final String type;
    public final boolean notNull;
    public final int primaryKeyPosition;
    public final String defaultValue;
    public final int createdFrom;
    public final int affinity;

    public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
      this.name = name;
      this.type = type;
      this.notNull = notNull;
      this.primaryKeyPosition = primaryKeyPosition;
      this.defaultValue = defaultValue;
      this.createdFrom = createdFrom;
      this.affinity = affinity(type);
    }

    // SQLite's rules for the affinity of a declared type
    public static int affinity(String type) {
      if (type == null) return 5;
      String upper = type.toUpperCase(Locale.US);
      if (upper.contains("INT")) return 3;
      if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) return 2;
      if (upper.contains("BLOB")) return 5;
      if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) return 4;
      return 1;
    }

    // A default value is compared only when both sides declare one
    @Override public boolean equals(Object o) {
      // createdFrom is kept but ignored here, and a missing default on either side counts as a
      // match. Room instead uses createdFrom to decide whether a default declared on one side must
      // match the other's.
      if (this == o) return true;
      if (!(o instanceof Column)) return false;
      Column other = (Column) o;
      return name.equals(other.name) && notNull == other.notNull && primaryKeyPosition == other.primaryKeyPosition
          && affinity == other.affinity
          && (defaultValue == null || other.defaultValue == null || defaultValue.equals(other.defaultValue));
    }

    @Override public int hashCode() {
      return Objects.hash(name, affinity, notNull, primaryKeyPosition);
    }

    @Override public String toString() {
      return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition="
          + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
    }
  }

  // ForeignKey
  public static class ForeignKey {
    public final String table, onDelete, onUpdate;
    public final List<String> from, to;

    public ForeignKey(String table, String onDelete, String onUpdate, List<String> from, List<String> to) {
      this.table = table;
      this.onDelete = onDelete;
      this.onUpdate = onUpdate;
      this.from = Collections.unmodifiableList(from);
      this.to = Collections.unmodifiableList(to);
    }

    @Override public boolean equals(Object o) {
      if (!(o instanceof ForeignKey)) return false;
      ForeignKey other = (ForeignKey) o;
      return table.equals(other.table) && Objects.equals(onDelete, other.onDelete)
          && Objects.equals(onUpdate, other.onUpdate) && from.equals(other.from) && to.equals(other.to);
    }

    @Override public int hashCode() {
      return Objects.hash(table, onDelete, onUpdate, from, to);
    }

    @Override public String toString() {
      return "ForeignKey{table='" + table + "', from=" + from + ", to=" + to + '}';
    }
  }

  // One column pair of a foreign key
  public static class ForeignKeyWithSequence implements Comparable<ForeignKeyWithSequence> {
    public final int id, sequence;
    public final String from, to;

    public ForeignKeyWithSequence(int id, int sequence, String from, String to) {
      this.id = id;
      this.sequence = sequence;
      this.from = from;
      this.to = to;
    }

    @Override public int compareTo(ForeignKeyWithSequence other) {
      return id != other.id ? Integer.compare(id, other.id) : Integer.compare(sequence, other.sequence);
    }
  }

  // Index
  public static class Index {
    public final String name;
    public final boolean unique;
    public final List<String> columns;

    public Index(String name, boolean unique, List<String> columns) {
      this.name = name;
      this.unique = unique;
      this.columns = columns;
    }

    /**
     * Names are compared exactly here, unlike Room, where two index names that both start with its
     * default prefix index_ count as equal.
     */
    @Override public boolean equals(Object o) {
      if (!(o instanceof Index)) return false;
      Index other = (Index) o;
      return unique == other.unique && name.equals(other.name) && columns.equals(other.columns);
    }

    @Override public int hashCode() {
      return Objects.hash(name, unique, columns);
    }

    @Override public String toString() {
      return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + '}';
    }
  }
}
