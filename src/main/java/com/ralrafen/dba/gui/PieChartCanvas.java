/*
 * Draws a two-slice pie of free versus used space out of 100. setUsedPercent updates both slices
 * together, and a negative value hides the pie.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.PieChart3D;

import java.awt.Color;
import java.awt.Dimension;

/**
 * <p>@directory/title:</b> GUI <br>
 **/
final class PieChartCanvas extends PieChart3D {

	private static final long serialVersionUID = 4300235260352743131L;
	final static Color usedColor = EMUiResources.getGraphColorForUsed();
    final static Color freeColor = EMUiResources.getGraphColorForFree();
    int usedPercent;

    /**
     * Slice 0 holds free space and slice 1 holds used space. Starting at 100 and 0 means a new
     * canvas shows all free until a percent is set.
     */
    public PieChartCanvas () {
    	super(new Dimension(105, 50));
        setFudgeAspect(2.3f);
        setTransparency(0.80f);
        addSlice (100, "free", freeColor);
        addSlice (0, "used", usedColor);
    }

    public void setUsedPercent(int percent) {
        usedPercent = percent;
        // Any value from 0 up shows the pie, and -1 or lower hides it. For example, 30 sets the
        // slices to 70 and 30.
        if (usedPercent > -1) {
            setSliceValue(0, 100 - usedPercent);
            setSliceValue(1, usedPercent);
            setPieVisible(true);
            refresh();
        } else {
            setPieVisible(false);
            refresh();
        }
    }

}
