/*
 * Table model over the given rows and column names in which no cell can be edited, because each of
 * the four column flags is false.
 */
package Dorrator;

import javax.swing.table.DefaultTableModel;

final class ColumnEditableTableModel extends DefaultTableModel 
{
  private boolean[] editableColumns;
  
  ColumnEditableTableModel(NodeDetailsPanel d, Object[][] data, Object[] columnNames) 
  {
    super(data, columnNames);
    this.editableColumns = new boolean[] { false, false, false, false };
  }
  
  public final boolean isCellEditable(int row, int column) 
  {
      // A column index of 4 or more throws ArrayIndexOutOfBoundsException.
      return this.editableColumns[column];
  }
}
