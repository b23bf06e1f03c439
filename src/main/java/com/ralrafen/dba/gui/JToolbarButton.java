package com.ralrafen.dba.gui;

import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The flat button of the panel toolbars: no border nor background until the
 * mouse is over it, and small margins around its icon.
 */
public class JToolbarButton extends JButton {
    private static final long serialVersionUID = -5238745112009366671L;

    public JToolbarButton() {
        super();
        setMargin(new Insets(2, 2, 2, 2));
        setRolloverEnabled(true);
        setBorderPainted(false);
        setContentAreaFilled(false);
        // The border and the background show while the mouse is over an
        // enabled button.
        getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                ButtonModel model = (ButtonModel) e.getSource();
                boolean raised = model.isRollover() && model.isEnabled();
                setBorderPainted(raised);
                setContentAreaFilled(raised);
            }
        });
    }
}
