/*
 * Keeps the application's font settings for four kinds of text window (editor, result, message,
 * preview) and applies them to Swing components and UIManager defaults. The private constructor
 * fills the committed arrays selectedFonts/selectFontSizes from per-platform defaults, then
 * overrides them with font names held by ResourceFileManager. init() hands out the single shared
 * instance. changePreferences() copies the committed fonts into the working arrays and shows the
 * preferences dialog, whose button and combo-box events in actionPerformed edit that working copy.
 * On OK it pushes the changes to every registered window, then commits and saves them.
 */
package com.ralrafen.dba.gui;

import com.ralrafen.dba.component.JTreeTable;
import com.ralrafen.sql.MtSQLValue;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class PreferencesDisplayer implements ActionListener {

	/**
	 * Sample text drawn in the dialog's preview pane each time a font is picked; its rows cover
	 * capitals, lower case, digits, punctuation and accented letters.
	 */
	private static String	sampleLines	= "ABCDEFGHIJKLMNOPQRSTUVWXYZ\n"
												+ "abcdefghijklmnopqrstuvwxyz\n"
												+ "    9 8 7 6 5 4 3 2 1 0   \n"
												+ "~ ! @ # $ % ^ & * ( ) _ + \n"
												+ "= - | } { ] [ \" : ? > < , \n"
												+ "¡ ¿ á é í ó ú ñ Ñ ü © ® ÷ ";

	/**
	 * The Font fields below are built from these sizes once at class initialization, while the
	 * reset methods copy the size fields themselves, so a later change to a size field reaches
	 * selectFontSizes but not the matching Font.
	 */
	static int				LINUX_DEFAULT_FONT_SIZE		= 12;
	static int				LINUX_TITLE_FONT_SIZE		= 12;
	static int				LINUX_SMALL_FONT_SIZE		= 12;
	static int				LINUX_EDITOR_FONT_SIZE		= 14;
	static int				LINUX_RESULT_FONT_SIZE		= 14;
	static int				LINUX_MESSAGE_FONT_SIZE		= 14;
	static int				LINUX_PREVIEW_FONT_SIZE		= 14;
	static Font				LINUX_DEFAULT_FONT			= new Font("Helvetica", Font.PLAIN, LINUX_DEFAULT_FONT_SIZE);
	static Font				LINUX_TITLE_FONT			= new Font("Helvetica", Font.PLAIN, LINUX_TITLE_FONT_SIZE);
	static Font				LINUX_SMALL_FONT			= new Font("Dialog", Font.PLAIN, LINUX_SMALL_FONT_SIZE);
	static Font				LINUX_EDITOR_FONT			= new Font("DialogInput", Font.PLAIN, LINUX_EDITOR_FONT_SIZE);
	static Font				LINUX_RESULT_FONT			= new Font("DialogInput", Font.PLAIN, LINUX_RESULT_FONT_SIZE);
	static Font				LINUX_MESSAGE_FONT			= new Font("DialogInput", Font.PLAIN, LINUX_MESSAGE_FONT_SIZE);
	static Font				LINUX_PREVIEW_FONT			= new Font("DialogInput", Font.PLAIN, LINUX_PREVIEW_FONT_SIZE);

	static int				MACOS_DEFAULT_FONT_SIZE		= 12;
	static int				MACOS_TITLE_FONT_SIZE		= 12;
	static int				MACOS_SMALL_FONT_SIZE		= 12;
	static int				MACOS_EDITOR_FONT_SIZE		= 12;
	static int				MACOS_RESULT_FONT_SIZE		= 12;
	static int				MACOS_MESSAGE_FONT_SIZE		= 12;
	static int				MACOS_PREVIEW_FONT_SIZE		= 12;
	static Font				MACOS_DEFAULT_FONT			= new Font("Lucida Grande", Font.PLAIN, MACOS_DEFAULT_FONT_SIZE);
	static Font				MACOS_TITLE_FONT			= new Font("Lucida Grande", Font.PLAIN, MACOS_TITLE_FONT_SIZE);
	static Font				MACOS_SMALL_FONT			= new Font("Lucida Grande", Font.PLAIN, MACOS_SMALL_FONT_SIZE);
	static Font				MACOS_EDITOR_FONT			= new Font("DialogInput", Font.PLAIN, MACOS_EDITOR_FONT_SIZE);
	static Font				MACOS_RESULT_FONT			= new Font("DialogInput", Font.PLAIN, MACOS_RESULT_FONT_SIZE);
	static Font				MACOS_MESSAGE_FONT			= new Font("DialogInput", Font.PLAIN, MACOS_MESSAGE_FONT_SIZE);
	static Font				MACOS_PREVIEW_FONT			= new Font("DialogInput", Font.PLAIN, MACOS_PREVIEW_FONT_SIZE);

	static int				WINDOWS_DEFAULT_FONT_SIZE	= 12;
	static int				WINDOWS_TITLE_FONT_SIZE		= 12;
	static int				WINDOWS_SMALL_FONT_SIZE		= 12;
	static int				WINDOWS_EDITOR_FONT_SIZE	= 14;
	static int				WINDOWS_RESULT_FONT_SIZE	= 12;
	static int				WINDOWS_MESSAGE_FONT_SIZE	= 14;
	static int				WINDOWS_PREVIEW_FONT_SIZE	= 12;
	static Font				WINDOWS_DEFAULT_FONT		= new Font("Segoe UI", Font.PLAIN, WINDOWS_DEFAULT_FONT_SIZE);
	static Font				WINDOWS_TITLE_FONT			= new Font("Segoe UI", Font.PLAIN, WINDOWS_TITLE_FONT_SIZE);
	static Font				WINDOWS_SMALL_FONT			= new Font("Segoe UI", Font.PLAIN, WINDOWS_SMALL_FONT_SIZE);
	static Font				WINDOWS_EDITOR_FONT			= new Font("DialogInput", Font.PLAIN, WINDOWS_EDITOR_FONT_SIZE);
	static Font				WINDOWS_RESULT_FONT			= new Font("DialogInput", Font.PLAIN, WINDOWS_RESULT_FONT_SIZE);
	static Font				WINDOWS_MESSAGE_FONT		= new Font("DialogInput", Font.PLAIN, WINDOWS_MESSAGE_FONT_SIZE);
	static Font				WINDOWS_PREVIEW_FONT		= new Font("DialogInput", Font.PLAIN, WINDOWS_PREVIEW_FONT_SIZE);

	static int				SOLARIS_DEFAULT_FONT_SIZE	= 12;
	static int				SOLARIS_TITLE_FONT_SIZE		= 12;
	static int				SOLARIS_SMALL_FONT_SIZE		= 12;
	static int				SOLARIS_EDITOR_FONT_SIZE	= 14;
	static int				SOLARIS_RESULT_FONT_SIZE	= 12;
	static int				SOLARIS_MESSAGE_FONT_SIZE	= 14;
	static int				SOLARIS_PREVIEW_FONT_SIZE	= 12;
	static Font				SOLARIS_DEFAULT_FONT		= new Font("times new roman", Font.PLAIN, SOLARIS_DEFAULT_FONT_SIZE);
	static Font				SOLARIS_TITLE_FONT			= new Font("times new roman", Font.PLAIN, SOLARIS_TITLE_FONT_SIZE);
	static Font				SOLARIS_SMALL_FONT			= new Font("times new roman", Font.PLAIN, SOLARIS_SMALL_FONT_SIZE);
	static Font				SOLARIS_EDITOR_FONT			= new Font("DialogInput", Font.PLAIN, SOLARIS_EDITOR_FONT_SIZE);
	static Font				SOLARIS_RESULT_FONT			= new Font("DialogInput", Font.PLAIN, SOLARIS_RESULT_FONT_SIZE);
	static Font				SOLARIS_MESSAGE_FONT		= new Font("DialogInput", Font.PLAIN, SOLARIS_MESSAGE_FONT_SIZE);
	static Font				SOLARIS_PREVIEW_FONT		= new Font("DialogInput", Font.PLAIN, SOLARIS_PREVIEW_FONT_SIZE);

	/**
	 * Indices into the four per-setting arrays; they must also equal the row positions in
	 * settings, because the settings combo box's selected index is used directly as one of them.
	 */
	final static int		SETTINGS_EDITOR				= 0;
	final static int		SETTINGS_RESULT				= 1;
	final static int		SETTINGS_MESSAGE			= 2;
	final static int		SETTINGS_PREVIEW			= 3;
	/**
	 * Serves both as the length of the per-setting arrays and as the "all settings" argument to
	 * the reset, load, save and setWorkingFonts helpers, which test each index against it.
	 */
	final static int		SETTINGS_MAX				= 4;

	static String			SETTINGS_EDITOR_NAME		= "Editor Window";
	static String			SETTINGS_RESULT_NAME		= "Result Window";
	static String			SETTINGS_MESSAGE_NAME		= "Message Window";
	static String			SETTINGS_PREVIEW_NAME		= "Preview Window";

	/**
	 * Order must match SETTINGS_EDITOR through SETTINGS_PREVIEW, since this array becomes the
	 * settings combo model and its selected index is taken as the setting index.
	 */
	static String[]			settings					= { SETTINGS_EDITOR_NAME,
																			SETTINGS_RESULT_NAME,
																			SETTINGS_MESSAGE_NAME,
																			SETTINGS_PREVIEW_NAME };

	/**
	 * Available font family names; it stays null until the dialog is first prepared, and
	 * initPreferencesDialog treats that null as the sign to build the combo models and add
	 * listeners.
	 */
	static String[]			fonts;

	/**
	 * Single shared instance made by init(); it is also the listener object added to the dialog
	 * controls.
	 */
	static PreferencesDisplayer	displayer;
	/**
	 * Fonts for general UIManager keys; they are set only when a platform reset runs with
	 * SETTINGS_MAX, which happens in the constructor.
	 */
	Font					defaultFont;
	Font					titleFont;
	Font					smallFont;
	/**
	 * Committed font and size per setting; these are what the register methods apply and what
	 * saveResourceFileFont stores.
	 */
	Font[]					selectedFonts;
	int[]					selectFontSizes;
	/**
	 * Dialog copy of the fonts and sizes; font picks change only this until OK, and propagation
	 * compares it with the committed arrays to find what changed.
	 */
	Font[]					workingFonts;
	int[]					workingFontSizes;
	/**
	 * Index of the setting shown in the dialog; updated from the settings combo and read by the
	 * font combo and the Defaults button.
	 */
	int						selectedSetting;
	SimpleAttributeSet		sampleTextPaneAttSet;
	/**
	 * Components registered per setting, to which fonts are pushed on propagation; a Vector keeps
	 * duplicates, and remove drops only the first match.
	 */
	Vector<JTextComponent>	editorWindows;
	Vector<JTable>			sqlResultTables;
	Vector<JTreeTable>		sqlResultTreeTables;
	Vector<JTextComponent>	resultWindows;
	Vector<JTextArea>		messageWindows;
	Vector<JTextPane>		previewWindows;
	/**
	 * Set true by the OK button handler and false by Cancel; changePreferences clears it before
	 * showing the dialog and reads it afterwards.
	 */
	boolean					preferencesOK;

	private PreferencesDisplayer() {
		selectedFonts = new Font[SETTINGS_MAX];
		selectFontSizes = new int[SETTINGS_MAX];
		workingFonts = new Font[SETTINGS_MAX];
		workingFontSizes = new int[SETTINGS_MAX];

		// Platform defaults must be set before loadResourceFileFont, because a stored name carries
		// no size and the default size in selectFontSizes is reused; if no platform flag is set,
		// sizes stay 0 and stored names are built at size 0.
		resetSelectedFonts(SETTINGS_MAX);
		loadResourceFileFont(SETTINGS_MAX);
		selectedSetting = SETTINGS_EDITOR;
		editorWindows = new Vector<JTextComponent>();
		sqlResultTables = new Vector<JTable>();
		sqlResultTreeTables = new Vector<JTreeTable>();
		resultWindows = new Vector<JTextComponent>();
		messageWindows = new Vector<JTextArea>();
		previewWindows = new Vector<JTextPane>();
	}

	/**
	 * Creates the shared instance on the first call and returns the same one afterwards; a failure
	 * in the macOS setup is logged and does not stop creation.
	 */
	public static PreferencesDisplayer init() {
		if (displayer == null) {
			displayer = new PreferencesDisplayer();
			try {
				// on mac os we invoke a one time platform specific init logic
				if (EnterpriseManagerFrame.isMacOS)
					LafAdapter.init();
			} catch (Exception e) {
				EMLogManager.logTrace(e, "localhost");
			}
			// Leaving the list null makes the next initPreferencesDialog build the combo models
			// and add listeners for this instance.
			fonts = null;
		}
		return displayer;
	}

	/**
	 * Only JButton and JComboBox sources are handled; events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source;

		source = event.getSource();
		if (source instanceof JButton)
			actionPerformedFromButton(source);
		else if (source instanceof JComboBox)
			actionPerformedFromComboBox(source);
	}

	/**
	 * OK and Cancel differ only in the flag; both hide the dialog, and changePreferences decides
	 * afterwards what to keep.
	 */
	void actionPerformedFromButton(Object source) {
		if (source == EnterpriseManagerFrame.prefsOKButton) {
			preferencesOK = true;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.preferencesDialog);
		} else if (source == EnterpriseManagerFrame.prefsCancelButton) {
			preferencesOK = false;
			ResourceFileManager.rcManager.hideWindow(EnterpriseManagerFrame.preferencesDialog);
		} else if (source == EnterpriseManagerFrame.prefsDefaultsButton) {
			// Defaults writes the committed slot and clears the stored name at once, then copies
			// only that slot into the working arrays, so a later Cancel does not undo it while the
			// other three slots keep their working edits.
			resetSelectedFonts(selectedSetting);
			resetResourceFileFont(selectedSetting);
			setWorkingFonts(selectedSetting);
			// true skips the change test and applies the restored font of the setting just reset
			// to its registered windows; the other settings keep their committed fonts.
			if (selectedSetting == SETTINGS_EDITOR)
				propagateEditorFontChanges(true);
			else if (selectedSetting == SETTINGS_RESULT)
				propagateResultFontChanges(true);
			else if (selectedSetting == SETTINGS_MESSAGE)
				propagateMessageFontChanges(true);
			else if (selectedSetting == SETTINGS_PREVIEW)
				propagatePreviewFontChanges(true);
			// JComboBox fires an action event even when the same index is selected again, so this
			// runs the settings branch below, which reselects the font name and redraws the
			// sample.
			EnterpriseManagerFrame.prefsSettingsComboBox.setSelectedIndex(selectedSetting);
		}
	}

	/**
	 * Returns a family-style name for a font, or null for a null font. When the face name contains
	 * a dot, as a logical face such as DialogInput.plain does, the part before the first dot
	 * (DialogInput) is used; otherwise the name the font was created with is returned.
	 */
	private String parseFontName(Font font) {
		String fontName = null;
		if (font != null) {
			String[] parts = font.getFontName().split("\\.");
			fontName = font.getName();

			// the font name is normalized
			if (parts.length > 1)
				fontName = parts[0];
		}
		return fontName;
	}

	/**
	 * Works as a two-step chain: choosing a setting selects that setting's working font name in
	 * the font list, and that selection fires this method again through the font branch, which
	 * redraws the sample and stores the working font.
	 */
	void actionPerformedFromComboBox(Object source) {
		if (source == EnterpriseManagerFrame.prefsSettingsComboBox) {
			selectedSetting = EnterpriseManagerFrame.prefsSettingsComboBox.getSelectedIndex();
			String name = parseFontName(getWorkingFont(selectedSetting));

			EnterpriseManagerFrame.prefsFontsComboBox.setSelectedItem(name);
		} else if (source == EnterpriseManagerFrame.prefsFontsComboBox) {
			String fontName;

			fontName = (String) EnterpriseManagerFrame.prefsFontsComboBox.getSelectedItem();
			Font font = null;
			if (fontName != null)
				font = new Font(fontName, Font.PLAIN, getWorkingFontSize(selectedSetting));
			// The sample is rebuilt each time: emptied, given the centered paragraph attributes
			// with the new family and size, then refilled with the sample lines.
			EnterpriseManagerFrame.prefsSampleTextPane.setText("");
			if (fontName != null) {
				StyleConstants.setFontFamily(sampleTextPaneAttSet, fontName);
				StyleConstants.setFontSize(sampleTextPaneAttSet, getWorkingFontSize(selectedSetting));
			}
			EnterpriseManagerFrame.prefsSampleTextPane.setParagraphAttributes(sampleTextPaneAttSet, true);
			EnterpriseManagerFrame.prefsSampleTextPane.setText(sampleLines);
			// Only the working slot changes; selectedFonts and the registered windows stay as they
			// are until OK.
			if (font != null)
				setWorkingFont(selectedSetting, font);
		}
	}
	
	/**
	 * With SETTINGS_MAX every slot and the three general fonts are set; with one setting index
	 * only that slot is reset; any other value changes nothing. The Solaris, Linux and macOS
	 * versions below follow the same rule with their own constants.
	 */
	private void resetSelectedFontsWindows(int fontIndex) {
		// this is done during initialization phase
		// since each set of fonts has a separate title/small settings
		// we set them as well
		if (fontIndex == SETTINGS_MAX) {
			defaultFont = WINDOWS_DEFAULT_FONT;
			titleFont = WINDOWS_TITLE_FONT;
			smallFont = WINDOWS_SMALL_FONT;
		}			

		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			selectedFonts[SETTINGS_EDITOR] = WINDOWS_EDITOR_FONT;
			selectFontSizes[SETTINGS_EDITOR] = WINDOWS_EDITOR_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			selectedFonts[SETTINGS_RESULT] = WINDOWS_RESULT_FONT;
			selectFontSizes[SETTINGS_RESULT] = WINDOWS_RESULT_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			selectedFonts[SETTINGS_MESSAGE] = WINDOWS_MESSAGE_FONT;
			selectFontSizes[SETTINGS_MESSAGE] = WINDOWS_MESSAGE_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			selectedFonts[SETTINGS_PREVIEW] = WINDOWS_PREVIEW_FONT;
			selectFontSizes[SETTINGS_PREVIEW] = WINDOWS_PREVIEW_FONT_SIZE;
		}
	}

	private void resetSelectedFontsSolaris(int fontIndex) {
		// this is done during initialization phase
		// since each set of fonts has a separate title/small settings
		// we set them as well
		if (fontIndex == SETTINGS_MAX) {
			defaultFont = SOLARIS_DEFAULT_FONT;
			titleFont = SOLARIS_TITLE_FONT;
			smallFont = SOLARIS_SMALL_FONT;
		}			

		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			selectedFonts[SETTINGS_EDITOR] = SOLARIS_EDITOR_FONT;
			selectFontSizes[SETTINGS_EDITOR] = SOLARIS_EDITOR_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			selectedFonts[SETTINGS_RESULT] = SOLARIS_RESULT_FONT;
			selectFontSizes[SETTINGS_RESULT] = SOLARIS_RESULT_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			selectedFonts[SETTINGS_MESSAGE] = SOLARIS_MESSAGE_FONT;
			selectFontSizes[SETTINGS_MESSAGE] = SOLARIS_MESSAGE_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			selectedFonts[SETTINGS_PREVIEW] = SOLARIS_PREVIEW_FONT;
			selectFontSizes[SETTINGS_PREVIEW] = SOLARIS_PREVIEW_FONT_SIZE;
		}
	}

	private void resetSelectedFontsLinux(int fontIndex) {
		// this is done during initialization phase
		// since each set of fonts has a separate title/small settings
		// we set them as well
		if (fontIndex == SETTINGS_MAX) {
			defaultFont = LINUX_DEFAULT_FONT;
			titleFont = LINUX_TITLE_FONT;
			smallFont = LINUX_SMALL_FONT;
		}			

		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			selectedFonts[SETTINGS_EDITOR] = LINUX_EDITOR_FONT;
			selectFontSizes[SETTINGS_EDITOR] = LINUX_EDITOR_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			selectedFonts[SETTINGS_RESULT] = LINUX_RESULT_FONT;
			selectFontSizes[SETTINGS_RESULT] = LINUX_RESULT_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			selectedFonts[SETTINGS_MESSAGE] = LINUX_MESSAGE_FONT;
			selectFontSizes[SETTINGS_MESSAGE] = LINUX_MESSAGE_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			selectedFonts[SETTINGS_PREVIEW] = LINUX_PREVIEW_FONT;
			selectFontSizes[SETTINGS_PREVIEW] = LINUX_PREVIEW_FONT_SIZE;
		}
	}

	private void resetSelectedFontsMacOS(int fontIndex) {
		// this is done during initialization phase
		// since each set of fonts has a separate title/small settings
		// we set them as well
		if (fontIndex == SETTINGS_MAX) {
			defaultFont = MACOS_DEFAULT_FONT;
			titleFont = MACOS_TITLE_FONT;
			smallFont = MACOS_SMALL_FONT;
		}			

		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			selectedFonts[SETTINGS_EDITOR] = MACOS_EDITOR_FONT;
			selectFontSizes[SETTINGS_EDITOR] = MACOS_EDITOR_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			selectedFonts[SETTINGS_RESULT] = MACOS_RESULT_FONT;
			selectFontSizes[SETTINGS_RESULT] = MACOS_RESULT_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			selectedFonts[SETTINGS_MESSAGE] = MACOS_MESSAGE_FONT;
			selectFontSizes[SETTINGS_MESSAGE] = MACOS_MESSAGE_FONT_SIZE;
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			selectedFonts[SETTINGS_PREVIEW] = MACOS_PREVIEW_FONT;
			selectFontSizes[SETTINGS_PREVIEW] = MACOS_PREVIEW_FONT_SIZE;
		}
	}

	/**
	 * Picks the platform defaults by the first true flag in the order Windows, SunOS, Linux,
	 * macOS; when none is true, nothing is reset.
	 */
	@SuppressWarnings("boxing")
	private void resetSelectedFonts(int fontIndex) {
		if (EnterpriseManagerFrame.isWindows)
			resetSelectedFontsWindows(fontIndex);
		else if (EnterpriseManagerFrame.isSunOS)
			resetSelectedFontsSolaris(fontIndex);
		else if (EnterpriseManagerFrame.isLinux)
			resetSelectedFontsLinux(fontIndex);
		else if (EnterpriseManagerFrame.isMacOS)
			resetSelectedFontsMacOS(fontIndex);
	}

	/**
	 * Returns the platform default Font for one setting index, or null for SETTINGS_MAX or any
	 * other value; the three versions below do the same with their own constants.
	 */
	private Font getDefaultFontWindows(int fontIndex) {
		Font defaultFont = null;

		if (fontIndex == SETTINGS_EDITOR)
			defaultFont = WINDOWS_EDITOR_FONT;

		if (fontIndex == SETTINGS_RESULT)
			defaultFont = WINDOWS_RESULT_FONT;

		if (fontIndex == SETTINGS_MESSAGE)
			defaultFont = WINDOWS_MESSAGE_FONT;

		if (fontIndex == SETTINGS_PREVIEW)
			defaultFont = WINDOWS_PREVIEW_FONT;

		return defaultFont;
	}

	private Font getDefaultFontSolaris(int fontIndex) {
		Font defaultFont = null;

		if (fontIndex == SETTINGS_EDITOR)
			defaultFont = SOLARIS_EDITOR_FONT;

		if (fontIndex == SETTINGS_RESULT)
			defaultFont = SOLARIS_RESULT_FONT;

		if (fontIndex == SETTINGS_MESSAGE)
			defaultFont = SOLARIS_MESSAGE_FONT;

		if (fontIndex == SETTINGS_PREVIEW)
			defaultFont = SOLARIS_PREVIEW_FONT;

		return defaultFont;
	}

	private Font getDefaultFontLinux(int fontIndex) {
		Font defaultFont = null;

		if (fontIndex == SETTINGS_EDITOR)
			defaultFont = LINUX_EDITOR_FONT;

		if (fontIndex == SETTINGS_RESULT)
			defaultFont = LINUX_RESULT_FONT;

		if (fontIndex == SETTINGS_MESSAGE)
			defaultFont = LINUX_MESSAGE_FONT;

		if (fontIndex == SETTINGS_PREVIEW)
			defaultFont = LINUX_PREVIEW_FONT;

		return defaultFont;
	}

	private Font getDefaultFontMacOS(int fontIndex) {
		Font defaultFont = null;

		if (fontIndex == SETTINGS_EDITOR)
			defaultFont = MACOS_EDITOR_FONT;

		if (fontIndex == SETTINGS_RESULT)
			defaultFont = MACOS_RESULT_FONT;

		if (fontIndex == SETTINGS_MESSAGE)
			defaultFont = MACOS_MESSAGE_FONT;

		if (fontIndex == SETTINGS_PREVIEW)
			defaultFont = MACOS_PREVIEW_FONT;

		return defaultFont;
	}

	/**
	 * Uses the same platform order as resetSelectedFonts and returns null when no flag is set.
	 */
	@SuppressWarnings("boxing")
	private Font getDefaultFont(int fontIndex) {
		Font defaultFont = null;
		if (EnterpriseManagerFrame.isWindows)
			defaultFont = getDefaultFontWindows(fontIndex);
		else if (EnterpriseManagerFrame.isSunOS)
			defaultFont = getDefaultFontSolaris(fontIndex);
		else if (EnterpriseManagerFrame.isLinux)
			defaultFont = getDefaultFontLinux(fontIndex);
		else if (EnterpriseManagerFrame.isMacOS)
			defaultFont = getDefaultFontMacOS(fontIndex);

		return defaultFont;
	}

	/**
	 * Replaces a slot's font with its stored family name when one is present, keeping the slot's
	 * current size; a null name leaves the platform default in place.
	 */
	private void loadResourceFileFont(int fontIndex) {
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			String fontName = ResourceFileManager.rcManager.getEditorFontName();
			if (fontName != null)
				selectedFonts[SETTINGS_EDITOR] = new Font(fontName, Font.PLAIN, selectFontSizes[SETTINGS_EDITOR]);
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			String fontName = ResourceFileManager.rcManager.getResultFontName();
			if (fontName != null)
				selectedFonts[SETTINGS_RESULT] = new Font(fontName, Font.PLAIN, selectFontSizes[SETTINGS_RESULT]);
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			String fontName = ResourceFileManager.rcManager.getMessageFontName();
			if (fontName != null)
				selectedFonts[SETTINGS_MESSAGE] = new Font(fontName, Font.PLAIN, selectFontSizes[SETTINGS_MESSAGE]);
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			String fontName = ResourceFileManager.rcManager.getPreviewFontName();
			if (fontName != null)
				selectedFonts[SETTINGS_PREVIEW] = new Font(fontName, Font.PLAIN, selectFontSizes[SETTINGS_PREVIEW]);
		}
	}

	/**
	 * Stores a setting's committed family name only when it differs from the platform default; a
	 * name equal to the default clears the stored entry instead, so that setting follows the
	 * platform default when the fonts are next loaded. Sizes are never stored.
	 */
	private void saveResourceFileFont(int fontIndex) {
		Collator localeCollator = Collator.getInstance();
		String fontName;

		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR) {
			fontName = parseFontName(selectedFonts[SETTINGS_EDITOR]);
			// Collator.equals compares using the default locale's collation rules; for example,
			// DialogInput chosen for the editor on Windows matches the default and the stored
			// entry is cleared.
			if (!localeCollator.equals(fontName, parseFontName(getDefaultFont(SETTINGS_EDITOR))))
				ResourceFileManager.rcManager.setEditorFontName(fontName);
			else
				resetResourceFileFont(SETTINGS_EDITOR);

		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT) {
			fontName = parseFontName(selectedFonts[SETTINGS_RESULT]);
			if (!localeCollator.equals(fontName, parseFontName(getDefaultFont(SETTINGS_RESULT))))
				ResourceFileManager.rcManager.setResultFontName(fontName);
			else
				resetResourceFileFont(SETTINGS_RESULT);
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE) {
			fontName = parseFontName(selectedFonts[SETTINGS_MESSAGE]);
			if (!localeCollator.equals(fontName, parseFontName(getDefaultFont(SETTINGS_MESSAGE))))
				ResourceFileManager.rcManager.setMessageFontName(fontName);
			else
				resetResourceFileFont(SETTINGS_MESSAGE);
		}
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW) {
			fontName = parseFontName(selectedFonts[SETTINGS_PREVIEW]);
			if (!localeCollator.equals(fontName, parseFontName(getDefaultFont(SETTINGS_PREVIEW))))
				ResourceFileManager.rcManager.setPreviewFontName(fontName);
			else
				resetResourceFileFont(SETTINGS_PREVIEW);
		}
	}

	/**
	 * Sends null as the stored name for the given setting; SETTINGS_MAX clears all four.
	 */
	private void resetResourceFileFont(int fontIndex) {
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_EDITOR)
			ResourceFileManager.rcManager.setEditorFontName(null);
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_RESULT)
			ResourceFileManager.rcManager.setResultFontName(null);
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_MESSAGE)
			ResourceFileManager.rcManager.setMessageFontName(null);
		if (fontIndex == SETTINGS_MAX || fontIndex == SETTINGS_PREVIEW)
			ResourceFileManager.rcManager.setPreviewFontName(null);
	}

	/**
	 * A size of 0 is left when no platform reset filled the sizes; 12 is then used so the sample
	 * and newly built fonts get a visible size.
	 */
	private int getWorkingFontSize(int fontIndex) {
		int fontSize = workingFontSizes[fontIndex];
		if (fontSize == 0)
			fontSize = 12;
		return fontSize;
	}

	private Font getWorkingFont(int fontIndex) {
		return workingFonts[fontIndex];
	}

	private void setWorkingFont(int fontIndex, Font font) {
		workingFonts[fontIndex] = font;
	}

	/**
	 * SETTINGS_MAX copies every slot; any other value copies just that slot and must be a valid
	 * index or the array access throws.
	 */
	private void setWorkingFonts(int fontIndex) {
		if (fontIndex == SETTINGS_MAX) {
			for (int i = 0; i < SETTINGS_MAX; i++) {
				workingFonts[i] = selectedFonts[i];
				workingFontSizes[i] = selectFontSizes[i];
			}
		} else {
			workingFonts[fontIndex] = selectedFonts[fontIndex];
			workingFontSizes[fontIndex] = selectFontSizes[fontIndex];
		}
	}

	/**
	 * Commits every working slot; changePreferences must propagate before this, since propagation
	 * finds changes by comparing the two arrays.
	 */
	private void saveSelectedFonts() {
		for (int i = 0; i < SETTINGS_MAX; i++) {
			selectedFonts[i] = workingFonts[i];
			selectFontSizes[i] = workingFontSizes[i];
		}
	}

	/**
	 * Called each time the dialog opens. The one-time part, guarded by fonts being null, builds
	 * the combo models, the centered attribute set and the listener wiring; repeating it would add
	 * the listener again and each event would be handled twice.
	 */
	private void initPreferencesDialog() {

		if (fonts == null) {
			fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

			EnterpriseManagerFrame.prefsFontsComboBox.setModel(new DefaultComboBoxModel<String>(fonts));
			EnterpriseManagerFrame.prefsSettingsComboBox.setModel(new DefaultComboBoxModel<String>(settings));

			sampleTextPaneAttSet = new SimpleAttributeSet();
			StyleConstants.setAlignment(sampleTextPaneAttSet, StyleConstants.ALIGN_CENTER);
			EnterpriseManagerFrame.prefsSampleTextPane.setParagraphAttributes(sampleTextPaneAttSet, true);

			EnterpriseManagerFrame.prefsDefaultsButton.addActionListener(displayer);
			EnterpriseManagerFrame.prefsOKButton.addActionListener(displayer);
			EnterpriseManagerFrame.prefsCancelButton.addActionListener(displayer);

			EnterpriseManagerFrame.prefsSettingsComboBox.addActionListener(displayer);
			EnterpriseManagerFrame.prefsFontsComboBox.addActionListener(displayer);
		}

		// Working fonts are refreshed before the setting index is selected, because the resulting
		// combo event reads them to pick the font name and draw the sample; edits left over from a
		// cancelled session are dropped here.
		setWorkingFonts(SETTINGS_MAX);
		selectedSetting = SETTINGS_EDITOR;
		EnterpriseManagerFrame.prefsSettingsComboBox.setSelectedIndex(selectedSetting);
		EnterpriseManagerFrame.preferencesDialog.pack();
	}

	/**
	 * Runs one preferences session; preferencesOK is read as soon as showWindow returns, so it
	 * reflects whether the OK handler ran by then.
	 */
	public void changePreferences() {
		preferencesOK = false;
		initPreferencesDialog();
		ResourceFileManager.rcManager.showWindow(EnterpriseManagerFrame.preferencesDialog,
				ResourceFileManager.windowLocation.RELATIVE);
		if (preferencesOK) {
			// Order matters: propagation compares committed with working fonts, so it must run
			// before saveSelectedFonts makes them equal, and saving to the resource file reads the
			// committed arrays, so it runs last.
			propagateFontChanges(false);
			saveSelectedFonts();
			saveResourceFileFont(SETTINGS_MAX);
		}
	}

	/**
	 * Returns the title font set by the platform reset, or null if no platform flag matched.
	 */
	public Font getUnicodeBasedFont() {
		return titleFont;
	}

	private Font getEditorWindowFont() {
		return selectedFonts[SETTINGS_EDITOR];
	}

	public Font getResultWindowFont() {
		return selectedFonts[SETTINGS_RESULT];
	}

	private Font getMessageWindowFont() {
		return selectedFonts[SETTINGS_MESSAGE];
	}

	private Font getPreviewWindowFont() {
		return selectedFonts[SETTINGS_PREVIEW];
	}

	/**
	 * Puts fonts into the UIManager defaults, which Swing reads when a component's UI is
	 * installed, so components created before this call keep their fonts. Each key is skipped when
	 * its font is null, leaving the look-and-feel value.
	 */
	private void setUIFonts() {
		Font resultWindowFont = selectedFonts[SETTINGS_RESULT];
		Font editorWindowFont = selectedFonts[SETTINGS_EDITOR];

		if (null != smallFont) {
			UIManager.put("Tree.font", smallFont);
		}
		if (null != smallFont) {
			UIManager.put("Table.font", smallFont);
		}
		if (null != smallFont) {
			UIManager.put("Menu.font", smallFont);
		}
		if (null != smallFont) {
			UIManager.put("MenuItem.font", smallFont);
		}
		if (null != smallFont) {
			UIManager.put("CheckBoxMenuItem.font", smallFont);
		}
		if (null != smallFont) {
			UIManager.put("ToolTip.font", smallFont);
		}
		
		if (null != defaultFont) {
			UIManager.put("MenuBar.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("PopupMenu.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("MenuItem.acceleratorFont", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("CheckBoxMenuItem.acceleratorFont", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ScrollPane.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("TitledBorder.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ComboBox.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("InternalFrameTitlePane.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ToolBar.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("RadioButton.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("DesktopIcon.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("Panel.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("OptionPane.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("InternalFrame.titleFont", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("TabbedPane.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ColorChooser.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ProgressBar.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("CheckBox.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("Button.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("ToggleButton.font", defaultFont);
		}
		if (null != defaultFont) {
			UIManager.put("PasswordField.font", defaultFont);
		}

		if (null != titleFont) {
			UIManager.put("List.font", titleFont);
		}
		if (null != titleFont) {
			UIManager.put("TableHeader.font", titleFont);
		}
		if (null != titleFont) {
			// TitledBorder.font was also set from defaultFont above; this later put wins whenever
			// titleFont is non-null.
			UIManager.put("TitledBorder.font", titleFont);
		}

		// Text field, editor pane and text pane defaults follow the committed editor font, not a
		// working one.
		if (null != editorWindowFont) {
			UIManager.put("EditorPane.font", editorWindowFont);
		}
		if (null != editorWindowFont) {
			UIManager.put("TextField.font", editorWindowFont);
		}
		if (null != editorWindowFont) {
			UIManager.put("TextPane.font", editorWindowFont);
		}
	}

	/**
	 * Fixed colors for the selection, tooltip, titled border and tree keys; they depend on neither
	 * the platform nor the preferences.
	 */
	private void setUIColors() {

		UIManager.put("Menu.selectionBackground", Color.gray);
		UIManager.put("CheckBoxMenuItem.selectionBackground", Color.gray);

		//
		// Tooltips
		//
		UIManager.put("ToolTip.background", new Color(0xff, 0xff, 220));

		//
		// TitledBorders
		//
		UIManager.put("TitledBorder.titleColor", Color.black);

		//
		// Tree
		//

		UIManager.put("Tree.selectionBackground", Color.lightGray);
		UIManager.put("Tree.selectionBorderColor", Color.gray);
		UIManager.put("Tree.hash", Color.lightGray);

		//
		// MenuItem
		//
		UIManager.put("MenuItem.selectionBackground", Color.gray);

	}

	/**
	 * File chooser and file view icons are replaced on every platform except macOS; the tree icons
	 * are set on all of them.
	 */
	private void setUIIcons() {

		if (!EnterpriseManagerFrame.isMacOS) {
			UIManager.put("FileChooser.detailsViewIcon", EMUiResources.getFmDetailsIcon());
			UIManager.put("FileChooser.listViewIcon", EMUiResources.getFmListIcon());
			UIManager.put("FileChooser.newFolderIcon", EMUiResources.getFmNewFolderIcon());
			UIManager.put("FileChooser.upFolderIcon", EMUiResources.getFmUpFolderIcon());

			UIManager.put("FileChooser.homeFolderIcon", EMUiResources.getFmHomeIcon());
			UIManager.put("FileView.directoryIcon", EMUiResources.getFmFolderIcon());
			UIManager.put("FileView.computerIcon", EMUiResources.getFmHostIcon());
			UIManager.put("FileView.floppyDriveIcon", EMUiResources.getFmFloppyIcon());
			UIManager.put("FileView.hardDriveIcon", EMUiResources.getFmDiskIcon());
		}

		//
		// Tree
		//

		UIManager.put("Tree.collapsedIcon", EMUiResources.getNodeCollapsedIcon());
		UIManager.put("Tree.expandedIcon", EMUiResources.getNodeExpandedIcon());

	}

	/**
	 * Sets icons, colors and fonts in UIManager; the fonts come from the committed state, so call
	 * this after the instance has been made through init().
	 */
	public void setUIPreferences() {
		setUIIcons();
		setUIColors();
		setUIFonts();
	}

	private void setUILabelColors() {
		UIManager.put("Label.foreground", Color.black);
	}

	private void setUILabelFonts() {
		if (null != defaultFont) {
			UIManager.put("Label.font", defaultFont);
		}
	}

	/**
	 * Label settings are kept apart from setUIPreferences; Label.font follows defaultFont and is
	 * left unchanged when that font is null.
	 */
	public void setUILabelPreferences() {
		setUILabelColors();
		setUILabelFonts();
	}

	/**
	 * Each register method here records the component and gives it the current committed font at
	 * once; a null font leaves the component's own font.
	 */
	public void registerEditorWindow(JTextComponent component) {
		editorWindows.add(component);
		changeEditorWindowFont(component, getEditorWindowFont());
	}

	public void registerMessageWindow(JTextArea component) {
		messageWindows.add(component);
		changeMessageWindowFont(component, getMessageWindowFont());
	}

	public void registerPreviewWindow(JTextPane component) {
		previewWindows.add(component);
		changePreviewWindowFont(component, getPreviewWindowFont());
	}

	public void registerResultWindow(JTextComponent component) {
		resultWindows.add(component);
		changeResultWindowFont(component, getResultWindowFont());
	}

	/**
	 * Result text windows, tables and tree tables can be unregistered; editor, message and preview
	 * windows stay in their lists once added.
	 */
	public void unregisterResultWindow(JTextComponent component) {
		resultWindows.remove(component);
	}

	/**
	 * Unlike the other register methods, this only records the table; its cell font changes on the
	 * next result propagation.
	 */
	public void registerResultTable(JTable table) {
		sqlResultTables.add(table);
	}

	public void unregisterResultTable(JTable table) {
		sqlResultTables.remove(table);
	}

	public void registerResultTreeTable(JTreeTable table) {
		sqlResultTreeTables.add(table);
		changeResultTreeTableFont(table, getResultWindowFont());
	}

	public void unregisterResultTreeTable(JTreeTable table) {
		sqlResultTreeTables.remove(table);
	}

	private void changeEditorWindowFont(JTextComponent component, Font font) {
		if (null != font) {
			component.setFont(font);
		}
	}

	public void changeMessageWindowFont(JTextArea component, Font font) {
		if (null != font) {
			component.setFont(font);
		}
	}

	private void changePreviewWindowFont(JTextPane component, Font font) {
		if (null != font) {
			component.setFont(font);
		}
	}

	private void changeResultWindowFont(JTextComponent component, Font font) {
		if (null != font) {
			component.setFont(font);
		}
	}

	/**
	 * Expects the table's renderer for MtSQLValue to be a SQLQueryResult.SQLValueCellRenderer, or
	 * the cast throws ClassCastException; the font goes to the renderer's cells, and the table is
	 * repainted even when the font is null.
	 */
	private void changeResultTableFont(JTable table, Font font) {
		SQLQueryResult.SQLValueCellRenderer renderer = (SQLQueryResult.SQLValueCellRenderer) table.getDefaultRenderer(MtSQLValue.class);
		if (null != font) {
			renderer.setCellFonts(font);
		}
		table.repaint();
	}

	/**
	 * The font is set on the tree table itself; its renderer for MtObjectTreeObject must be an
	 * ObjectBrowserDisplayer.MtAttributeValueCellRenderer or the cast throws, and the table is
	 * repainted in every case.
	 */
	private void changeResultTreeTableFont(JTreeTable table, Font font) {
		ObjectBrowserDisplayer.MtAttributeValueCellRenderer renderer = (ObjectBrowserDisplayer.MtAttributeValueCellRenderer) table.getDefaultRenderer(MtObjectTreeObject.class);
		if (null != font) {
			table.setFont(font);
		}
		table.repaint();
	}
	
	/**
	 * With all false, windows are updated only if the committed and working fonts differ by
	 * Font.equals, which compares name, style, size and transform; with all true they are updated
	 * regardless. The working font is the one applied, and the other three propagate methods
	 * follow the same rule.
	 */
	private void propagateEditorFontChanges(boolean all) {
		if (all || !selectedFonts[SETTINGS_EDITOR].equals(workingFonts[SETTINGS_EDITOR])) {
			Iterator<JTextComponent> iterator = editorWindows.iterator();
			JTextComponent next;
			while (iterator.hasNext()) {
				next = iterator.next();
				changeEditorWindowFont(next, workingFonts[SETTINGS_EDITOR]);
			}
		}
	}

	private void propagateMessageFontChanges(boolean all) {
		if (all || !selectedFonts[SETTINGS_MESSAGE].equals(workingFonts[SETTINGS_MESSAGE])) {
			Iterator<JTextArea> iterator = messageWindows.iterator();
			JTextArea next;
			while (iterator.hasNext()) {
				next = iterator.next();
				changeMessageWindowFont(next, workingFonts[SETTINGS_MESSAGE]);
			}
		}
	}

	private void propagatePreviewFontChanges(boolean all) {
		if (all || !selectedFonts[SETTINGS_PREVIEW].equals(workingFonts[SETTINGS_PREVIEW])) {
			Iterator<JTextPane> iterator = previewWindows.iterator();
			JTextPane next;
			while (iterator.hasNext()) {
				next = iterator.next();
				changePreviewWindowFont(next, workingFonts[SETTINGS_PREVIEW]);
			}
		}
	}

	/**
	 * One result setting feeds three lists: SQL result tables through their cell renderer, tree
	 * tables, and plain result text windows.
	 */
	private void propagateResultFontChanges(boolean all) {
		if (all || !selectedFonts[SETTINGS_RESULT].equals(workingFonts[SETTINGS_RESULT])) {
			Iterator<JTable> iterator = sqlResultTables.iterator();
			JTable nextTable;
			while (iterator.hasNext()) {
				nextTable = iterator.next();
				changeResultTableFont(nextTable, workingFonts[SETTINGS_RESULT]);
			}
			Iterator<JTreeTable> treeIterator = sqlResultTreeTables.iterator();
			JTreeTable nextTreeTable;
			while (treeIterator.hasNext()) {
				nextTreeTable = treeIterator.next();
				changeResultTreeTableFont(nextTreeTable, workingFonts[SETTINGS_RESULT]);
			}
			Iterator<JTextComponent> iterator2 = resultWindows.iterator();
			JTextComponent nextResult;
			while (iterator2.hasNext()) {
				nextResult = iterator2.next();
				changeResultWindowFont(nextResult, workingFonts[SETTINGS_RESULT]);
			}
		}
	}

	/**
	 * Each setting is tested on its own, so with all false only the settings whose working font
	 * changed reach their windows.
	 */
	private void propagateFontChanges(boolean all) {
		propagateEditorFontChanges(all);
		propagateResultFontChanges(all);
		propagateMessageFontChanges(all);
		propagatePreviewFontChanges(all);
	}

}
