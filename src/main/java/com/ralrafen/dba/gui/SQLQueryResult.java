/*
 * Supplies the Swing pieces that show SQL query results: a JTable subclass with striped rows and
 * fixed header settings, a table UI whose mouse handler opens a context menu from an
 * IResultTableDisplayer, a cell renderer that turns each MtSQLValue into text, icon, tooltip and
 * font by its rowtype, and a paged table model. The model exposes a window of rowLimitPerPage rows
 * starting at the 1-based rowOffset of a QueryResultSet. Every column reports MtSQLValue as its
 * class, which ResultTable maps to SQLValueCellRenderer, so all cells pass through that renderer.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.reflect.MtType;
import com.ralrafen.sql.MtSQLValue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class SQLQueryResult {
	// Special JTABLE for use within Query Analyzer
	
	static class ResultTable extends JTable {
		/** Serial version UID */
		private static final long serialVersionUID = -7658586689760446778L;

		/**
		 * Preferred width in pixels that updateTableColumnSize gives every column.
		 */
		static final int COLUMN_MINSIZ = 170;
		
		public ResultTable(Font font)
		{
			super();
			// Single cells are selected rather than whole rows; ResultTableUI further limits the
			// selection model to single selection.
			setRowSelectionAllowed(false);
			setCellSelectionEnabled(true);
			setRowHeight(EMUiResources.TABLE_ROW_HEIGHT);
			setDefaultRenderer(MtSQLValue.class, new SQLValueCellRenderer(font));
			
			getTableHeader().setPreferredSize(new Dimension(getColumnModel().getTotalColumnWidth(), EMUiResources.TABLE_HEADER_HEIGHT));
			if(EnterpriseManagerFrame.isTabHdrBold)
			getTableHeader().setBackground(EMUiResources.TABLE_HEADER_BG_COLOR);
			if(EnterpriseManagerFrame.isTabHdrBold)
                        getTableHeader().setFont(getTableHeader().getFont().deriveFont(Font.BOLD));
			getTableHeader().setReorderingAllowed(false);
		}

		/**
		 * Returns true whenever the parent viewport's width is greater than the
		 * table's preferred width, false otherwise.
		 * 
		 * @return boolean
		 * @see JTable#getScrollableTracksViewportWidth
		 */
		public boolean getScrollableTracksViewportWidth()
		{
			// Requires a parent; the table then stretches to fill a wider viewport and keeps its
			// own width, scrolling horizontally, when the viewport is narrower.
			return this.getPreferredSize().width < this.getParent().getSize().width;
		}

		/**
		 * @see JTable#prepareRenderer
		 */
		public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
		{
			Component comp = super.prepareRenderer(renderer, row, col);

			//  Color the background of each cell according to its row.
			if (!isCellSelected(row, col))
			{
				// Stripes follow the view row: rows 0, 2, 4 get the even color and 1, 3, 5 the
				// odd; selected cells keep the selection colors set by the renderer.
				if ((row % 2) == 1)
				{
					comp.setBackground(EMUiResources.getTableColorForOddRows());
				}
				else
				{
					comp.setBackground(EMUiResources.getTableColorForEvenRows());
				}
			}

			return comp;
		}

		/**
		 * Takes the column count from the given model, which must match the table's column model,
		 * e.g. after the columns have been rebuilt from that model.
		 */
		public void updateTableColumnSize(AbstractTableModel atm)
		{
			for (int j = 0; j < atm.getColumnCount(); j++)
			{
				this.getColumnModel().getColumn(j).setPreferredWidth(COLUMN_MINSIZ);
			}
		}

		public void updateTableHeaderSize()
		{
			// The header is resized to the table's current preferred width, the sum of its column
			// widths, at the fixed header height; revalidate then redoes the layout.
			int newWidth = this.getPreferredSize().width;
			Dimension dim = new Dimension(newWidth, EMUiResources.TABLE_HEADER_HEIGHT);
			this.getTableHeader().setPreferredSize(dim);
			this.getTableHeader().getPreferredSize();
			this.revalidate();
		}
	}
	
    public interface IResultTableDisplayer
    {
        public JPopupMenu getPopupMenu(int idx1, int idx2);
    }
    
	public static class ResultTableUI extends BasicTableUI
	{
		IResultTableDisplayer displayer;

		public ResultTableUI(IResultTableDisplayer displayer)
		{
			this.displayer = displayer;
		}

		public void setDisplayer(IResultTableDisplayer displayer)
		{
			this.displayer = displayer;
		}

		public void installUI(JComponent c)
		{
			super.installUI(c);
			// installUI runs from setUI, so the table must already have a parent; the listener on
			// the parent lets presses there, such as the viewport area below the last row, reach
			// the same handler.
			this.table.getSelectionModel().
					setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.table.getParent().addMouseListener(mouseInputListener);
		}

		/**
		 * BasicTableUI installs this listener on the table itself, so one MouseHandler gets
		 * presses from both the table and its parent.
		 */
		protected MouseInputListener createMouseInputListener()
		{
			return new MouseHandler();
		}

		public class MouseHandler extends BasicTableUI.MouseInputHandler
				implements Runnable
		{
			JPopupMenu menu;

			int x, y;

			public MouseHandler()
			{
				super();
			}

			public void run()
			{
				// Runs later on the event thread to show again, at the new point, a menu that
				// mousePressed had just hidden.
				menu.show(ResultTableUI.this.table, x, y);
			}

			public void mousePressed(MouseEvent e)
			{
				// Converts into table coordinates because the event may come from the parent;
				// rowAtPoint and columnAtPoint return -1 outside any row or column.
				Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), ResultTableUI.this.table);
				x = p.x;
				y = p.y;
				int row = ResultTableUI.this.table.rowAtPoint(p);
				int col = ResultTableUI.this.table.columnAtPoint(p);
				// Only a plain right-click opens the menu; a right-click with Control or Shift,
				// and any other button, falls through to normal table handling.
				if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.
						BUTTON3_MASK &&
						!e.isControlDown() && !e.isShiftDown())
				{
					// A right-click on an unselected row first selects that row; a click below the
					// last row, where row is -1, leaves the selection alone.
					if (!ResultTableUI.this.table.isRowSelected(row) &&
							(row != -1))
					{
						ResultTableUI.this.table.setRowSelectionInterval(
								row, row);
					}

					if (displayer != null)
					{
						menu = displayer.getPopupMenu(row, col);
						if (menu != null)
						{
							// A menu already on screen is hidden and re-shown in a later event, so
							// it moves to the new location instead of staying where it was.
							if (menu.isVisible())
							{
								menu.setVisible(false);
								SwingUtilities.invokeLater(this);
							}
							else
							{
								menu.show(ResultTableUI.this.table, x, y);
							}
						}
					}
				}
				else
				{
					// Normal selection handling runs only for presses on the table itself, not
					// those coming from the parent.
					if (e.getSource() == ResultTableUI.this.table)
					{
						super.mousePressed(e);
					}
				}
			}
		}
	}
	
	static class SQLValueCellRenderer extends DefaultTableCellRenderer
	{
		/** Serial version UID */
		private static final long serialVersionUID = -8443073885570124412L;

		/**
		 * Both fonts derive from the same base font so they keep the same size; bold marks null or
		 * not-loaded values and every value of rowtype 10.
		 */
		Font plainFont, boldFont;

		public SQLValueCellRenderer(Font font)
		{
			super();

			if (font != null)
			{
				setFont(font);
			}

			plainFont = getFont();
			boldFont = getFont().deriveFont(Font.BOLD);
		}

		/**
		 * A null font is ignored and the current fonts stay.
		 */
		public void setCellFonts(Font font)
		{
			if (font != null)
			{
				setFont(font);
				plainFont = getFont();
				boldFont = getFont().deriveFont(Font.BOLD);
			}
		}
		
		/**
		 * E.g. label "Blob", sz 1024, loaded gives "{Blob Size=1024}"; not loaded gives "{Blob not
		 * loaded}".
		 */
		private String formatMediaLabel(String label, int sz, boolean loaded) {
			StringBuilder tmp = new StringBuilder("");
			
			tmp.append("{");
			tmp.append(label);
			if (loaded) {
				tmp.append(" Size=");
				tmp.append(sz);
				tmp.append("}");
			} else {
				tmp.append(" not loaded}");
			}
			return tmp.toString();
		}
		
		/**
		 * The declared type appears only when it differs from the rowtype, so the tooltip is
		 * either "type:..., rowtype:..." or just "rowtype:...".
		 */
		private String formatToolTip(int type, int rowType) {
			StringBuilder tmp = new StringBuilder("");
			
			if (type != rowType) {
				tmp.append("type:");
				tmp.append(MtType.toString(type));
				tmp.append(", ");
			}
			tmp.append("rowtype:");
			tmp.append(MtType.toString(rowType));
			
			return tmp.toString();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The same component renders every cell, so colors, font, icon, text and tooltip are
			// all reset on each call; ResultTable.prepareRenderer may then overwrite the
			// background of unselected cells.
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setFont(plainFont);

			setIcon(null);
			String resultString = "";
			
			// The cast expects every cell value to be an MtSQLValue, as QueryResultTableModel
			// supplies.
			MtSQLValue sqlval = (MtSQLValue)value;
			int rowType = sqlval.rowtype;
			int type = sqlval.type;

			setToolTipText(formatToolTip(type, rowType));

			switch(rowType) {
			case 4:
				resultString = "NULL";
				setFont(boldFont);
				break;
			
			case 5: {
				setIcon(EMUiResources.getAudioIcon());
				byte [] p = (byte[])sqlval.value;
				// A null byte array is shown as size 0 in the label.
				int l = p != null ? p.length : 0;
				resultString = formatMediaLabel("Media", l, sqlval.loaded);
				if (!sqlval.loaded)
					setFont(boldFont);
				break;}

			case 6: {
				setIcon(EMUiResources.getImageIcon());
				byte [] p = (byte[])sqlval.value;
				int l = p != null ? p.length : 0;
				resultString = formatMediaLabel("Media", l, sqlval.loaded);
				if (!sqlval.loaded)
					setFont(boldFont);
				break;}
				
			case 7: {
				setIcon(EMUiResources.getVideoIcon());
				byte [] p = (byte[])sqlval.value;
				int l = p != null ? p.length : 0;
				resultString = formatMediaLabel("Media", l, sqlval.loaded);
				if (!sqlval.loaded)
					setFont(boldFont);
				break;}

			case 10:
				resultString = DBManager.convertAtomicTypeValueToString(rowType, sqlval.value);
				setFont(boldFont);
				break;
				
			case 26:
			case 30:
			case 34:
				resultString = DBManager.convertAtomicTypeValueToString(rowType, sqlval.value);
				if (sqlval.value == null)
					setFont(boldFont);
				break;

			case 39: {
				byte [] p = (byte[])sqlval.value;
				int l = p != null ? p.length : 0;
				resultString = formatMediaLabel("Blob", l, sqlval.loaded);
				if (!sqlval.loaded)
					setFont(boldFont);
				break;}
				
			// Any other rowtype shows the value's toString, or the text "null" in bold when the
			// value is absent.
			default:
				resultString = "null";
				if (sqlval.value != null) {
					resultString = sqlval.value.toString();
				} else {
					setFont(boldFont);
				}
			}
			setText(resultString);

			return this;
		}
	}
	
	
	// Special TableModel for use within Query Analyzer
	
	static class QueryResultTableModel extends AbstractTableModel {
		/** Serial version UID */
		private static final long serialVersionUID = -5925520931435295248L;

		/**
		 * Holds the whole result; the model exposes one page of it at a time.
		 */
		SQLQueryExecutor.QueryResultSet queryRSet = null;
		String columnNames [] = null;
		Class columnClasses [] = null;
		int columnMtTypes [];
		
		/**
		 * 1-based first result row of the shown page, so with offset 1 view row 0 is result row 0.
		 */
		int rowOffset = 1;
		int rowLimitPerPage = SQLQueryExecutor.ROW_PER_PAGE_DEFAULT;
		
		public QueryResultTableModel() {
		}
		
		/**
		 * Must be called before accessibleRows, refreshResultView, getCellValueAt or getValueAt,
		 * which dereference queryRSet directly; colTypes is stored, but getColumnClass still
		 * reports MtSQLValue for every column.
		 */
		void setResult(SQLQueryExecutor.QueryResultSet rSet, int offset, int limit) {			
			queryRSet = rSet;
			rowOffset = offset;
			rowLimitPerPage = limit;
			
			columnNames = queryRSet.colNames;
			columnClasses = queryRSet.colTypes;
			columnMtTypes = queryRSet.colMtTypes;
		}
				
		/**
		 * Asks the result set only when the requested page differs from the current one; the
		 * current page counts as accessible.
		 */
		public boolean accessibleRows(int offset, int limit) {			
			boolean	accessible = true;
			
			if (rowOffset != offset || rowLimitPerPage != limit)
				accessible = queryRSet.accessibleRows(offset, limit);
			
			return accessible;
		}		
		
		/**
		 * Does nothing for the same page; otherwise it preloads the new page and fires a structure
		 * change, which makes the JTable rebuild its columns from this model.
		 */
		public void refreshResultView(int offset, int limit) {			
			if (rowOffset != offset || rowLimitPerPage != limit) {
				rowOffset = offset;
				rowLimitPerPage = limit;
				
				queryRSet.preloadPages(rowOffset, rowLimitPerPage);

				fireTableStructureChanged();
			}
		}
		
		/**
		 * Returns 0 before setResult has been called.
		 */
		public int getTotalRowCount() {
			int	count = queryRSet != null ? queryRSet.getTotalRowCount() : 0; 
			return count;
		}
		
		public int getColumnMtType(int idx) {
			return columnMtTypes[idx];
		}
		
		/**
		 * View row maps to result row rowOffset-1+row; e.g. with offset 201, view row 0 reads
		 * result row 200.
		 */
		public MtSQLValue getCellValueAt(int set_row, int set_col) {
			return queryRSet.getSQLValueAt(rowOffset - 1 + set_row, set_col);
		}
		
		public String getColumnName(int col)
		{
			return (columnNames[col] != null ? columnNames[col] : "");
		}

		public Class<?> getColumnClass(int col)
		{
			return MtSQLValue.class;
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		public int getColumnCount()
		{
			return (columnNames != null ? columnNames.length : 0);
		}

		public int getRowCount()
		{
			int rowCount = getTotalRowCount();
			
			// With 250 rows in total and limit 100: offset 1 gives 100 rows; offset 201 gives 301
			// > 250, so 250 - 200 = 50; offset 151 gives 251 > 250, so 250 - 150 = 100.
			if (rowOffset + rowLimitPerPage > rowCount) {				
				return rowCount - (rowOffset -1) ;
			}
			
			return rowLimitPerPage;
			
		}

		public Object getValueAt(int set_row, int set_col)
		{
			return queryRSet.getSQLValueAt(rowOffset - 1 + set_row, set_col);
		}

	}

}
