/*
 * A read-only Swing table model over a two-dimensional StringBuffer array, with one row per outer
 * entry and one column per given name.
 */
package galnevo.gui;

import javax.swing.table.AbstractTableModel;

public class ItemsTableModel extends AbstractTableModel {
    private String m_columnName[];

    private StringBuffer[][] m_items;

    // .............................. fonction
    public ItemsTableModel(StringBuffer[][] items, String[] columnName) {
        m_items = items;
        m_columnName = columnName;
    }

    /**
     * number of all rows
     */

    public int getRowCount() {
        return m_items.length;
    }

    /**
     * number of all columns
     */
    public int getColumnCount() {
        return m_columnName.length;
    }

    /**
     * value in the cell
     */
    public Object getValueAt(int row, int column) {
        // A column index equal to the column count is clamped to the last column, so 2 with two
        // columns reads column 1.
        if (column == getColumnCount())
            column--;
        return m_items[row][column].toString();
    }

    /**
     * name of the column
     */
    public String getColumnName(int columnIndex) {
        return m_columnName[columnIndex];
    }
}
