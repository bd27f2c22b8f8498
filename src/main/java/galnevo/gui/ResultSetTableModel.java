/*
 * Base table model that reads the column names from the ResultSet metadata once, at construction;
 * subclasses supply the row count and values.
 */
package galnevo.gui;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.table.AbstractTableModel;

/** Modele de table sur un ResultSet : les colonnes viennent de ses metadonnees */
public abstract class ResultSetTableModel extends AbstractTableModel {
  private String[] m_columnNames = new String[0];

  public ResultSetTableModel(ResultSet rs) {
    try {
      ResultSetMetaData rsmd = rs.getMetaData();
      // Metadata columns are numbered from 1, so name i comes from column i + 1.
      m_columnNames = new String[rsmd.getColumnCount()];
      for (int i = 0; i < m_columnNames.length; i++)
        m_columnNames[i] = rsmd.getColumnName(i + 1);
    } catch (SQLException e) {
      // If getMetaData itself fails, the model has no columns; a failure partway through leaves
      // the remaining names null.
      System.out.println("ResultSetTableModel : " + e);
    }
  }

  public int getColumnCount() {
    return m_columnNames.length;
  }

  public String getColumnName(int column) {
    return m_columnNames[column];
  }
}
