/*
 * Reads every row of the ResultSet once, at construction, into a list of arrays, so values stay
 * available after the cursor has moved on. The column count comes from the superclass metadata.
 */
package galnevo.gui;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** Modele de table qui lit une fois les lignes d'un ResultSet et les garde */
public class CachingResultSetTableModel extends ResultSetTableModel {
  private final Vector m_rows = new Vector();

  public CachingResultSetTableModel(ResultSet rs) {
    super(rs);
    try {
      while (rs.next()) {
        Object[] row = new Object[getColumnCount()];
        for (int i = 0; i < row.length; i++)
          row[i] = rs.getObject(i + 1);
        m_rows.add(row);
      }
    } catch (SQLException e) {
      // A read error keeps the rows already read, and the table then shows that partial result.
      System.out.println("CachingResultSetTableModel : " + e);
    }
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Object getValueAt(int row, int column) {
    return ((Object[]) m_rows.get(row))[column];
  }
}
