/*
 * Makes the tree read-only, with one selected node at a time and angled connecting lines. Each
 * selection change is passed to the selected node's select(), and a right-button press opens that
 * node's own popup menu. A custom renderer draws each node with the icon and name the node
 * supplies. Nodes that are not EnterpriseManagerTreeObject are skipped on selection and drawn by
 * the default renderer.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.JTreeTable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A UI delegate for the JTree of the EnterpriseManager.
 * 
 *
 */
final class EnterpriseManagerTreeUI
    extends BasicTreeUI
    implements TreeSelectionListener
{
    /** Install the UI delegate on the given component. */
    public void installUI( JComponent component )
    {
        // The base installUI sets the tree field, so it must run before any of the steps below use
        // it.
        super.installUI( component );

        tree.setEditable( false );
        // With single selection, getLastSelectedPathComponent in valueChanged returns the only
        // selected node, or null once the selection is cleared.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION );
        tree.putClientProperty( "JTree.lineStyle", "Angled" );

        tree.setCellRenderer( new CellRenderer() );
        tree.addTreeSelectionListener( this );
    }

    public void valueChanged( TreeSelectionEvent e )
    {
        EnterpriseManagerTreeObject   valueObj;
        
        try
        {
            // A node of any other type throws ClassCastException here, which is caught so that
            // selecting it does nothing.
            valueObj = (EnterpriseManagerTreeObject)tree.getLastSelectedPathComponent();

            if ( valueObj != null )
                valueObj.select();
        }
        catch(ClassCastException cce)
        {}
    }
    
    protected MouseListener createMouseListener()
    {
        return new MouseHandler();
    }


    /**
     * custom MouseHandler dealing with popup menu
     */
    public class MouseHandler 
        extends javax.swing.plaf.basic.BasicTreeUI.MouseHandler
        implements Runnable
    {
        /**
         * mousePressed stores the menu and press point here so that run() can show the menu later
         * on the event thread.
         */
        JPopupMenu  menu;
        int         x, y;

        public void run()
        {
            menu.show( tree, x, y );
        }

	public void mousePressed( MouseEvent event )
	{
            x = event.getX();
            y = event.getY();
            
	    boolean isSelected;
	    TreePath path = tree.getClosestPathForLocation( x, y );

	    if (path == null) {
		return;
	    }
	    isSelected = tree.isPathSelected( path );

	    // Only a plain button-3 press, with neither Ctrl nor Shift held, opens a popup. Every
	    // other press goes to the basic handler for normal selection and expansion.
	    if( (event.getModifiers() & InputEvent.BUTTON3_MASK) !=
		InputEvent.BUTTON3_MASK || 
		event.isControlDown() || 
		event.isShiftDown() )
	    {
		super.mousePressed( event );
	    }
	    else
	    {
		// if not selected then make the path selected
		if( !isSelected ) {
		    tree.setSelectionPath( path );
		    // setSelectionPath may leave the path unselected; in that case no menu is shown for
		    // it.
		    isSelected = tree.isPathSelected( path );
		    if (!isSelected) {
			// Cannot be selected
			return;
		    }
		}
		
		// determine which popup menu to show
		menu = ((EnterpriseManagerTreeObject)path.getLastPathComponent()).
		    getPopupMenu();
		
		if( menu != null ) {
		    // A menu that is already visible is hidden first, then shown again at the new point
		    // through invokeLater(this). run() always shows it on the tree.
		    if (menu.isVisible()) {
			menu.setVisible(false);
			SwingUtilities.invokeLater(this);
		    } else if (tree instanceof JTreeTable.TreeTableCellRenderer) {
			menu.show(((JTreeTable.TreeTableCellRenderer) tree).
				  getTreeTable(), x, y);
		    } else {
			menu.show( tree, x, y );
		    }
		}
	    }
	}
    }

    
    /** Renders rows cell by cell. */
    public static class CellRenderer
        extends    DefaultTreeCellRenderer
    {
        private static final long   serialVersionUID = 2240498309968163278L;

        /** Default constructor. */
        public CellRenderer()
        {
            setFont( (Font)UIManager.get( "Tree.font" ) );
        }

        /* (non-Javadoc)
         * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
        {
            EnterpriseManagerTreeObject     emtObject;
            ImageIcon                       icoIcon;
            
            try
            {
                emtObject = (EnterpriseManagerTreeObject)value;

                // The node's icon goes into the leaf, open or closed slot that matches this row.
                // The base renderer then picks that same slot, so each row shows its node's own
                // icon.
                icoIcon = emtObject.getIcon( expanded );
                if ( leaf )
                    setLeafIcon( icoIcon );
                else if ( expanded )
                    setOpenIcon( icoIcon );
                else
                    setClosedIcon( icoIcon );

                // The node's name is passed as the value, so the label shows getName() instead of
                // the node's toString().
                return super.getTreeCellRendererComponent( tree, emtObject.getName(), selected, expanded, leaf, row, hasFocus );
            }
            catch(ClassCastException cce)
            {
               return super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
            }
        }
    }
}
