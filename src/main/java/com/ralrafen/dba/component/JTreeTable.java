package com.ralrafen.dba.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/* A simple JTreeTable component, created 
 *  by using a JTree as a renderer (and editor) for the cells in a 
 *  particular column in the JTable.  
 */

public class JTreeTable extends JTable { 
    
	private static final long serialVersionUID = 2423739144677105727L;

	/** A subclass of JTree. */
    protected TreeTableCellRenderer tree;
    
    /**
     * Created in the constructor but never installed there. Callers get it through getTreeTableUI,
     * set a displayer and install it themselves.
     */
    protected TreeTableUI treeTableUI;

    /** TreeTableModel. */
    protected TreeTableModel treeTableModel;
    
    /** Alternate row color */
    protected Color oddRowColor;

    /** 
     * JTreeTable constructor. 
     * 
     * @param model Table model to display
     */
    public JTreeTable(TreeTableModel model) {
    	// Passing a null color means every row uses the table background.
    	this(model, null);
    }
    
    /** 
     * JTreeTable constructor. 
     * 
     * @param model Table model to display
     * @param oddRowColor Background color on odd rows
     */
    public JTreeTable(TreeTableModel model, Color oddRowColor) {
        // Order matters here. The tree must exist before the adapter is built, because the adapter
        // receives the tree to map table rows to tree rows.
        super();
        treeTableModel = model;
        //
        // Create the tree. It will be used as a renderer and editor. 
        tree = new TreeTableCellRenderer(treeTableModel, this);
        // 
        // Install a tableModel representing the visible rows in the tree. 
        super.setModel(new TreeTableModelAdapter(treeTableModel, tree));
        
        // The field is set after super(), so any overrides the JTable constructor calls see it as
        // null.
        this.oddRowColor = oddRowColor;
        
        // 
        // Force the JTable and JTree to share their row selection models. 
        ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
        // The wrapper's list model becomes the table's selection model, so selecting a row in
        // either the table or the tree selects the same row in the other.
        tree.setSelectionModel(selectionWrapper);
        tree.setShowsRootHandles(true);
        setSelectionModel(selectionWrapper.getListSelectionModel());        
            
        // 
        // Install the tree editor renderer and editor. 
        setDefaultRenderer(TreeTableModel.class, tree);
        // Installing this editor is what lets mouse presses in the tree column reach the tree for
        // expanding, collapsing and selecting. Its isCellEditable always returns false.
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
        // The UI starts with no displayer, so right-clicks only select a row until setDisplayer is
        // called.
        treeTableUI = new TreeTableUI(null);
        
        // No grid.
        // No intercell spacing
        setShowGrid(false);
        // Zero spacing keeps the tree's row bands aligned with the table's rows.
        setIntercellSpacing(new Dimension(0, 0));
       
        // Setting the height on both sides is safe. Each setRowHeight override forwards only when
        // the heights differ, which prevents endless mutual calls.
        int rowHeight = 20;
        tree.setRowHeight(rowHeight);
        setRowHeight(rowHeight);
    } 
    
    /**
     * Own implementation to allow using the right LookAndFeel
     */
    @Override
    public void updateUI() {
    	super.updateUI();

    	// this method may be called from the super class constructor before
    	// our own constructor initialized the instance variables
    	if (tree != null) {
    		// The tree is only a renderer and editor and is never added as a child, so Look and
    		// Feel changes must be forwarded to it from here.
    		tree.updateUI();
    	}
    }

    /** 
     * Overrides JTable.getEditingRow; the tree column is never reported as editing. 
     */
    @Override
    public int getEditingRow() {
        // Reporting -1 for the tree column keeps that cell painted by the renderer instead of
        // being treated as the row under edit.
        return getColumnClass(editingColumn) == TreeTableModel.class ? -1 : editingRow;
    }
    
    /** 
     * Own implementation to keep the row height of the tree in sync with the table
     */
    @Override
	public void setRowHeight(int height) {
    	super.setRowHeight(height);
    	
    	// this method may be called from the super class constructor before
    	// our own constructor initialized the instance variables
    	if (tree != null) {
    		if (tree.getRowHeight() != height) {
    			// This forwards the height the table actually kept. The tree then calls back,
    			// finds equal heights and stops.
    			tree.setRowHeight(getRowHeight());
    		}
    	}
    }
    
    /** 
     * Give JTreeTable access to JTree
     * 
     * @return TreeTableCellRenderer
     */
    public JTree getTree() {
    	return tree;
    }
    
    /** 
     * Give JTreeTable access to TreeTableUI
     * 
     * @return TreeTableUI
     */
    public TreeTableUI getTreeTableUI() {
    	return treeTableUI;
    }
    
    /** 
     * Give JTreeTable access to TreeTableModel
     * 
     * @return TreeTableModel
     */
    public TreeTableModel getTreeTableModel() {
    	return treeTableModel;
    }

    /** 
     * Custom implementation of the TableUI
     */
    public class TreeTableUI extends BasicTableUI {
    	ITreeTableDisplayer displayer;
    	
    	/**
    	 * displayer may be null. In that case right-clicks select a row but show no menu.
    	 */
    	public TreeTableUI(ITreeTableDisplayer displayer) {
    		super();
    		this.displayer = displayer;
    	}
    	
    	public void setDisplayer(ITreeTableDisplayer displayer) {
    		this.displayer = displayer;
    	}
    	
    	@Override
    	public void installUI(JComponent c) {
    		super.installUI(c);
    		// Installing this UI forces single-row selection, overriding any mode set earlier.
    		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    		// The parent, such as a scroll pane's viewport, also gets the handler, so clicks below
    		// the last row are seen. The table must already have a parent when this UI is
    		// installed.
    		table.getParent().addMouseListener(mouseInputListener); // for scroll panel 
    	}
        
        /** 
         * Override to return our private MouseHandler
         */
        @Override
		protected MouseInputListener createMouseInputListener() {
            return new MouseHandler();
        }

        /**
         * MouseHandler implementation to support the right MouseButton
         */
        public class MouseHandler extends BasicTableUI.MouseInputHandler implements Runnable {
        	/**
        	 * These hold state between mousePressed and a later run(), which invokeLater may call
        	 * afterwards.
        	 */
        	JPopupMenu menu;
        	int x, y;
        	
        	/**
        	 * Method from Runnable interface to display the popupMenu after view updates 
        	 */
        	@Override
        	public void run() {
        		menu.show(table, this.x, this.y);
        	}
        	
        	/**
        	 * Custom MousePress implementation, left it to super for further usage
        	 */
        	@Override 
            public void mousePressed(MouseEvent e) {
        		x = e.getX();
        		y = e.getY();
        		
        		int r = table.rowAtPoint(e.getPoint());
                int c = table.columnAtPoint(e.getPoint());
            	
                // AWT sets META_MASK for the right mouse button. Right-clicks combined with Ctrl
                // or Shift skip the menu and only reach super when they come from the table
                // itself.
                if (((e.getModifiers() & Event.META_MASK) == Event.META_MASK) &&
                		!e.isControlDown() && !e.isShiftDown()) {
                	
                	// An unselected row is selected before its menu opens. r is -1 below the last
                	// row, and then the selection stays unchanged.
                	if (!table.isRowSelected(r) && r != -1) {
                		table.setRowSelectionInterval(r, r);
                	}
                	
                	if (displayer != null) {
                		// r or c may be -1 when the click falls outside any cell. A null menu
                		// shows nothing.
                		menu = displayer.getPopupMenu(r, c);
                		if (menu != null) {
                			// If the menu is still showing, it is hidden and reopened through
                			// run() after the new selection has painted.
                			if (menu.isVisible()) {
                    			menu.setVisible(false);

                    			// run after the repaint of the selection
                    			SwingUtilities.invokeLater(this);
                    		} else {
                    			menu.show(table, this.x, this.y);
                    		}
                		}
                	}
                	
                    // dispatch the event to the TreeCellRenderer for correct rendering of the selection
                	// otherwise it will not be displayed correctly 
                	if (getColumnClass(c) == TreeTableModel.class) {
                		// The press is re-targeted at the tree with the table coordinates
                		// unchanged, so the tree redraws its selection.
                		MouseEvent me = e;
                		MouseEvent newEvt = new MouseEvent(tree, 
                				me.getID(), me.getWhen(), 
                				me.getModifiers(), me.getX() , me.getY(), 
                				me.getClickCount(), me.isPopupTrigger());
                		tree.dispatchEvent(newEvt);
                	}
                } else if (e.getSource() == table) {
                	super.mousePressed(e);        	
                }
        	}
        }
    }
    
    /**
     * Supplies the popup for a right-click at row r and column c. Either may be -1, and null means
     * no menu.
     */
    public interface ITreeTableDisplayer {
    	JPopupMenu getPopupMenu(int r, int c);
    }

    /**
     * ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel
     * to listen for changes in the ListSelectionModel it
     * maintains. Once a change in the ListSelectionModel happens, the
     * paths are updated in the DefaultTreeSelectionModel.
     */
    class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {			
		private static final long serialVersionUID = -1100285719202025830L;

		/** Set to true when we are updating the ListSelectionModel. */
        protected boolean updatingListSelectionModel;

        /** Default constructor. */
        public ListToTreeSelectionModelWrapper() {
            super();
            // This listener is what copies list selection changes into tree paths.
            getListSelectionModel().addListSelectionListener
                (createListSelectionListener());
        }

        /** Returns the list selection model. ListToTreeSelectionModelWrapper listens for changes to this model and updates the selected paths accordingly. */
        ListSelectionModel getListSelectionModel() {
            return listSelectionModel; 
        }

        /** This is overriden to set updatingListSelectionModel and message super. */
        @Override
		public void resetRowSelection() {
            // The flag stops the list and tree selection models from updating each other in a
            // loop.
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    super.resetRowSelection();
                }
                finally {
                    updatingListSelectionModel = false;
                }
            }
            // Notice how we don't message super if 
            // updatingListSelectionModel is true. If 
            // updatingListSelectionModel is true, it implies the
            // ListSelectionModel has already been updated and the
            // paths are the only thing that needs to be updated.
        }

        /** Creates and returns an instance of ListSelectionHandler. */
        protected ListSelectionListener createListSelectionListener() {
            return new ListSelectionHandler();
        }

        /** 
         * If updatingListSelectionModel is false, this will reset
         * the selected paths from the selected rows in the list
         * selection model.
         */
        protected void updateSelectedPathsFromSelectedRows() {
            // When the flag is set, the change began on the tree side and the paths already match.
            if(!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    // This is way expensive, ListSelectionModel
                    // needs an enumerator for iterating.
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();

                    // Clearing first ensures rows deselected in the list also lose their tree
                    // paths.
                    clearSelection();
                    // -1 means nothing is selected, and then the paths stay cleared.
                    if(min != -1 && max != -1) {
                        for(int counter = min; counter <= max; counter++) {
                            if(listSelectionModel.isSelectedIndex(counter)) {
                                TreePath selPath = tree.getPathForRow
                                    (counter);
                                // Rows with no tree path, such as those beyond the visible rows,
                                // are skipped.
                                if(selPath != null) {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                }
                finally {
                    updatingListSelectionModel = false;
                }
            }
        }

        /**
         * Class responsible for calling updateSelectedPathsFromSelectedRows when the selection of the list changes.
         */
        class ListSelectionHandler implements ListSelectionListener {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateSelectedPathsFromSelectedRows();
            }
	    } //ListSelectionHandler 
    } // ListToTreeSelectionModelWrapper

    /**
     * TreeTableCellRenderer implementation. It is based on JTree
     */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		private static final long serialVersionUID = 3813538137282226841L;
		
		/** Last table/tree row asked to renderer. */
    	protected int visibleRow;
    	protected JTreeTable treeTable;

    	public TreeTableCellRenderer(TreeModel model, JTreeTable treeTable) {
    		super(model);
    		this.treeTable = treeTable;
    	}
    	
    	public JTreeTable getTreeTable() {
    		return treeTable;
    	}

    	/**
    	 * Updates this object's UI by message super and then 
    	 * adapting the default cell renderer to the table colors and font.
    	 */
    	@Override
    	public void updateUI() {
    		super.updateUI();
    		
    		TreeCellRenderer tcr = getCellRenderer();
    		
    		// Only the default renderer gets restyled. A custom TreeCellRenderer keeps its own
    		// colors and font.
    		if (tcr instanceof DefaultTreeCellRenderer) {
    			DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer)tcr;
    			
    			// A null border color removes the focus box around the selected tree label.
    			dtcr.setBorderSelectionColor(null);
    			
    			// The table's Look and Feel keys are used so the tree column matches the other
    			// columns.
    			dtcr.setFont(UIManager.getFont("Table.font"));
    			
    			dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
    			dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
    			dtcr.setBackground(UIManager.getColor("Table.background"));
    			dtcr.setBackgroundNonSelectionColor(UIManager
    					.getColor("Table.background"));
    		}
    	}

    	/** Sets the row height of the tree, and forwards the row height to the table. */
    	@Override
		public void setRowHeight(int rowHeight) {
    		// Heights of zero or less are ignored, so neither the tree nor the table changes.
    		if (rowHeight > 0) {
    			super.setRowHeight(rowHeight);
    			// own enhancement
    			// this method may be called from the super class constructor before
    			// our own constructor initialized the instance variables
    			if (JTreeTable.this != null) {
    				if (JTreeTable.this.getRowHeight() != rowHeight) {
    					// This forwards the height the tree actually applied. The table's call
    					// back finds equal heights and stops.
    					JTreeTable.this.setRowHeight(getRowHeight());
    				}
    			}
    		}
    	}
    	
    	/** Places the tree at the top of the table, using the height of the whole table. */
    	@Override
		public void setBounds(int x, int y, int w, int h) {
    		// The tree is one tall component spanning every row. y is pinned to 0 and the height
    		// to the table's, so paint can shift it so that one row fills the cell.
    		super.setBounds(x, 0, w, JTreeTable.this.getHeight());
    	}
    	
    	/** Subclassed to translate the graphics such that the last visible row will be drawn at 0,0.
    	 */
    	@Override
		public void paint(Graphics g) {
    		// Example: with visibleRow 3 and row height 20, the graphics shift up by 60 pixels, so
    		// row 3 lands in the cell.
    		g.translate(0, -visibleRow * getRowHeight());
    		super.paint(g);
    	}

    	/**
    	 * TableCellRenderer method. Overridden to update the visible row.
    	 */
    	@Override
    	public Component getTableCellRendererComponent(JTable table, Object value,
    			boolean isSelected, boolean hasFocus, int row, int column) {
    		// Selected rows use the table's selection background. The label colors stay as
    		// updateUI set them.
    		if (isSelected) {
    			setBackground(table.getSelectionBackground());
    		} else {
    			// own enhancement
    			// set the right color also for DefaultTreeCellRenderer
    			TreeCellRenderer tcr = getCellRenderer();
    			if (tcr instanceof DefaultTreeCellRenderer) {
        			DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer)tcr;
        			
        			dtcr.setBackgroundSelectionColor(
        					UIManager.getColor("Table.selectionBackground"));

        			// With oddRowColor set, rows 1, 3, 5 and so on use it, and row 0 counts as
        			// even. Both the label and the tree background must be set, or the label shows
        			// as a band of a different color.
        			if (oddRowColor != null && row % 2 == 1) {
            			dtcr.setBackground(oddRowColor);
            			dtcr.setBackgroundNonSelectionColor(oddRowColor);
        			} else {
            			
            			dtcr.setBackground(table.getBackground());
            			dtcr.setBackgroundNonSelectionColor(
            					table.getBackground());
        			}
        		}

        		if (oddRowColor != null && row % 2 == 1) {
        			setBackground(oddRowColor);
        		} else { 
        			setBackground(table.getBackground());
        		}
    		}
    		
    		// This is recorded last because the table paints this component right after it is
    		// returned, and paint uses visibleRow.
    		visibleRow = row;
    		return this;
    	}
    }
    
    /**
     * TreeTableCellEditor implementation. Component returned is the JTree.
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor { 
        /** 
         * Returns the tree. So that mouse over or mouse down on the table row will  
         * activate the same row on the tree. 
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int r, int c) {
            return tree;
        }

        /** Forwards mouse events to the tree column so that the tree selection stays in sync with the table; the cell itself is never edited. */
        @Override
        public boolean isCellEditable(EventObject e) { 
            if (e instanceof MouseEvent) {
                // The scan runs from the last column and stops at the first tree column found,
                // which is the rightmost one.
                for(int counter = getColumnCount() - 1; counter >= 0; counter--) {
                    if (getColumnClass(counter) == TreeTableModel.class) {
                    	MouseEvent me = (MouseEvent)e;
                        // x is shifted by the tree column's left edge. For example, with the
                        // column at x 150, a click at 170 reaches the tree at 20. y stays the same
                        // because the tree starts at 0.
                        MouseEvent newME = new MouseEvent(tree, me.getID(),
                                me.getWhen(), me.getModifiers(),
                                me.getX() - getCellRect(0, counter, true).x, 
                                me.getY(), me.getClickCount(), 
                                me.isPopupTrigger());
                        tree.dispatchEvent(newME);                        
                        break;
                    }
                }
            }
            // Always returning false means the table never enters edit mode. The forwarded event
            // alone drives expanding and selecting.
            return false;
        } 
    }
}
