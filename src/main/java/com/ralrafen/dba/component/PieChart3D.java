/*
 * Draws a pseudo-3D pie chart as a Swing component, built from up to forty slices whose value,
 * description and color sit in parallel arrays. Callers add slices and set display options, then
 * the component paints itself: paintComponent renders into an off-screen image, calls
 * computeDimensions to place the pie, legend and title, then draws the pie layers and whichever
 * labels, title and legend are enabled before copying the image to the screen. Layout is cached
 * behind the inited flag and recomputed only after a size change or refresh(). Each drawing pass
 * resets and advances the shared start_angle cursor, so labels land at the same angles as the
 * slices they describe.
 */
package com.ralrafen.dba.component;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JComponent;

public class PieChart3D extends JComponent {

 	private static final long serialVersionUID = -6850909948794206798L;

	/**
	 * Pixel margins kept between the pie's bounding box and the component edges when the radius is
	 * shrunk to fit.
	 */
	private static int DEFAULT_PIE_H_PADDING = 2;
	private static int DEFAULT_PIE_W_PADDING = 2;
	private static int DEFAULT_LEGEND_PADDING = 6;
	/**
	 * Capacity of the slice arrays; addSlice silently ignores slices beyond this count.
	 */
	private static int MAX_SLICES_COUNT = 40;
	private static int DEFAULT_TITLE_Y = 30;
	private static int DEFAULT_LEGEND_DISTANCE = 30;
	private static int DEFAULT_LEGEND_ROW_CNT = 3;
	/**
	 * Indices into value_undefined, one per layout value that can be fixed by a setter or left for
	 * computeDimensions to derive; MAX_UNDEFINED is the array length.
	 */
	private static int TITLE_X_UNDEFINED = 0;
	private static int TITLE_Y_UNDEFINED = 1;
	private static int LEGEND_X_UNDEFINED = 2;
	private static int LEGEND_Y_UNDEFINED = 3;
	private static int PIE_X_UNDEFINED = 4;
	private static int PIE_Y_UNDEFINED = 5;
	private static int RADIUS_UNDEFINED = 6;
	private static int DEPTH_UNDEFINED = 7;
	private static int MAX_UNDEFINED = 8;

	
	/**
	 * Default first angle in degrees, in the Arc2D convention where 0 points right and positive
	 * angles turn counter-clockwise, so -180 starts the first slice on the left.
	 */
	public static int START_ANGLE = -180;
	
	public static int CLOCKWISE = 1;
	public static int COUNTER_CLOCKWISE = -1;
	
	/**
	 * False means computeDimensions must recompute the layout on the next paint; cleared by
	 * refresh() and by a size change.
	 */
	private boolean inited;
	/**
	 * True at an index means computeDimensions derives that value itself; the matching setter
	 * stores a fixed value and clears the flag, reset restores derivation.
	 */
	private boolean value_undefined[];
	
	// Pie Set:
	
	private Color backg_color;
	
	private boolean show_border;
	private Color border_color;
	
	private boolean show_title;
	private String title;
	private int title_x;
	/**
	 * Also serves as the vertical space reserved above the pie, so it feeds into every pie_y
	 * calculation, not only the title baseline.
	 */
	private int title_y;
	private Color title_color;
	private Font title_font;
	
	private boolean show_legend;
	private boolean show_legend_on_right;
	private boolean show_legend_border;
	private boolean show_percents_on_legend;
	/**
	 * Side length of each legend color swatch in pixels, also added into legend widths.
	 */
	private int legend_padding;
	private int legend_distance;
	private int legend_row_cnt;
	private double legend_x;
	private double legend_y;
	private double legend_w;
	private double legend_h;
	private Color legend_color;
	private Font legend_font;
			
	private boolean show_pie;
	private boolean show_pie_values;
	private boolean show_pie_percents;
	private boolean show_pie_percents_off;
	
	private boolean show_ppo_line_indicator;
	
	/**
	 * Last size used for layout; paintComponent compares it with getSize() to detect a resize.
	 */
	private double screen_w;
	private double screen_h;
	
	private int pie_start_angle;
	/**
	 * End angle of a full turn from pie_start_angle, used to fill any gap left when rounded slice
	 * angles do not add up to 360.
	 */
	private int pie_start_angle_compl;
	/**
	 * Running angle cursor shared by drawPie and the label methods; each of them resets it to
	 * pie_start_angle before walking the slices.
	 */
	private int start_angle;
	private double pie_x;
	private double pie_y; 
	/**
	 * Ellipse height is radius / aspect_fudge, so the default 2.5 draws a pie 2.5 times wider than
	 * tall.
	 */
	private double aspect_fudge;
	private double depth;
	/**
	 * Passed to Arc2D as the full width of the pie's bounding box, not half of it.
	 */
	private double radius;
	
	private float transparency;
	
	/**
	 * Running sum of all slice values, kept current by addSlice and setSliceValue; each slice's
	 * angle and percent is its value divided by this sum.
	 */
	private double total_slice_values;
	private int slices_cnt;
	private double slice_value[];
	private Color slice_color[];
	private String slice_descr[];
	private Font slice_font;
		
	// Double Buffering
	
	private Image pie_image;
	
	/**
	 * Widest legend text in pixels as measured by the last computeDimensions run; drawLegend uses
	 * it to space columns.
	 */
	private int description_max_sz;
	
	public void setBackgroundColor(Color backg_color){
		this.backg_color = backg_color;
	}
	
	public void setBorderColor(Color border_color){
		this.border_color = border_color;
	}
	
	public void setBorderVisible(boolean show_border){
		this.show_border = show_border;
	}
	
	/**
	 * Overwrites title_y with 30 or 0, so a value set by setTitleY must be applied after this call
	 * to survive.
	 */
	public void setTitleVisible(boolean show_title){
		this.show_title = show_title;
		if (this.show_title)
			title_y = DEFAULT_TITLE_Y;
		else
			title_y = 0;
	}
		
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setTitleColor(Color title_color){
		this.title_color = title_color;
	}
		
	/**
	 * Fixed baseline x of the title; while the flag stays undefined drawTitle centres the title
	 * instead.
	 */
	public void setTitleX(int title_x){
		this.title_x = title_x;
		value_undefined[TITLE_X_UNDEFINED] = false;
	}
	
	public void resetTitleX(){
		value_undefined[TITLE_X_UNDEFINED] = true;
	}
	
	public void setTitleY(int title_y){
		this.title_y = title_y;
		value_undefined[TITLE_Y_UNDEFINED] = false;
	}
	
	public void resetTitleY(){
		value_undefined[TITLE_Y_UNDEFINED] = true;
	}

	
	public void setLegendVisible(boolean show_legend){
		this.show_legend = show_legend;
	}
	
	public boolean getLegendVisible(){
		return show_legend;
	}
	
	public void setLegendBorderVisible(boolean show_legend_border){
		this.show_legend_border = show_legend_border;
	}
	
	public void setLegendVisibleRight(boolean show_legend_on_right){
		this.show_legend_on_right = show_legend_on_right;
	}
		
	public boolean getLegendVisibleRight(){
		return show_legend_on_right;
	}
	
	public void setPercentOnLegendVisible(boolean show_percents_on_legend){
		this.show_percents_on_legend = show_percents_on_legend;
	}
	
	public void setLegendDistance(int legend_distance){
		this.legend_distance = legend_distance;
	}
	
	/**
	 * Number of rows per column in the bottom legend; computeDimensions lowers it to slices_cnt
	 * when there are fewer slices.
	 */
	public void setLegendRowCnt(int legend_row_cnt){
		this.legend_row_cnt = legend_row_cnt;
	}
	
	/**
	 * Like the other layout setters, takes effect only when computeDimensions next runs, i.e.
	 * after refresh() or a resize.
	 */
	public void setLegendX(double legend_x){
		this.legend_x = legend_x;
		value_undefined[LEGEND_X_UNDEFINED] = false;
	}
	
	public void resetLegendX(){
		value_undefined[LEGEND_X_UNDEFINED] = true;
	}
	
	public void setLegendY(double legend_y){
		this.legend_y = legend_y;
		value_undefined[LEGEND_Y_UNDEFINED] = false;
	}
	
	public void resetLegendY(){
		value_undefined[LEGEND_Y_UNDEFINED] = true;
	}
	
	public void setLegendColor(Color legend_color){
		this.legend_color = legend_color;
	}
	
	public void setPieVisible(boolean show_pie){
		this.show_pie = show_pie;
	}

	/**
	 * Alpha applied while drawing the pie layers only; 0.8 by default, and labels are drawn opaque
	 * afterwards.
	 */
	public void setTransparency(float transparency){
		this.transparency = transparency;
	}
	
	/**
	 * A fixed depth still gets replaced by radius / 8 whenever the fitting loop in
	 * computeDimensions has to shrink the radius.
	 */
	public void setDepth(double depth){
		this.depth = depth;
		value_undefined[DEPTH_UNDEFINED] = false;
	}
	
	public void resetDepth(){
		value_undefined[DEPTH_UNDEFINED] = true;
	}
		
	/**
	 * Fixed width of the pie's bounding box; the fitting loop may still reduce it by 2 pixels at a
	 * time if it does not fit the height.
	 */
	public void setRadius(double radius){
		this.radius = radius;
		value_undefined[RADIUS_UNDEFINED] = false;
	}
	
	public void resetRadius(){
		value_undefined[RADIUS_UNDEFINED] = true;
	}
	
	public void setPieX(double pie_x){
		this.pie_x = pie_x;
		value_undefined[PIE_X_UNDEFINED] = false;
	}
	
	public void resetPieX(){
		value_undefined[PIE_X_UNDEFINED] = true;
	}
	
	public void setPieY(double pie_y){
		this.pie_y = pie_y;
		value_undefined[PIE_Y_UNDEFINED] = false;
	}
	
	public void resetPieY(){
		value_undefined[PIE_Y_UNDEFINED] = true;
	}	
	
	/**
	 * Divisor turning width into ellipse height; it is used in layout and every arc.
	 */
	public void setFudgeAspect(double aspect_fudge){
		this.aspect_fudge = aspect_fudge;
	}
	
	/**
	 * Values and in-slice percents share the same label position, so turning one on turns the
	 * other off.
	 */
	public void setSliceValueVisible(boolean show_pie_values){
		this.show_pie_values = show_pie_values;
		if (show_pie_values)
			show_pie_percents = false; 
	}
	
	public void setSlicePercentVisible(boolean show_pie_percents){
		this.show_pie_percents = show_pie_percents;
		if (show_pie_percents)
			show_pie_values = false; 
	}
	
	/**
	 * Percents beside the slices use their own positions and can be shown together with in-slice
	 * labels.
	 */
	public void setOffSlicePercentVisible(boolean show_pie_percents_off){
		this.show_pie_percents_off = show_pie_percents_off;
	}
	
	public boolean getOffSlicePercentVisible(){
		return show_pie_percents_off;
	}
	
	public void setLineIndicatorVisible(boolean show_ppo_line_indicator){
		this.show_ppo_line_indicator = show_ppo_line_indicator;
	}
	
	/**
	 * Angles outside -180..180 are ignored and the previous start angle stays; accepted values
	 * also update the full-turn end angle.
	 */
	public void setStartAngle(int pie_start_angle){
		
		if(pie_start_angle>= -180 && pie_start_angle<=180){
			this.pie_start_angle = pie_start_angle;
			pie_start_angle_compl = 360 + this.pie_start_angle;
		}
		
	}
	
	public int getSlicesCount(){
		return slices_cnt;
	}
	
	/**
	 * Keeps total_slice_values consistent by subtracting the old value before adding the new one;
	 * positions at or beyond slices_cnt are ignored.
	 */
	public void setSliceValue(int pos, double val){
		if (pos < slices_cnt){
			total_slice_values -= slice_value[pos];
			slice_value[pos] = val;
			total_slice_values += val; 
		}	
	}
	
	public void addSlice(double val, String descr){
		addSlice(val, descr, null); // Default Color
	}
	
	/**
	 * Appends at index slices_cnt; a null color keeps the default color already stored in that
	 * slot by setDefaultSliceColors.
	 */
	public void addSlice(double val, String descr, Color c){
		if (slices_cnt < MAX_SLICES_COUNT){
			slice_value[slices_cnt] = val;
			slice_descr[slices_cnt] = descr;
			if (c != null)
				slice_color[slices_cnt] = c;		
			slices_cnt++;
			total_slice_values += val;
		}	
	}
	
	/**
	 * Reports the preferred size so layouts do not shrink the chart below the size given to the
	 * constructor.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	/**
	 * The Dimension becomes the preferred size and the initial screen_w/screen_h, so nothing is
	 * recomputed on first paint until layout runs once because inited starts false.
	 */
	public PieChart3D(Dimension d){
		
		super();
		
		setPreferredSize(d);
								
		inited = false;
		
		// Every layout value starts undefined, so computeDimensions derives them all until a
		// setter fixes one.
		value_undefined = new boolean[MAX_UNDEFINED];
		
		for (int i = 0; i < MAX_UNDEFINED; i++)
			value_undefined[i] = true;
		
		// Pie Set:
		
		backg_color = getBackground();
		
		show_border = false;
		border_color = getBackground(); 
		
		show_title = false;
		title_x = 0;
		title_y = 0;
		title = ""; // Default
		title_color = getForeground();
		title_font = getFont();
		
		show_legend = false;
		show_legend_on_right = false;
		show_percents_on_legend = false;
		show_legend_border = false;
		legend_padding = DEFAULT_LEGEND_PADDING;
		legend_distance = DEFAULT_LEGEND_DISTANCE;
		legend_row_cnt = DEFAULT_LEGEND_ROW_CNT;
		legend_x = 0;
		legend_y = 0;
		legend_w = 0;
		legend_h = 0;
		legend_color = getForeground();
		legend_font = getFont();
		  
		show_pie = true;
		show_pie_values = false;
		show_pie_percents = false;
		show_pie_percents_off = false;
		
		show_ppo_line_indicator = false;
		
		pie_x = 0;
		pie_y = 0;
		radius = 0;
		depth = 0;
		transparency = 0.8f;
		aspect_fudge = 2.5;
		
		pie_start_angle = START_ANGLE;
		pie_start_angle_compl = 360 + pie_start_angle;
		start_angle = pie_start_angle; 
		// Slice Set:
		
		slice_font = getFont();
		description_max_sz = 0;
		
		slices_cnt = 0;
		total_slice_values = 0;
		
		slice_value = new double[MAX_SLICES_COUNT];
		slice_color = new Color[MAX_SLICES_COUNT];	
		slice_descr = new String[MAX_SLICES_COUNT];

		// Fills all forty color slots up front, so every slice index always has a color even when
		// addSlice gets null.
		setDefaultSliceColors();
		setLayout(null);

		// Seeds the size cache with the preferred size; the first paint at a different real size
		// triggers a new buffer and layout.
		screen_w = (double) getPreferredSize().width;
		screen_h = (double) getPreferredSize().height;
		
	}
		
	/**
	 * Setters do not clear the cached layout themselves, so call this after changing layout
	 * options or slices to see the effect.
	 */
	public void refresh(){
		inited = false; // Recompute parameters
		repaint();
	}
	
	/**
	 * Everything is drawn into pie_image and copied to the screen in one drawImage call; nothing
	 * is drawn when show_pie is false.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		
		super.paintComponent(g);

	
		if (show_pie){

			Graphics2D g2 = (Graphics2D) g;
								
			// On resize the off-screen image is recreated at the new size and layout is
			// invalidated.
			if ((screen_w != (double)getSize().width) || ( screen_h != (double)getSize().height)){ // Only recreate the buffer and recompute on resize
			
				screen_w = (double)getSize().width;
				screen_h = (double)getSize().height;
		
				// Double Buffering	
				pie_image = createImage((int)screen_w, (int)screen_h);
	
				inited = false; // Recompute parameters
				
			}
		
			// Covers the first paint when the size already matched the preferred size and no
			// buffer exists yet.
			if (pie_image == null)
				pie_image = createImage((int)screen_w, (int)screen_h);
		
			if (backg_color == null) // Default Color
				backg_color = g2.getBackground();
		
			if (border_color == null) // Default Color
				border_color = g2.getBackground();
		
		
			// The image graphics is disposed in the finally block even if a drawing step throws.
			Graphics2D g2image = (Graphics2D) pie_image.getGraphics(); // Pie Image
			try {
		
			g2image.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
			if (backg_color != null){ // Fill Background
				g2image.setPaint(backg_color);
				g2image.fillRect(0, 0, (int)screen_w, (int)screen_h);
			}			
			
			if (show_border && border_color != null){ // Draw Border
				g2image.setColor(border_color);
				g2image.drawRect(0, 0, (int)screen_w - 1, (int)screen_h - 1);
			}		
						
			// Must run before any drawing step, since all of them read pie_x, pie_y, radius, depth
			// and legend positions it sets.
			computeDimensions(g2image);
		
			drawPie(g2image);
			
			if (show_pie_values)
				drawValuesOnSlices(g2image);
			
			if (show_pie_percents)
				drawPercentsOnSlices(g2image);
			
			if (show_pie_percents_off)
				drawPercentsBesideSlices(g2image);
			
			if (show_title)
				drawTitle(g2image);
			
			// Title and legend are drawn after the pie so they sit on top of it.
			if (show_legend)
				drawLegend(g2image);
			
			// Double Buffering
			g2.drawImage(pie_image, 0, 0, null);
			} finally {
				g2image.dispose();
			}
		
		}
	}	

	// Default Colors
	
	protected void setDefaultSliceColors(){
	
		// Slots 30 to 39 repeat the colors of slots 10 to 19.
		slice_color[0] = new Color(156,207,206);
		slice_color[1] = new Color(16,123,254);
		slice_color[2] = new Color(255,206,0);
		slice_color[3] = new Color(255,0,0);
		slice_color[4] = new Color(7,6,142);
		slice_color[5] = new Color(99,154,156);
		slice_color[6] = new Color(4,4,108);
		slice_color[7] = new Color(0,101,99);
		slice_color[8] = new Color(198,99,165);
		slice_color[9] = new Color(99,90,255);
		slice_color[10] = new Color(199,174,145);
		slice_color[11] = new Color(219,208,165);
		slice_color[12] = new Color(173,198,148);
		slice_color[13] = new Color(137,238,151);
		slice_color[14] = new Color(247,189,132);
		slice_color[15] = new Color(206,173,156);
		slice_color[16] = new Color(219,208,165);
		slice_color[17] = new Color(99,165,156);
		slice_color[18] = new Color(99,204,213);
		slice_color[19] = new Color(244,129,114);

		slice_color[20] = new Color(103,105,168);
		slice_color[21] = new Color(99,156,255);
		slice_color[22] = new Color(129,126,157);
		slice_color[23] = new Color(140,140,140);
		slice_color[24] = new Color(129,135,181);
		slice_color[25] = new Color(52,184,222);
		slice_color[26] = new Color(79,237,224);
		slice_color[27] = new Color(202,134,177);
		slice_color[28] = new Color(198,99,165);
		slice_color[29] = new Color(99,90,255);

		slice_color[30] = new Color(199,174,145);
		slice_color[31] = new Color(219,208,165);
		slice_color[32] = new Color(173,198,148);
		slice_color[33] = new Color(137,238,151);
		slice_color[34] = new Color(247,189,132);
		slice_color[35] = new Color(206,173,156);
		slice_color[36] = new Color(219,208,165);
		slice_color[37] = new Color(99,165,156);
		slice_color[38] = new Color(99,204,213);
		slice_color[39] = new Color(244,129,114);
	}
		
	/**
	 * Debug dump of the current layout values, useful after a paint has run computeDimensions.
	 */
	public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("\nScreen:");
			sb.append("\n screen_w: "+screen_w);
			sb.append("\n screen_h: "+screen_h);
			sb.append("\nTitle:");
			sb.append("\n title_x: "+title_x);
			sb.append("\n title_y: "+title_y);
			sb.append("\nPie:");
			sb.append("\n radius: "+radius);
			sb.append("\n depth: "+depth);
			sb.append("\n aspect_fudge: "+aspect_fudge);
			sb.append("\n pie_x: "+pie_x);
			sb.append("\n pie_y: "+pie_y);
			sb.append("\nLegend:");
			sb.append("\n legend_x: "+legend_x);
			sb.append("\n legend_y: "+legend_y);
			sb.append("\n legend_w: "+legend_w);
			sb.append("\n legend_h: "+legend_h);
			return sb.toString();
			
		 }
	
	// Lays out pie, legend and title; recomputed only after a resize or refresh()
	protected void computeDimensions(Graphics2D g2){
		
		// Returns at once while the cached layout is valid, keeping the text measuring below off
		// the normal repaint path.
		if (inited)
			return;
	

		if (!show_legend){
		
			// Without a legend the pie starts as wide as the component minus padding, e.g. 298 for
			// a 300 pixel width, and depth defaults to an eighth of that width.
			if (value_undefined[RADIUS_UNDEFINED]) radius = (int)(screen_w - DEFAULT_PIE_W_PADDING);
			if (value_undefined[DEPTH_UNDEFINED]) depth = (int) (radius / 8.0);
			
			// Shrinks the width by 2 until ellipse height plus depth plus title space fits; e.g.
			// on 300x100 with no title, 298 shrinks to 186 because 186/2.5 + 23 = 97.4 fits within
			// 98.
			while ((radius /  aspect_fudge) + depth + (double)title_y > (screen_h - DEFAULT_PIE_H_PADDING) ){ 
					radius -= 2; // Reduce Radius..  
					depth = (int)(radius / 8.0);
			}	
			
			// Centres the pie horizontally and centres its full height, top ellipse plus depth, in
			// the space below the title.
			if (value_undefined[PIE_X_UNDEFINED]) pie_x = (screen_w - radius) / 2.0;
			if (value_undefined[PIE_Y_UNDEFINED]) pie_y = (double)title_y + (screen_h - (radius /  aspect_fudge) - depth - (double)title_y) / 2.0;

		}else{

			// The widest text sets the right-hand legend width and the column spacing of the
			// bottom legend.
			int max_description_size = 0; // Widest legend text in pixels
			
			g2.setFont(slice_font);			
		
			int ii;			
			for (ii = 0; ii < slices_cnt; ii++){	
				int desc_sz;
				// With percents shown, width is measured against a fixed " (100.00%)" suffix as
				// the widest percent text any slice can get.
				if (show_percents_on_legend)
					desc_sz = g2.getFontMetrics().stringWidth(slice_descr[ii] + " (100.00%)");
				else					
					desc_sz = slice_descr[ii] == null ? 0 : g2.getFontMetrics().stringWidth(slice_descr[ii]);
				max_description_size = Math.max(desc_sz, max_description_size);
			}
			
			description_max_sz = max_description_size;
			
			// Clamps the rows per column so a few slices do not reserve empty legend rows; it
			// stays above zero only when there is at least one slice.
			if (legend_row_cnt > slices_cnt && slices_cnt > 0)
				legend_row_cnt = slices_cnt;
			
			if (!show_legend_on_right){
									
				if (value_undefined[LEGEND_X_UNDEFINED]) legend_x = 30;
				// Bottom legend: 20 pixels per row, so the default 3 rows give 60 pixels, placed
				// 10 pixels above the bottom edge; its width leaves a legend_x margin on both
				// sides.
				legend_h = (double)(legend_row_cnt * 20);
				legend_w = screen_w - 2.0 * legend_x;
				if (value_undefined[LEGEND_Y_UNDEFINED]) legend_y = screen_h - legend_h - 10.0;

				// Pie starts at two thirds of the width, and the fitting loop below also counts
				// the legend height.
				if (value_undefined[RADIUS_UNDEFINED]) radius = (int) (4.0 * screen_w / 6.0);
				if (value_undefined[DEPTH_UNDEFINED]) depth = (int)(radius / 8.0); // 8: Compress
			
				// Same shrink rule as without a legend, but legend_h is added to the height that
				// must fit.
				while ((radius /  aspect_fudge) + depth + (double)title_y + legend_h > (screen_h - DEFAULT_PIE_H_PADDING) ){ 
					radius -= 2; // Reduce Radius..  
					depth = (int)(radius / 8.0);
				}
			
				if (value_undefined[PIE_X_UNDEFINED]) pie_x = (screen_w - radius) / 2.0;			
				if (value_undefined[PIE_Y_UNDEFINED]) pie_y = (double)title_y + (screen_h - (radius /  aspect_fudge) - depth - (double)title_y - legend_h) / 2.0;
			}else{
				// Right legend: one 20 pixel row per slice, as wide as the widest text plus swatch
				// and a 10 pixel gap, centred vertically and kept 20 pixels from the right edge.
				legend_h = (double) (slices_cnt * 20);
				legend_w = description_max_sz + (double) legend_padding + 10.0;
			
				if (value_undefined[LEGEND_Y_UNDEFINED]) legend_y = (screen_h - legend_h) / 2.0;
				if (value_undefined[LEGEND_X_UNDEFINED]) legend_x = screen_w - legend_w - 20.0;
			
			
				// Pie starts at two thirds of the width left of the legend and a 30 pixel gap.
				if (value_undefined[RADIUS_UNDEFINED]) radius = (int) (4.0 * (screen_w - legend_w - 30.0) / 6.0);
				if (value_undefined[DEPTH_UNDEFINED]) depth = (int)(radius / 8.0); // 8: Compress per computed Dimension
				
				while ((radius /  aspect_fudge) + depth + (double)title_y> (screen_h - DEFAULT_PIE_H_PADDING) ){ 
					radius -= 2; // Reduce Radius..  
					depth = (int)(radius / 8.0);
				}
				
				// Centres the pie horizontally in the space left of the legend, not in the whole
				// component.
				if (value_undefined[PIE_X_UNDEFINED]) pie_x = (screen_w - legend_w - 20.0 - radius) / 2.0;			
				if (value_undefined[PIE_Y_UNDEFINED]) pie_y = (double)title_y + (screen_h - (radius /  aspect_fudge) - depth - (double)title_y) / 2.0;
			}	
		}
		
		inited = true;	
	}
	
	protected void drawPie(Graphics2D g2){
	
        // Antialiasing and the transparency composite stay on the graphics for all layers; the
        // composite is restored to opaque at the end.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                  transparency));
			
		int ii, jj;
		
		start_angle = pie_start_angle;

		// Bottom surface at full depth, slice by slice
		
		for (ii = 0; ii < slices_cnt; ii++){
			  g2.setPaint(slice_color[ii]);
			  // Each angle is rounded to whole degrees, e.g. seven equal slices get 51 each,
			  // ending at 177 instead of 180; the fill after this loop covers the remaining 3
			  // degrees in the last slice's paint.
			  int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
			  // Bottom layer, shifted down by the full depth, forms the lowest edge of the side
			  // walls.
			  g2.fill(new Arc2D.Double(pie_x, pie_y + depth , radius, (int)(radius /  aspect_fudge), start_angle, slice_angle, Arc2D.PIE));
			  start_angle += slice_angle;
		}
		
		// Missing Part 
		g2.fill(new Arc2D.Double(pie_x, pie_y + depth , radius, (int)(radius /  aspect_fudge), start_angle, pie_start_angle_compl - start_angle, Arc2D.PIE));					
		  	
		// Depth
		
		for (jj = (int)depth - 1; jj >= 1; jj--){

			// Each depth step redraws all slices one pixel higher, from depth-1 up to 1, so upper
			// rings overlay lower ones and build the side wall.
			start_angle = pie_start_angle;  // Restart to be superimposed to previous
			
			for (ii = 0; ii < slices_cnt; ii++){
				// Side walls use a darker shade of the slice color to read as shadow.
				g2.setPaint(slice_color[ii].darker());
				int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
				g2.draw(new Arc2D.Double(pie_x, pie_y + (double)jj, radius, (int)(radius /  aspect_fudge), start_angle, slice_angle, Arc2D.PIE));
				// A second outline one pixel inside fills gaps an outline of single-pixel width
				// would leave between rings.
				g2.draw(new Arc2D.Double(pie_x + 1.0, pie_y + (double)jj + 1.0 , radius - 2.0 , (int)((radius - 2.0) /  aspect_fudge), start_angle, slice_angle, Arc2D.PIE));		
				start_angle = start_angle + slice_angle;						
			}
			
			// Closes the rounding gap in this ring using the last slice's darker paint.
			g2.fill(new Arc2D.Double(pie_x, pie_y + (double)jj , radius, (int)(radius /  aspect_fudge), start_angle, pie_start_angle_compl - start_angle, Arc2D.PIE));					
	
		}

		// Top Pie
			
		start_angle = pie_start_angle;
		
		for (ii = 0; ii < slices_cnt; ii++){
		  g2.setPaint(slice_color[ii]);
		  int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
		  // Top surface drawn last at pie_y, covering the inner parts of the depth rings.
		  g2.fill(new Arc2D.Double(pie_x, pie_y, radius, (int)(radius /  aspect_fudge), start_angle, slice_angle, Arc2D.PIE));
		  start_angle += slice_angle;
		}

		// Missing Part
		g2.fill(new Arc2D.Double(pie_x, pie_y , radius, (int)(radius /  aspect_fudge), start_angle, pie_start_angle_compl - start_angle, Arc2D.PIE));					
		
		// Back to opaque so labels, title and legend drawn after this are not faded.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
		
		}

	protected void drawValuesOnSlices(Graphics2D g2){

			g2.setFont(slice_font);
		
			int ii;
			// start_angle is reset so the labels follow the same angles as drawPie.
			start_angle = pie_start_angle;
			for (ii = 0; ii < slices_cnt; ii++){

				g2.setPaint(Color.black);	

				int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
			  
            	// An arc spanning half the slice ends on the slice's middle angle, so its end
            	// point is the ellipse edge point at the slice centre; slice_angle / 2 is integer
            	// division.
            	Arc2D arc = new Arc2D.Double(pie_x, pie_y, radius, (int)(radius /  aspect_fudge), start_angle, slice_angle / 2, Arc2D.PIE);
		  
            	Point2D ept = arc.getEndPoint();
				
            	Point2D cpt = new Point2D.Double();
            	cpt.setLocation(arc.getCenterX(), arc.getCenterY());
            	
            	// Moves a third of the way from the edge toward the centre, then shifts left 10
            	// and down 7 to roughly centre the text; e.g. edge (200,100) and centre (150,100)
            	// give (173,107).
            	int xs = (int) (ept.getX() + (cpt.getX() - ept.getX()) / 3.0 - 10.0);
            	int ys = (int) (ept.getY() + (cpt.getY() - ept.getY()) / 3.0) + 7;
				
				// Values are printed truncated to whole numbers.
				g2.drawString(""+ (int)slice_value[ii], xs, ys);

				start_angle += slice_angle;

          }

	}
	
	protected void drawPercentsOnSlices(Graphics2D g2){
			// Same label placement as drawValuesOnSlices, with the value replaced by its share of
			// the total.
			start_angle = pie_start_angle;

			g2.setFont(slice_font);
		
			int ii;
			for (ii = 0; ii < slices_cnt; ii++){

				g2.setPaint(Color.black);	

				int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
			  
            	Arc2D arc = new Arc2D.Double(pie_x, pie_y, radius, (int)(radius /  aspect_fudge), start_angle, slice_angle / 2, Arc2D.PIE);
		  
            	Point2D ept = arc.getEndPoint();
				
            	Point2D cpt = new Point2D.Double();
            	cpt.setLocation(arc.getCenterX(), arc.getCenterY());
					
            	int xs = (int) (ept.getX() + (cpt.getX() - ept.getX()) / 3.0 - 10.0);
            	int ys = (int) (ept.getY() + (cpt.getY() - ept.getY()) / 3.0) + 7;
				
            	double value = (slice_value[ii] / total_slice_values) * 100.0;
            	// Up to two decimals with trailing zeros dropped, e.g. one third gives "33.33" and
            	// one half gives "50".
            	DecimalFormat f = new DecimalFormat("0.##");
            	
				g2.drawString(""+ f.format(value) + "%", xs, ys);

				start_angle += slice_angle;

          }

	}
	
	protected void drawPercentsBesideSlices(Graphics2D g2){
		// Places each percent outside the pie near the edge point at the slice's middle angle,
		// optionally joined to it by a line.
		start_angle = pie_start_angle;
		
		g2.setFont(slice_font);
	
		int ii;
		
		for (ii = 0; ii < slices_cnt; ii++){

			g2.setPaint(Color.black);	

			int slice_angle = (int)Math.round(360.0 * (slice_value[ii]/ total_slice_values));
		  
        	Arc2D arc = new Arc2D.Double(pie_x, pie_y, radius, (int)(radius /  aspect_fudge), start_angle, slice_angle / 2, Arc2D.PIE);
	  
        	Point2D ept = arc.getEndPoint();
			
        	Point2D cpt = new Point2D.Double();
        	cpt.setLocation(arc.getCenterX(), arc.getCenterY());
				
        	   	
        	double value = (slice_value[ii] / total_slice_values) * 100.0;
        	DecimalFormat f = new DecimalFormat("0.##");
        	
        	String val = ""+ f.format(value) + "%";
        	
        	// Horizontal and downward offset of the label from the edge point; line_out_distance
        	// is the upward offset used for slices above the centre.
        	double line_br_distance = 20.0;
        	double line_out_distance =  5.0;// Distance from Pie depth not relative to its (plane) radius
        	
        	double ept_x = ept.getX();
        	double ept_y = ept.getY();
        	double cpt_x = cpt.getX();
        	double cpt_y = cpt.getY();
        	
        	double x_ini;
        	double x_fin;
        	double y_ini;
        	double y_fin;
        	
        	// Right of centre the text starts 20 pixels right of the edge; left of centre it is
        	// shifted a further 40 pixels left so the text ends near the pie.
        	if(ept_x > cpt_x){
        		x_ini = ept_x + line_br_distance;
        		x_fin = x_ini;
        	}else{
        		x_ini = ept_x - line_br_distance;
        		x_fin = x_ini - 40.0;
        	}
        	
        	// Below the centre the label drops by 20 plus half the depth, clearing the side wall,
        	// with the baseline 10 pixels lower; above the centre it sits 5 pixels up.
        	if(ept_y > cpt_y){  	
        		y_ini = ept_y + line_br_distance + ( depth / 2.0 );
        		y_fin = y_ini + 10.0;
        	}else{
        		y_ini = ept_y - line_out_distance;
        		y_fin = y_ini;
        	}

        	// For lower slices the line ends half the depth below the edge point, on the side wall
        	// rather than the top surface.
        	if (show_ppo_line_indicator) {
        		if(ept_y > cpt_y){
        			g2.drawLine((int)x_ini, (int)y_ini, (int)ept_x, (int)(ept_y +  (depth / 2.0)));
        		}else{
        			g2.drawLine((int)x_ini, (int)y_ini, (int)ept_x, (int)ept_y);
        		}
        	}
        		
			
			// The cursor is still advanced after drawing, matching drawPie's angle sequence.
			g2.drawString(val, (int)x_fin, (int)y_fin);

			start_angle += slice_angle;

      }

		
	}
	
	/**
	 * Missing color or font fall back to the component's own, and the fallback is stored in the
	 * field.
	 */
	protected void drawTitle(Graphics2D g2){

		// Draw Title
		
		if (title_color == null) // Default Color
			title_color = getForeground();
	
		if (title_font == null) // Default Font
			title_font = getFont();
		
		g2.setFont(title_font);
		g2.setColor(title_color);		
		
		double title_start_x;
		
		// With no fixed x the title is centred using the measured width of the current title font.
		if (value_undefined[TITLE_X_UNDEFINED]){
			double text_w = g2.getFontMetrics().stringWidth(title);
			title_start_x = (screen_w / 2.0) - (text_w / 2.0);
		}else
			title_start_x = (double) title_x;				
		
		// title_y is the baseline, so the default 30 leaves room above the pie for the text.
		g2.drawString(title,(int)title_start_x, title_y);
	}

	protected void drawLegend(Graphics2D g2){
	  		
		int ii;
		
		int line_h = 20;
		
		int xx = 0; // Groups of columns/rows
		int yy = 0; // Groups of columns/rows
	
		g2.setFont(legend_font);
		
		if (!show_legend_on_right){		
			// Bottom legend: each column is as wide as the widest text plus swatch,
			// legend_distance and a 20 pixel line height.
			double group_per_row_w = description_max_sz + legend_padding + legend_distance + line_h;
					
			for (ii=0; ii < slices_cnt; ii++){
			
				if (slice_descr[ii] != null){ // Skip it if no description
				
					// Fill with Slice Color
				
					g2.setColor(slice_color[ii]);		
					// Swatch at column xx and row yy, with the text starting 20 pixels to its
					// right and its baseline 10 pixels lower.
					g2.fillRect((int)(legend_x + (double)xx * group_per_row_w), (int)(legend_y + (double)yy * (double)line_h), legend_padding, legend_padding);
					g2.setColor(Color.gray);
					g2.draw3DRect((int)(legend_x + (double)xx * group_per_row_w), (int)(legend_y + (double)yy * (double)line_h), legend_padding, legend_padding, true);
										
					// Draw Description
					
					g2.setColor(legend_color);
					
					String val = slice_descr[ii];
					if (show_percents_on_legend){
						double value = (slice_value[ii] / total_slice_values) * 100.0;
			        	DecimalFormat f = new DecimalFormat("0.##");
						// Appends the slice's share, e.g. "Sales" with one quarter becomes "Sales(
						// 25%)".
						val += '(' + " " + f.format(value) + "%" + ')';
					}
					
					g2.drawString(val, (int)(legend_x + (double)xx * group_per_row_w + 20.0), (int)(legend_y + (double)yy * (double)line_h + 10.0));
				
					// Starts a new column after every legend_row_cnt slices; with 3 rows slices 0
					// to 2 fill column 0 and slice 3 opens column 1. The test uses the slice
					// index, so slices skipped for a null description still count.
					if (ii % legend_row_cnt == (legend_row_cnt - 1)){ 
						xx++; // Move to another Group
						yy = 0;
					}else
						yy++;
				}
			}
		}else{
			for (ii=0; ii < slices_cnt; ii++){
			
				if (slice_descr[ii] != null){ // Skip it if no description
				
					// Fill with Slice Color
					g2.setColor(slice_color[ii]);		
					// Right legend: a single column, one 20 pixel row per described slice.
					g2.fillRect((int)legend_x, (int)(legend_y + (double)yy * (double)line_h), legend_padding, legend_padding);
					g2.setColor(Color.gray);
					g2.draw3DRect((int)legend_x, (int)(legend_y + (double)yy * (double)line_h), legend_padding, legend_padding, true);

					// Draw Description
					
					String val = slice_descr[ii];
			
					if (show_percents_on_legend){
						double value = (slice_value[ii] / total_slice_values) * 100.0;
			        	DecimalFormat f = new DecimalFormat("0.##");
						val += " (" + " " + f.format(value) + "%" + ')';
					}
					
					g2.setColor(legend_color);
					
					g2.drawString(val, (int)(legend_x + 20.0), (int)(legend_y + (double)yy * (double)line_h + 10.0));

					// Rows advance only for described slices, so skipped slices leave no gap here.
					yy++;
					
				}
			}
			
			// The border adds a 5 pixel margin around the legend box computed in
			// computeDimensions; it is drawn only for the right-hand legend.
			if (show_legend_border)
				g2.drawRect((int)legend_x - 5 , (int)legend_y - 5, (int)legend_w + 10, (int)legend_h + 5);
			
		}
				
	}
	
}
