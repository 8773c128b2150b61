/*
 * Runs a Swing window for capturing supplementary-material metadata: a nine-column table (article
 * PDF, summary, supplementary file, size, type, platform, description, title, persons) plus
 * publication fields for a conference or a journal. Rows come from tab-separated text, the first
 * sheet of an .xls workbook, or .MM.xml files parsed with JDOM. The load paths hand their rows to
 * addToTableModel, which rebuilds the String[][] tableModel and then a fresh undoable table model
 * through createPDFLinkingMethodTab. Saving validates the table and the form, then passes both to
 * XMLGenerator. Prepare For Submission checks an input folder and copies publication.xml, each
 * paper's PDF and .pdf.mm.xml, and the media files those list into an output folder on a
 * background thread, with a timer-driven progress dialog. A modal find/replace dialog and an undo
 * manager that records each cell write both work on the same table field, jTable2.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultCaret;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import util.FileCopyUtil;
import util.FindFileSize;
import util.InputFilter;
import util.XMLGenerator;

/**
 * Keeps all UI state in instance fields shared between the handlers; several inner classes, such
 * as the find dialog and the undo action, read and write jTable2 and other fields of the enclosing
 * instance directly.
 */
public class FileUtilityPDFLinking extends JFrame  {
	
	
	/**
	 * Listing of the last folder passed to checkIfPdfExists; the copy thread walks this array, so
	 * checkIfPdfExists must have run on the same folder before the thread starts.
	 * prepareForSubmissionActionPerformed declares a local array of the same name, which does not
	 * touch this field.
	 */
	private String[] inputDirfiles;
	// Variables used with Progress Indicator
		public static final int ONE_SECOND = 1000;
		/**
		 * Status of the most recent FileCopyUtil.copyFile call in the copy thread; it is compared
		 * with "success" and "failure", and set to an empty string after an IOException so that
		 * neither of those branches runs.
		 */
		String result ="";
		private JProgressBar progressBar;
		private Timer timer;
		private JButton startButton;
		/**
		 * Created anew for each Prepare For Submission dialog; its length sizes the progress bar,
		 * and the timer polls its current value and done flag.
		 */
		private LongTask task;
		/**
		 * Gets one line for each file the copy thread copies, shown in the progress dialog.
		 */
		private JTextArea taskOutput;
		private String newline;
		/**
		 * Built by initializeFileCopyThread and started by ButtonListener; each Start press makes
		 * a new thread object.
		 */
		Thread fileCopyThread;			
		/**
		 * Set true once the copy thread has walked the whole listing.
		 */
		boolean isCopyDone  = false;				

		/**
		 * The folder chosen in Prepare For Submission and the output folder derived from it; the
		 * copy thread reads both later.
		 */
		File inputDir = null;
		File outputDir = null;
		
		static Logger logger = Logger.getLogger(FileUtilityPDFLinking.class);
		/**
		 * Created on first use by either the Find or the Replace menu item and then reused,
		 * switched between modes with setFind and setReplace.
		 */
		private FindFrame findFrame;
		
		/**
		 * Row data last assembled by addToTableModel; createPDFLinkingMethodTab builds the table
		 * model from it, so it has to be filled before that call.
		 */
		String[][] tableModel;
		JTable jTable2;
		JTabbedPane tabbedPane = new JTabbedPane();
		JScrollPane  jScrollPane12;
		JPanel tablePanel2;
		JPanel publicationPanel2 ;
		
		/**
		 * Set by the Open command and read again by Cancel, which reloads whatever was last
		 * opened; file stays null until something has been opened.
		 */
		String fileName="";
		String fileExtension = "";
		File file = null;
		String filePath = "";
		
		/**
		 * Their captions switch with the publication type in updateLabels2; jrnlYearLabel is a
		 * separate row that is added to the form only for a journal.
		 */
		JLabel issnLabel2 = new JLabel ("ISBN");
		JLabel IssueLabel2 = new JLabel ("Year");
		JLabel jrnlYearLabel = new JLabel("Year");
		
		JComboBox pubTypeList2;
		/**
		 * For a conference issueText2 holds the year; for a journal it holds the issue and
		 * jrnlYearText1 holds the year.
		 */
		JTextField pubTitleText2 =new JTextField();
 		JTextField issnText2 = new JTextField();
 		JTextField volumeText2 = new JTextField();
 		JTextField issueText2 = new JTextField();
		JTextField jrnlYearText1 = new JTextField();
		
		/**
		 * Attached to each new table model in createPDFLinkingMethodTab and supplies the actions
		 * behind the Undo and Redo buttons.
		 */
		JvUndoManager undoManager2 = new JvUndoManager();
		
		JPanel buttonPanel2;		
		JPanel bottomPanel2  = new JPanel();
		JButton manageAuthorsButton = new JButton("Manage Author Names");
		JPanel authorPanel = new JPanel();

	 /**
	  * Static progress bar from 0 to 500 whose value updateProgress sets on the event thread.
	  */
	 static JProgressBar dpb = new JProgressBar(0, 500);
	
	

	/**
	 * Attaches a log file to the static logger before the UI is built, so the debug calls made
	 * while building it are captured. The file sits under a relative logs folder and is
	 * overwritten on each run because append is false.
	 */
	public FileUtilityPDFLinking() {
		
		SimpleLayout layout = new SimpleLayout();
		FileAppender appender = null;
		// If the appender cannot be created, the exception is swallowed and addAppender is handed
		// null.
		try {
		 appender = new FileAppender(layout,"logs\\FileUtilityPDFLinking.log",false);

		} catch (Exception e) {
		}
		logger.addAppender(appender);
		logger.setLevel(Level.DEBUG);
		
		
		debug("In FileUtilityPDFLinking");
		
		initComponents();
		
	}
	
	/**
	 * Prefixes the message with the current Date's text so each log line carries a timestamp;
	 * every logger call in this class goes through here.
	 */
	public static void debug(String message) {
		logger.debug(new Date() + " " + message);
	}

	// Keeps the parser from resolving external entities and external DTDs
	private static void disableExternalEntities(SAXBuilder saxBuilder) {
		// Each SAXBuilder this class creates, for article and publication files alike, passes
		// through here before build is called.
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
	
	/**
	 * Builds the publication form, the button row and the menus and wires each to its handler; the
	 * table gets its real model and its place in the window later, through addToTableModel and
	 * createPDFLinkingMethodTab.
	 */
	private void initComponents() {
	
		JLabel typeLabel2 = new JLabel ("Publication Type");
		JLabel pubTitleLabel2 = new JLabel ("Publication Title");
		JLabel volLabel2 = new JLabel ("Volume");
		
		String pubTypes[] = { "Conference", "Journal/Magazine"};
		// The first entry is selected before the listener is attached, so no event fires and the
		// form starts in the conference layout without the journal year row.
		pubTypeList2 = new JComboBox<String>(pubTypes);
		pubTypeList2.setSelectedIndex(0);
		pubTypeList2.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent evt) {
				JComboBox cb = (JComboBox)evt.getSource();
				String pubType = (String)cb.getSelectedItem();
	
				// A journal adds the year label and field as the sixth grid row; adding a
				// component that already sits in the panel only moves it, so choosing Journal
				// twice does not duplicate it. Conference removes them again.
				if (pubType.equalsIgnoreCase("Journal/Magazine")) {
					publicationPanel2.add(jrnlYearLabel);
					publicationPanel2.add(jrnlYearText1);
					publicationPanel2.repaint();
				} else 	if (pubType.equalsIgnoreCase("Conference")) {
					publicationPanel2.remove(jrnlYearLabel);
					publicationPanel2.remove(jrnlYearText1);
					publicationPanel2.repaint();				
				}
				
				updateLabels2(pubType);
			}
		});
		
		tablePanel2 = new JPanel();
		 jScrollPane12 = new JScrollPane();
		 // Each rendered cell gets its own value as tooltip, so text cut off by the column width
		 // can be read by hovering.
		 jTable2  = new JTable() {
					@Override
					public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
					Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
					if (c instanceof JComponent) {
						JComponent jc = (JComponent)c;
						jc.setToolTipText((String)getValueAt(rowIndex, vColIndex));
					}
					return c;
				 }
				};
		
		buttonPanel2 =new JPanel();
		 publicationPanel2= new JPanel();
		
		 JButton Add2 = new JButton();
		 JButton delete2 = new JButton();
		 JButton undo2 = new JButton();
		 JButton redo2 = new JButton();
		 JButton cancel2 = new JButton();
		 JButton saveAndExit2 = new JButton();
		
		 JMenuBar jMenuBar2 = new JMenuBar();
		 JMenu fileMenu = new JMenu();
		 JMenuItem openMenuItem = new JMenuItem();
		 JMenuItem saveMenuItem = new JMenuItem();
		 JMenuItem exitMenuItem = new JMenuItem();
		 JMenuItem saveAsMenuItem = new JMenuItem();
		 
		 JMenu editMenu = new JMenu();
		 JMenuItem findMenuItem = new JMenuItem();
		 JMenuItem replaceMenuItem = new JMenuItem();
		 
		 JMenu helpMenu = new JMenu();
		 JMenuItem prepareForSubmission = new JMenuItem();
		 JMenuItem selectMultimediaFiles = new JMenuItem();
		
		
		
		// Closing the window exits at once, without the save prompt that the Exit menu item gives.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		tablePanel2.setLayout(new BorderLayout());
		
		jScrollPane12.setHorizontalScrollBar(new JScrollBar ());
		bottomPanel2.setLayout (new BorderLayout ());
			
		// Six rows of label/field pairs: the five below fill rows one to five, and the sixth is
		// left for the journal year row.
		GridLayout	gridLayout = new GridLayout(6,2);
		publicationPanel2.setLayout(gridLayout);
		publicationPanel2.add(typeLabel2);
		publicationPanel2.add(pubTypeList2);
		publicationPanel2.add(pubTitleLabel2);
		publicationPanel2.add(pubTitleText2);
		publicationPanel2.add(issnLabel2);
		publicationPanel2.add(issnText2);
		publicationPanel2.add(volLabel2);
		publicationPanel2.add(volumeText2);
		publicationPanel2.add(IssueLabel2);
		publicationPanel2.add(issueText2);
		
		Add2.setText("Add Supplementary Material");	

		buttonPanel2.add (Add2);	
		delete2.setText("Delete Supplementary Material");
		buttonPanel2.add (delete2);

	
		undo2.setText("Undo");			
		redo2.setText("Redo");			
		
		buttonPanel2.add (undo2);
		buttonPanel2.add (redo2);
				// Cancel does not close the window: cancelActionPerformed discards edits by
				// clearing the table or reloading the last opened file.
				cancel2.setText("Cancel");	
		buttonPanel2.add (cancel2);
		
		saveAndExit2.setText("Save & Exit");	
		
	  	bottomPanel2.add(buttonPanel2,BorderLayout.SOUTH);
				
		cancel2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) {
				cancelActionPerformed(evt);
			}
		});
			
		saveAndExit2.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt) {
				saveAndExitActionPerformed(evt, false);
				}
			});
			
			Add2.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt) {
					addActionPerformed(evt, jTable2);
					}
				});
				
			delete2.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt) {
					deleteActionPerformed(evt, jTable2);
					}
				});
				
			manageAuthorsButton.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent evt) {
					authorsActionPerformed(evt, jTable2);
					}
				});
	
		
		
			// setAction replaces the text set above with the action's name and binds the button's
			// enabled state to it, so each button shows the manager's presentation name, such as
			// "Undo Cell Edit" once a cell edit is recorded, and is disabled while there is
			// nothing to undo or redo.
			undo2.setAction(undoManager2.getUndoAction());
		
			redo2.setAction(undoManager2.getRedoAction());
		
			buttonPanel2.add(saveAndExit2);
		
		
		fileMenu.setText("File");
		fileMenu.setToolTipText("File");
		openMenuItem.setText("Open");
		openMenuItem.setToolTipText("Open");
			openMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					openMenuItemActionPerformed(evt);
				}
			});
		fileMenu.add(openMenuItem);
		
		exitMenuItem.setText("Exit");
		exitMenuItem.setToolTipText("Exit");
			exitMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					exitMenuItemActionPerformed(evt);
				}
			});
			
		saveMenuItem.setText("Save/Save as");
		saveMenuItem.setToolTipText("Save");
			saveMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					saveMenuItemActionPerformed(evt,false);
				}
			});
			
		saveAsMenuItem.setText("SaveAs");
		saveAsMenuItem.setToolTipText("SaveAs");
			saveAsMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
				}
			});
			
		// The Open item is added a second time; adding a component already in the menu only moves
		// it, so it appears once, still first.
		fileMenu.add(openMenuItem);
		fileMenu.add(saveMenuItem);
		
		prepareForSubmission.setText("Prepare For Submission");
		prepareForSubmission.setToolTipText("Prepare For Submission");
			prepareForSubmission.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					prepareForSubmissionActionPerformed(evt);
				}
			});			
			
		fileMenu.add(prepareForSubmission);

		selectMultimediaFiles.setText("Select Supplemental Electronic Material Files");
		selectMultimediaFiles.setToolTipText("Select Supplemental Electronic Material Files");
			selectMultimediaFiles.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					selectMultimediaFilesActionPerformed(evt);
				}
			});
			
		fileMenu.add(selectMultimediaFiles);
			
		fileMenu.add(exitMenuItem);
		
		jMenuBar2.add(fileMenu);
		
		editMenu.setText("Edit");
		editMenu.setToolTipText("Edit");
		
		findMenuItem.setText("Find");
		findMenuItem.setToolTipText("Find");
		findMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					findMenuItemActionPerformed(evt);
				}
			});

		editMenu.add(findMenuItem);
		
		replaceMenuItem.setText("Replace");
		replaceMenuItem.setToolTipText("Replace");
			replaceMenuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt) {
					replaceMenuItemActionPerformed(evt);
				}
			});
		editMenu.add(replaceMenuItem);
		
		jMenuBar2.add(editMenu);
		
		helpMenu.setText("Help");
		
		JMenuItem aboutMenuItem = new JMenuItem("About Supplementary Material Metadata Capture");
		  helpMenu.add(aboutMenuItem);
		  JMenuItem defsMenuItem = new JMenuItem("Metadata Definitions");
		  helpMenu.add(defsMenuItem);
		  
		jMenuBar2.add(helpMenu);
		
		
		aboutMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});
		
		defsMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) {
				defsMenuItemActionPerformed(evt);
			}
		});

		setJMenuBar(jMenuBar2);
		
		jTable2.getModel().addTableModelListener(new TableModelListener() {
			
			public void tableChanged(TableModelEvent tableModelEvent) {

			}
		});
		
			pack();

		
		}

		/**
		 * Anything other than Conference gets the journal captions ISSN and Issue.
		 */
		private void updateLabels2(String pubType) {
			if (pubType.equalsIgnoreCase("Conference")) {
				issnLabel2.setText("ISBN");
				IssueLabel2.setText("Year");
			} else {
				issnLabel2.setText("ISSN");
				IssueLabel2.setText("Issue");
			}
		}
		
		/**
		 * Returns false at the first row whose column 0 (article file name) is null or empty and
		 * selects that cell so the user sees it; an empty table passes. An edit still open in
		 * jTable2 is committed first, otherwise the text being typed would not yet be in the
		 * model.
		 */
		public boolean isArticleFileNameEntered(JTable jTable1) {
			
			boolean isValid= true;
			if (jTable2.isEditing()){
				jTable2.getCellEditor(jTable2.getEditingRow(),jTable2.getEditingColumn()).stopCellEditing();
			}

			for (int rowNumber = 0 ;rowNumber <((DefaultTableModel)jTable1.getModel()).getRowCount();rowNumber++ ){
				
					Object cellValue = ((DefaultTableModel)jTable1.getModel()).
						getValueAt(rowNumber,0);
					if (cellValue != null && cellValue.toString().length() != 0) {
					}else {
						isValid = false;
						jTable1.setColumnSelectionInterval(0, 0);
						jTable1.setRowSelectionInterval(rowNumber,rowNumber);
						jTable1.setColumnSelectionAllowed(true);
						break;
					}
			}
			return isValid;
		}
		
/**
 * Same check as isArticleFileNameEntered, applied to column 2, the supplementary material file
 * name.
 */
public boolean isComponentFileNameEntered(JTable jTable1) {
			
			boolean isValid= true;
			if (jTable2.isEditing()){
				jTable2.getCellEditor(jTable2.getEditingRow(),jTable2.getEditingColumn()).stopCellEditing();
			}

			for (int rowNumber = 0 ;rowNumber <((DefaultTableModel)jTable1.getModel()).getRowCount();rowNumber++ ){
				
					Object cellValue = ((DefaultTableModel)jTable1.getModel()).
						getValueAt(rowNumber,2);
					if (cellValue != null && cellValue.toString().length() != 0) {
					}else {
						isValid = false;
						jTable1.setColumnSelectionInterval(2, 2);
						jTable1.setRowSelectionInterval(rowNumber,rowNumber);
						jTable1.setColumnSelectionAllowed(true);
						break;
					}
			}
			return isValid;
		}

/**
 * Returns the name of the first PDF that a .pdf.mm.xml file in the folder refers to but that is
 * missing. It returns an empty string when none is missing, when the folder holds no such file, or
 * when the listing fails and the exception is logged. It also stores the listing in inputDirfiles
 * for the copy thread.
 */
public String checkIfPdfExists(File inputDir) {
	
	String pdfFileName = "";

	boolean pdfExists = true;
	
	try {

		inputDirfiles = inputDir.list();
		
		for (int i=0;i<inputDirfiles.length;i++){

			// The extension is taken from the first dot. "paper.pdf.mm.xml" gives ".pdf.mm.xml". A
			// name with no dot is taken whole, so it matches no extension.
			String extension = inputDirfiles[i].substring(Math.max(inputDirfiles[i].indexOf("."), 0),
						inputDirfiles[i].length());
			if (extension.equalsIgnoreCase(".pdf.mm.xml")){	
				File inputFile = new File(inputDir + System.getProperty("file.separator") + inputDirfiles[i]);
				// strip the trailing ".mm.xml" to get the pdf name
				File pdfFile = new File(inputDir + System.getProperty("file.separator") +  
				 	inputDirfiles[i].substring(0,inputDirfiles[i].length()-7));
			
				// Example: "paper.pdf.mm.xml" loses its last seven characters to give "paper.pdf";
				// the first such PDF that does not exist ends the scan.
				if (!pdfFile.exists()){
					pdfExists = false;
					pdfFileName = pdfFile.getName();
					break;
				}
			}
			
		}

	} catch (Exception e) {

		// A null listing, as File.list gives for a path that is not a readable directory, fails in
		// the loop header and lands here, so the method returns an empty string.
		debug("*******Exception***********" + e.toString());
	
	}

return pdfFileName;

}

/**
 * Only creates the copy thread; ButtonListener starts it. The thread walks the inputDirfiles
 * field, so checkIfPdfExists must have filled it for the same inputDir first, as
 * prepareForSubmissionActionPerformed does.
 */
public void initializeFileCopyThread(){
	
	    fileCopyThread = new Thread(new Runnable(){
    	
		public void run() {

			// Entries that are neither publication.xml nor a .pdf.mm.xml are not copied directly;
			// media files are copied only when a .pdf.mm.xml lists them.
			for (int i=0;i<inputDirfiles.length;i++){
				debug("inputDirfiles[i]"+inputDirfiles[i]);
		
				String extension = inputDirfiles[i].substring(Math.max(inputDirfiles[i].indexOf("."), 0),
						inputDirfiles[i].length());
				
				// publication.xml is matched ignoring case but is written as lower-case
				// publication.xml in the output folder.
				if(inputDirfiles[i].equalsIgnoreCase("publication.xml")){
					
					
					File inputPubfile = new File(inputDir + System.getProperty("file.separator") + inputDirfiles[i]);
					File outputPubfile = new File(outputDir + System.getProperty("file.separator") + "publication.xml");
				
					try {
						result = FileCopyUtil.copyFile(inputPubfile,outputPubfile);
					}catch(IOException fe){
						// After an IOException, result is cleared so neither the success nor the
						// failure branch below runs; the error dialog is the only report for that
						// file.
						result = "";
						JOptionPane.showMessageDialog(null, "Error in Prepare For Submission.\n"
								+ fe.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
					}	
					if (result.equalsIgnoreCase("success")){
						taskOutput.append("Copying File "+inputPubfile+" "+"to"+" "+outputPubfile+"\n");
						debug("Copying File "+inputPubfile+" "+"to"+" "+outputPubfile+"\n");
					}
					if (result.equalsIgnoreCase("failure")){
						JOptionPane.showMessageDialog(null, "Error copying file "+inputPubfile, "Error", JOptionPane.ERROR_MESSAGE);	
					}	
				} else if (extension.equalsIgnoreCase(".pdf.mm.xml")){


					// For each .pdf.mm.xml the PDF it names is copied first, then the XML itself,
					// each under its own name in the output folder.
					File pdfFile = new File(inputDir + System.getProperty("file.separator") +  
					 	inputDirfiles[i].substring(0,inputDirfiles[i].length()-7));
					File pdfOutputFile = new File(outputDir + System.getProperty("file.separator") +  
						 	inputDirfiles[i].substring(0,inputDirfiles[i].length()-7));
				
					try {
						result = FileCopyUtil.copyFile(pdfFile,pdfOutputFile);
					}catch(IOException fe){
						result = "";
						JOptionPane.showMessageDialog(null, "Error in Prepare For Submission.\n"
								+fe.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);	
					}
					if (result.equalsIgnoreCase("success")){
						taskOutput.append("Copying File "+pdfFile+" "+"to"+" "+ pdfOutputFile+"\n");
						debug("Copying File "+pdfFile+"\n");
					}
					if (result.equalsIgnoreCase("failure")){
						JOptionPane.showMessageDialog(null, "Error copying file "+pdfFile, "Error", JOptionPane.ERROR_MESSAGE);	
					}	
			
					File inputFile = new File(inputDir + System.getProperty("file.separator") + inputDirfiles[i]);
					File outputFile = new File(outputDir + System.getProperty("file.separator") + inputDirfiles[i]);
				
					try {
						result = FileCopyUtil.copyFile(inputFile,outputFile);
					}catch(IOException fe){
						result = "";
						JOptionPane.showMessageDialog(null, "Error in Prepare For Submission.\n"+fe.getMessage()
								,"Error", JOptionPane.ERROR_MESSAGE);
					}	
					if (result.equalsIgnoreCase("success")){
						taskOutput.append("Copying File "+inputFile+" "+"to"+" "+outputFile+"\n");
						debug("Copying File "+inputFile+"\n");
					}
					if (result.equalsIgnoreCase("failure")){
						JOptionPane.showMessageDialog(null, "Error copying file "+inputFile, "Error", JOptionPane.ERROR_MESSAGE);
					}	

					//create a folder for every article inside the output folder
			
					File articleDir = new File(outputDir + System.getProperty("file.separator") + 	
							inputDirfiles[i].substring(0,inputDirfiles[i].indexOf(".")));
					// The folder name is everything before the first dot, so "paper.pdf.mm.xml"
					// gets folder "paper"; mkdir's result is not checked, so a folder left from an
					// earlier run is reused.
					articleDir.mkdir();
			
					//copy multimedia files into the folder
					Vector multimediaFiles = XMLGenerator.getMultimediaFilesForXMLFile(inputFile);
					// Media names come from XMLGenerator reading the source XML; each is looked up
					// in the input folder and copied into the article folder under the same name.
					if (multimediaFiles.size() != 0){
						for (int mmIndex=0;mmIndex<multimediaFiles.size();mmIndex++){
							File mmFile = new File(inputDir + System.getProperty("file.separator") +  
									multimediaFiles.get(mmIndex));
							try {
								result = FileCopyUtil.copyFile(mmFile,new File(articleDir +
									System.getProperty("file.separator") + multimediaFiles.get(mmIndex)));
							}catch(IOException fe){
								result = "";
								JOptionPane.showMessageDialog(null, "Error in Prepare For Submission.\n"+fe.getMessage()
										,"Error", JOptionPane.ERROR_MESSAGE);
							}	
							if (result.equalsIgnoreCase("success")){
								taskOutput.append("Copying File "+mmFile+" "+"to"+" "+
										new File(articleDir + System.getProperty("file.separator") + 
												multimediaFiles.get(mmIndex))+"\n");
							debug("Copying File "+mmFile+"\n");
							}
							if (result.equalsIgnoreCase("failure")){
								JOptionPane.showMessageDialog(null, "Error copying file "+mmFile, "Error", JOptionPane.ERROR_MESSAGE);
							}	
						}
					}
				}
			}
			// Reached after every entry has been handled, whether or not single copies failed.
			isCopyDone = true;
		}
	});				        	

	    	// Logged when the thread is created, before it has run.
	    	debug("isCopyDone ==========" + isCopyDone);

	
}	
	
/**
 * Works in three stages on the event thread. First the input folder must hold publication.xml and
 * every PDF that its .pdf.mm.xml files name. Next the output folder is derived from the folder's
 * parent and the ISSN or ISBN that XMLGenerator reads from publication.xml. Last a modal dialog
 * with a Start button, a progress bar and a log area is shown, and copying begins only when Start
 * is pressed.
 */
public void prepareForSubmissionActionPerformed(ActionEvent evt){
	
		JFileChooser inputDirChooser = new JFileChooser();
		inputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		Vector valuesList = new Vector();
		File publicationFile = null;

		int returnVal = inputDirChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			inputDir = inputDirChooser.getSelectedFile();
		
			try {
					
				// This local listing hides the inputDirfiles field; the field that the copy thread
				// reads is filled by the checkIfPdfExists call below.
				String inputDirfiles[] = inputDir.list();

				boolean pubFileFound = false;
			
				for (int j=0;j<inputDirfiles.length;j++){
					if(inputDirfiles[j].equalsIgnoreCase("publication.xml")) {
						pubFileFound = true;
					}
				}

				String pdfFileName = checkIfPdfExists(inputDir);
			
				int noOfFiles =inputDirfiles.length;

				if (!pubFileFound) {
					JOptionPane.showMessageDialog(null, "Publication Level xml not found. Please make sure the input directory has publication.xml.","Error", JOptionPane.ERROR_MESSAGE);
				} else if(pdfFileName.length() != 0) {
					JOptionPane.showMessageDialog(null, "Pdf File "+ pdfFileName + " not found. Please make sure the input directory has the corresponding pdf file.","Error", JOptionPane.ERROR_MESSAGE);
				}else {
					// Output goes next to the input folder: with input /data/batch and separator
					// /, path is /data and the output folder is /data/output- followed by the ISSN
					// or ISBN.
					String path = inputDir.getPath().substring(0,
						inputDir.getPath().lastIndexOf(System.getProperty("file.separator")));

					String issn = XMLGenerator.getISSNorISBN(new File(inputDir + 
							System.getProperty("file.separator")+"publication.xml"));
					System.out.println("issn from pub file is====" + issn);
					outputDir  = new File(path + System.getProperty("file.separator") + 
							"output" + "-" + issn);
																
				    // n stays 0 when the folder is new, so the test below lets it through; for an
				    // existing folder only Yes (0) proceeds, while No (1) or closing the dialog
				    // (-1) stops here.
				    int n = 0;
					if(outputDir.exists()) {
					    n = JOptionPane.showConfirmDialog(this,
								"output-"+issn+" "+"already exists.Would you like to overwrite it?","",
					        JOptionPane.YES_NO_OPTION);

					}

		            if( n==0 || !outputDir.exists()){

		            // mkdir creates just the last level, whose parent is the input folder's parent
		            // and so already exists; an existing output folder is kept as it is.
		            outputDir.mkdir();
					JDialog dlg = new JDialog(this,"Prepare For Submission",true);
					
					JLabel jl = new JLabel();
		            
		            jl.setText("Copying Files to "+outputDir);
		            
		 			dlg.getContentPane().setLayout (new BorderLayout ()); 

		 			newline = System.getProperty("line.separator");
		 			
		 			task = new LongTask();
		 			startButton = new JButton("Start");
		 	        startButton.setActionCommand("start");
		 	        startButton.addActionListener(new ButtonListener());
		 			
		 			        
		 			// The task length is ten times the number of entries in the folder, e.g. 12
		 			// entries give 120, which also becomes the bar's maximum.
		 			task.setLengthOfTask(inputDirfiles.length * 10);
		 			progressBar = new JProgressBar (0, task.getLengthOfTask());
		 			progressBar.setValue (0);
		 			progressBar.setStringPainted(true);

		 			
		 			  //Create the progress UI.
		 			taskOutput = new JTextArea(5, 20);
		 			taskOutput.setMargin(new Insets(5,5,5,5));
		 			taskOutput.setEditable(false);

		 			JPanel panel = new JPanel();
		 	        panel.add(startButton);
		 	        panel.add(progressBar);

		 			JPanel contentPane = new JPanel();
		 	        contentPane.setLayout (new BorderLayout());
		 	        contentPane.add(panel, BorderLayout.NORTH);
		 	       contentPane.add(new JScrollPane(taskOutput),
		 	                            BorderLayout.CENTER);
		 	      contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		 	     
		 			new AppendingTextPane (); 
		 		     
		 			
					dlg.getContentPane().add("Center",contentPane);

					dlg.getContentPane().add("North", new JLabel("Preparing For Submission...")); 

					dlg.getContentPane().add("South", jl);

					dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				 
					dlg.setSize(500, 275);
					dlg.setLocationRelativeTo(this);
					// The dialog is modal, so show blocks this handler until it closes; the
					// copying started from its Start button runs while it is open.
					dlg.show();
															
					}
				}
								
			} catch (Exception e) {
				
				// Any failure in the checks or the dialog setup, including a failed folder
				// listing, ends in this one generic message.
				debug("************Exception***********getMessage"+e.getMessage());
				debug("************Exception***********toString"+e.toString());
				debug("************Exception***********getMessage"+e.getMessage());
			
				JOptionPane.showMessageDialog(null, "Error in Prepare For Submission .\n",
					"Error", JOptionPane.ERROR_MESSAGE);

				e.printStackTrace();
			}
		}		
}

/**
 * Posts the change to the event thread with invokeLater, so a worker thread can report progress on
 * dpb without setting it itself.
 */
public static void updateProgress(final int value) {
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            dpb.setValue(value);
        }
    });
}

/**
 * Lets the user pick a folder of media files and turns each entry into a row with only the
 * supplementary file name, its size from FindFileSize and its type filled. The type is the name
 * from its last dot, so "clip.mp4" gives ".mp4"; a name without a dot makes substring throw, and
 * the whole import ends in the error dialog.
 */
public void selectMultimediaFilesActionPerformed(ActionEvent evt)
{
	  JFileChooser inputDirChooser = new JFileChooser();
	inputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	File publicationFile = null;

	int returnVal = inputDirChooser.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File inputDir = inputDirChooser.getSelectedFile();

	    try {
					
			String inputDirfiles[] = inputDir.list();
					
			 int noOfFiles =inputDirfiles.length;

			if (noOfFiles == 0) {

				JOptionPane.showMessageDialog(null, 
					"There are no Supplemental Electronic Material files in "+ inputDir,
					"Error", JOptionPane.ERROR_MESSAGE);
			
			} else {
				
				ArrayList valuesList = new ArrayList();

				for (int i=0;i<noOfFiles;i++){
									

					File mmFile = new File(inputDir + System.getProperty("file.separator") + inputDirfiles[i]);
					
					debug(mmFile.getName()+mmFile.length());
					debug("file size ="+new FindFileSize().getFileSize(inputDir + System.getProperty("file.separator") + mmFile.getName()));
					debug("file type="+mmFile.getName().substring(mmFile.getName().lastIndexOf("."),mmFile.getName().length()));

					// Only indices 2 to 4 are set; article name, summary, platform, description
					// and title stay empty for the user to fill, and the row has no Person cell.
					String values[] = new String[8];
					 
					values[2] = mmFile.getName();
					values[3] = new FindFileSize().getFileSize(inputDir + System.getProperty("file.separator") + mmFile.getName());
				    values[4] = mmFile.getName().substring(mmFile.getName().lastIndexOf("."),mmFile.getName().length());
				    valuesList.add(values);
				    
				}
				
				debug("row count=" + jTable2.getRowCount());
				
				// With no lead selection (-1) or the first row as lead, the table is rebuilt from
				// these rows alone and earlier rows are dropped; any other lead row appends them
				// after every existing row, since the row count is passed, not the lead index.
				if(jTable2.getSelectionModel().getLeadSelectionIndex() <= 0) {
					addToTableModel(valuesList);
				}else {
						addToTableModel(valuesList, jTable2.getRowCount());
				}
			}
	    } catch (Exception e) {
	    debug("EXCEPTION in select multimedia files action performed");

			debug("************Exception***********getMessage"+e.getMessage());
			debug("************Exception***********toString"+e.toString());
			debug("************Exception***********getMessage"+e.getMessage());
			JOptionPane.showMessageDialog(null, "Please check if " + inputDir +" "+ "has any supplemental electronic material files or not",
				"Error", JOptionPane.ERROR_MESSAGE);

		e.printStackTrace();
	    }
	}
}


	/**
	 * Opens the author-name editor on the table only when every row has both an article file name
	 * and a supplementary file name; otherwise the first row missing one is selected and reported.
	 */
	public void authorsActionPerformed (ActionEvent evt,JTable jTable2) {

		ManageAutorNamesFrame manageAuthorNamesFrame = null;
        		
    	if (!isArticleFileNameEntered(jTable2)){
    		       
    	   JOptionPane.showMessageDialog(this, "Please enter article or paper file name.",
    													"Error", JOptionPane.ERROR_MESSAGE);
    	 } else 	if (!isComponentFileNameEntered(jTable2)){
	       
		   JOptionPane.showMessageDialog(this, "Please enter supplementary material file name.",
														"Error", JOptionPane.ERROR_MESSAGE);
		}  else {

			 
			        
	  	manageAuthorNamesFrame = new ManageAutorNamesFrame(jTable2);
	  	manageAuthorNamesFrame.setVisible(true);
	  	manageAuthorNamesFrame.setLocation(500, 100);
	  	manageAuthorNamesFrame.setSize(new Dimension(300, 350));
    	}
	}
	
	/**
	 * Exit asks twice when the table has rows: once to confirm, then whether to save. Choosing to
	 * save exits only when saveMenuItemActionPerformed returns true, so a failed check or a
	 * cancelled folder choice keeps the window open; declining to save exits at once, as does
	 * confirming with an empty table.
	 */
	public void exitMenuItemActionPerformed(ActionEvent evt) {
		
		JOptionPane optionPane = new JOptionPane();	
		
		int n = optionPane.showConfirmDialog(this,
		    "Are you sure you want to exit?","",
	        JOptionPane.YES_NO_OPTION);

		if (n == 0) {
			if (((DefaultTableModel)jTable2.getModel()).getRowCount() != 0) {
		       int n1 = optionPane.showConfirmDialog
				(this,"Would you like to save the changes?","",
			    JOptionPane.YES_NO_OPTION);
		        if (n1==0){
					boolean canExit = saveMenuItemActionPerformed(evt,true);
					if (canExit)
		        		System.exit(0);
		        } else {
		        	System.exit(0);
		        }
		    } else {
		        	System.exit(0);
		     }
		} else
		   	optionPane.setVisible(false);
	}
		
	public void aboutMenuItemActionPerformed(ActionEvent evt) {
		
	 	JOptionPane optionPane = new JOptionPane();
		
		optionPane.showMessageDialog(null,"Supplementary Material Metadata Capture Version 1.01", "About", JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	
	public void defsMenuItemActionPerformed(ActionEvent evt) {
		URL url = null;

		try {

			String sPath = System.getProperty("user.dir") + "/";
			url = new 
				URL("file:///" + sPath + "//help//Introduction.html"); 

			   new MetadataDefinitions(url);
			
						
		} catch (Exception e) {
			debug("Exception in defsMenuItemActionPerformed");
			debug("************Exception***********getMessage"+e.getMessage());
			debug("************Exception***********toString"+e.toString());
			debug("************Exception***********getMessage"+e.getMessage());
			
			e.printStackTrace ();
		}
	}

	/**
	 * Returns true only when every required cell is filled. It returns false for an empty table
	 * and at the first row with a null or empty value in columns 0 to 5 or column 7, whose cell is
	 * then selected. Column 6 (Description) and column 8 (Person) are not checked.
	 */
	public boolean areAllFieldsNull(JTable jTable1) {
		
		boolean isValid= true;
		
	    // An empty table fails, so nothing can be saved without at least one row.
	    if (((DefaultTableModel)jTable1.getModel()).getRowCount() == 0) {
			isValid = false;
			return isValid;
	    }

		for (int rowNumber = 0 ;rowNumber <((DefaultTableModel)jTable1.getModel()).getRowCount();rowNumber++ ){
		
			for (int colNumber=0;colNumber<6;colNumber++){
				Object cellValue = ((DefaultTableModel)jTable1.getModel()).
					getValueAt(rowNumber,colNumber);
				if (cellValue != null && cellValue.toString().length() != 0) {
				} else {
					isValid = false;
					jTable1.setColumnSelectionAllowed(true);
					jTable1.setColumnSelectionInterval(colNumber, colNumber);
					jTable1.setRowSelectionInterval(rowNumber,rowNumber);
					jTable1.setRowSelectionAllowed(true);
					return isValid;
				}
			}
			
			Object cellValue = ((DefaultTableModel)jTable1.getModel()).
			getValueAt(rowNumber,7);
			debug("cellvalue for title is"+cellValue);
			if (cellValue != null && cellValue.toString().length() != 0) {
			} else {
				isValid = false;
				jTable1.setColumnSelectionAllowed(true);
 				jTable1.setColumnSelectionInterval(7, 7);
				jTable1.setRowSelectionInterval(rowNumber,rowNumber);
				jTable1.setRowSelectionAllowed(true);
				return isValid;
			}
		}
	
		return isValid;
	}

	/**
	 * Returns true when the field has non-blank text; for blank or whitespace-only text it returns
	 * false and moves focus to the field, so the user lands on it after the error message.
	 */
	public boolean isTextFieldEmpty(JTextField textField) {
		
			boolean isValid= true;

			if (textField.getText() != null && textField.getText().trim().length() != 0) {

			} else {
				isValid = false;
				textField.requestFocus();	
			}
			return isValid;
		}
	
	/**
	 * Returns true when every character is an ASCII digit: "2009" passes while "20a9", "-1", "2.5"
	 * and " 2009" fail. An empty string passes because the loop never runs, so callers run
	 * isTextFieldEmpty first to catch an empty field.
	 */
	public boolean isTextFieldNumber(String s) {
		boolean isNumber = true;
		char c;

		if(s != null || s.trim().length() != 0) {
			for(int x=0; x<s.length(); x++) {
				c= s.charAt(x);
				if( (c >= '0') && (c <= '9') ){
					
				}else {
					isNumber = false;
					return isNumber;
				}
			}
		}
		
		
		return isNumber;
	}

	
/**
 * Accepts a row when its column 0 text is at least three characters long and ends in pdf ignoring
 * case: "paper.pdf", "Paper.PDF" and also "paperpdf" pass, "paper.doc" and "pd" fail. The first
 * failing cell is selected. toString is called on every column 0 value, so this relies on
 * areAllFieldsNull having run first, as in saveMenuItemActionPerformed.
 */
public boolean pdfFileNamesValid(JTable jTable1) {
		
		boolean isValid= true;
		String extension =" ";

		for (int rowNumber = 0 ;rowNumber <((DefaultTableModel)jTable1.getModel()).getRowCount();rowNumber++ ){
				
				String cellValue = ((DefaultTableModel)jTable1.getModel()).
					getValueAt(rowNumber,0).toString(); 
					if(cellValue.length() < 3) {
						isValid = false;
						jTable1.setColumnSelectionAllowed(true);
						jTable1.setColumnSelectionInterval(0,0);
						jTable1.setRowSelectionInterval(rowNumber,rowNumber);
						jTable1.setColumnSelectionAllowed(true);
						return isValid;	
					}
						extension = cellValue.substring(cellValue.length()- 3, cellValue.length());

						if (extension.equalsIgnoreCase("pdf")){
						}else {
							isValid = false;
							jTable1.setColumnSelectionAllowed(true);
							jTable1.setColumnSelectionInterval(0, 0);
							jTable1.setRowSelectionInterval(rowNumber,rowNumber);
							jTable1.setColumnSelectionAllowed(true);
							return isValid;
						}	
		}
		return isValid;			
	}
	
	/**
	 * Returns false when validation fails, the folder dialog is cancelled or writing fails. Only
	 * the first failing check is reported.
	 */
	public boolean saveMenuItemActionPerformed(ActionEvent evt,boolean isExiting) {
		
		 boolean canExit = true;
		
			try {
				// An open cell editor is committed first, so the value being typed is checked and
				// saved along with the rest.
				if (jTable2.isEditing()){
					jTable2.getCellEditor(jTable2.getEditingRow(),jTable2.getEditingColumn()).stopCellEditing();
				}
		
			      if (!areAllFieldsNull(jTable2)){
			    	  	
			    	  canExit = false;
					 JOptionPane.showMessageDialog(this,
						 "Please enter values for required fields.\nDescription and Person are optional " 
						 + "All others are required fields",
								"Error", JOptionPane.ERROR_MESSAGE);
			      } else if (!pdfFileNamesValid(jTable2)){
									
					canExit = false;
					JOptionPane.showMessageDialog(
								this, 
								"Article/Paper file name must end with .pdf", 
								"Error",
								JOptionPane.ERROR_MESSAGE);	
											
			      } else if (!isTextFieldEmpty(pubTitleText2)) {
			    		canExit = false;
						JOptionPane.showMessageDialog(
							this, 
							"Please enter publication title. ", 
							"Error",
							JOptionPane.ERROR_MESSAGE);	
			      } else if (!isTextFieldEmpty(pubTitleText2)) {
					    canExit = false;
						JOptionPane.showMessageDialog(
							this, 
							"Please enter publication title. ", 
							"Error",
							JOptionPane.ERROR_MESSAGE);	
			      } else if (!isTextFieldEmpty(issnText2)){
						canExit = false;
						JOptionPane.showMessageDialog(
							this, 
							"Please enter a value for ISBN / ISSN. ", 
							"Error",
							JOptionPane.ERROR_MESSAGE);	
			      } else if (pubTypeList2.getSelectedItem().toString().equalsIgnoreCase("Conference")){
						
						if (!isTextFieldEmpty(issueText2)){
							canExit = false;
							JOptionPane.showMessageDialog(
								this, 
								"Please enter a value for Year. ", 
								"Error",
								JOptionPane.ERROR_MESSAGE);						
						}else if (!isTextFieldNumber(issueText2.getText())){
								canExit = false;
					      		JOptionPane.showMessageDialog(this, 
									"Please enter a valid number for Year. ", "Error",												JOptionPane.ERROR_MESSAGE);	
					  	}
						debug("conference canExit="+canExit);
			      } else if (pubTypeList2.getSelectedItem().toString().equalsIgnoreCase("Journal/Magazine")){
					
						if (!isTextFieldEmpty(volumeText2)){
						    canExit = false;
							JOptionPane.showMessageDialog(
								this, 
								"Please enter a value for Volume. ", 
								"Error",
								JOptionPane.ERROR_MESSAGE);						
						} else if (!isTextFieldNumber(volumeText2.getText())){
								canExit = false;
					      		JOptionPane.showMessageDialog(this, 
									"Please enter a valid number for Volume. ", "Error",												JOptionPane.ERROR_MESSAGE);	
				  		} else if (!isTextFieldEmpty(jrnlYearText1)){
						    canExit = false;
							JOptionPane.showMessageDialog(
								this, 
								"Please enter a value for Year. ", 
								"Error",
								JOptionPane.ERROR_MESSAGE);						
						} else if (!isTextFieldNumber(jrnlYearText1.getText())){
								canExit = false;
					      		JOptionPane.showMessageDialog(this, 
									"Please enter a valid number for Year. ", "Error",												JOptionPane.ERROR_MESSAGE);	
				  		}
						debug("journal canExit="+canExit);
			      }

			      if (canExit) {
			    	 
								// The save target is a folder; its absolute path goes to both
								// XMLGenerator calls, the table XML first and then the publication
								// XML.
								JFileChooser saveAsFileChooser = new JFileChooser();
								saveAsFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
								
								InputFilter inputFilter = new InputFilter("*.xml", new String[]{"xml"});
								saveAsFileChooser.addChoosableFileFilter(inputFilter);
								saveAsFileChooser.setAcceptAllFileFilterUsed(false);
								
								int returnVal = saveAsFileChooser.showSaveDialog(this);
								
								// getSelectedFile is used only after an approve; a cancelled
								// dialog sets canExit false below.
								File saveAsFile = saveAsFileChooser.getSelectedFile();
						 		if (returnVal == JFileChooser.APPROVE_OPTION) {
								
								String saveAsFilePath = saveAsFile.getAbsolutePath();
							
								XMLGenerator xmlGenerator = new XMLGenerator();
								
								// &= keeps an earlier failure, so a false from generateXML still
								// makes the method return false even if the publication file is
								// then written.
								canExit &= xmlGenerator.generateXML(jTable2,saveAsFilePath,false);

								String pubType2 = "";
						   		String pubTitle2 = ""; 
								String pubISSN2 = "";
								String pubVolume2 = ""; 
								String pubIssue2 = ""; 
								
								pubType2  =(String)pubTypeList2.getSelectedItem();
								pubTitle2   =  pubTitleText2.getText(); 
								pubISSN2      =  issnText2.getText(); 
								pubVolume2   =  volumeText2.getText();
								pubIssue2        =  issueText2.getText();
								String jrnlYear ="";
								// The journal year is read only for journals; a conference passes
								// an empty string.
								if (pubType2.equalsIgnoreCase("Journal/Magazine")) {
									jrnlYear = jrnlYearText1.getText();
								} 
								
								canExit &= xmlGenerator.createPubXMLFile(saveAsFilePath,
									pubType2,pubTitle2,pubISSN2,pubVolume2,pubIssue2,jrnlYear);
					} else {
						canExit = false;
					}
			       }

			} catch (Exception e) {
				canExit = false;
		        	JOptionPane.showMessageDialog(null,
		            "Unable to Save File.", 
					"Error", JOptionPane.ERROR_MESSAGE);
		        debug("Exception in saveMenuItemActionPerformed");
		        debug("************Exception***********getMessage"+e.getMessage());
				debug("************Exception***********toString"+e.toString());
				debug("************Exception***********getMessage"+e.getMessage());
		        e.printStackTrace();
		    }

			return canExit;

	}
	
	
	
	
	
	/**
	 * Appends a row of nulls as wide as the table. Adding and deleting rows bypass setValueAt, so
	 * they leave no entry for Undo.
	 */
	private void addActionPerformed(ActionEvent evt,JTable jTable) {
		
		 ((DefaultTableModel)jTable.getModel()).addRow(new String[jTable.
			getColumnCount()]);
	}
	
	private void deleteActionPerformed(ActionEvent evt,JTable jTable) {
		
		// The lead selection is read before the confirmation dialog; with no selection it is -1
		// and the range test skips the removal. One row is removed even when several are selected.
		int selectedIndex = jTable.getSelectionModel().getLeadSelectionIndex();

		int n = JOptionPane.showConfirmDialog(this,
			    "Please confirm if you want to delete the selected row?","",
		        JOptionPane.YES_NO_OPTION);
		if (n == 0) {

			if (selectedIndex >= 0 && 
				selectedIndex < ((DefaultTableModel)jTable.getModel()).getRowCount())
			((DefaultTableModel)jTable.getModel()).removeRow(selectedIndex);
		}
	}
	
	/**
	 * Discards edits. With nothing opened yet every row is removed; otherwise the last opened file
	 * or folder, kept in file and fileName by Open, is read again in the same formats as Open, and
	 * when any rows are read they replace the table through addToTableModel.
	 */
	private void cancelActionPerformed(ActionEvent evt) {
	
	
		JFileChooser fileChooser = new JFileChooser();
		InputFilter inputFilter = new InputFilter("*.xml,*.txt,*.xls",
			new String[]{"xml","txt","xls"});
		fileChooser.addChoosableFileFilter(inputFilter);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	
		
		ArrayList valuesList = new ArrayList();

		
		try {
			if(file == null) {
				debug("((DefaultTableModel)jTable2.getModel()).getRowCount()  "+((DefaultTableModel)jTable2.getModel()).getRowCount());
				if(((DefaultTableModel)jTable2.getModel()).getRowCount() > 0) {
					// Rows are removed from the last index down so the indices still to be removed
					// stay valid.
					for(int i=((DefaultTableModel)jTable2.getModel()).getRowCount()-1;i >= 0;i--) {
						
						((DefaultTableModel)jTable2.getModel()).removeRow(i);
						jTable2.invalidate();
						jTable2.validate();
						jTable2.repaint();
						
							
					}
				}
			}
			
			if (file != null && !file.isDirectory()) {
				
				// fileName is the name of file as Open set it, so the extension is the text from
				// its last dot, e.g. ".xls".
				fileExtension = fileName.substring(file.getName().lastIndexOf("."), file.getName().length());	
				if (!isValidFileExtension(fileExtension)) {
					JOptionPane.showMessageDialog(null, "Input file should be either a .txt,.xls and .xml file. ",
						"Error", JOptionPane.ERROR_MESSAGE);
				} else {
					String record = new String();
				
					BufferedReader input = new BufferedReader(new FileReader(file));
					boolean isNumOfFieldsRight = true;
				
					if (fileExtension.equalsIgnoreCase(".txt")) {
						while ((record = input.readLine()) != null)    {
	
							// String.split drops trailing empty strings, so a line ending in empty
							// fields gives fewer than nine values; that line stops the read and no
							// rows from the file are added.
							String values[] = record.split("\t");
				
							if (values.length != 9) {
								JOptionPane.showMessageDialog(null, "The text file " + file + " does not have the right number of fields",
									"Error", JOptionPane.ERROR_MESSAGE);
								isNumOfFieldsRight = false;
								break;
							} else {
								valuesList.add(values);
							}
						}
						input.close();
						
						if(isNumOfFieldsRight && valuesList.size()!= 0) {
							addToTableModel(valuesList);
						}
					} else if (fileExtension.equalsIgnoreCase(".xls")) {
						// The reader is not used for a workbook.
						input.close();
						InputStream inputStream = new FileInputStream(file);
					
						POIFSFileSystem fs = new POIFSFileSystem(inputStream);
						HSSFWorkbook wb = new HSSFWorkbook(fs);
						HSSFSheet sheet = wb.getSheetAt(0);
			
						Iterator rows = sheet.rowIterator();
						isNumOfFieldsRight = true;
						while (rows.hasNext()) {
					
							HSSFRow row = (HSSFRow) rows.next();
							debug("getPhysicalNumberOfCells="+row.getPhysicalNumberOfCells());
							debug("getLastCellNum="+row.getLastCellNum());
							// Rows whose first nine cells are all missing or of types other than
							// numeric and string are skipped, not counted as errors.
							if(endOfFile(row))	continue;
						
							if (!checkRightNoOfFields(row)) {
								JOptionPane.showMessageDialog(null, "The excel file " + file + " does not have the right number of fields",
									"Error", JOptionPane.ERROR_MESSAGE);
								isNumOfFieldsRight = false;
								break;
							}
						
							Iterator cells = row.cellIterator();
							String values[] = new String[row.getLastCellNum()];
						
							for(short i=0; i <row.getLastCellNum(); i++) {
								HSSFCell cell = row.getCell(i);
						
								if(cell != null) {
								
									if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									
										values[i] = String.valueOf(cell.getNumericCellValue());
									} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									
										values[i] = cell.getStringCellValue();
									}
								}
							}
					
							valuesList.add(values);
						}
						if(isNumOfFieldsRight && valuesList.size()!= 0) {
							addToTableModel(valuesList);
						}
					} else if (fileExtension.equalsIgnoreCase(".xml")) {
					
						// The directory part of the path, with its trailing separator, locates
						// publication.xml beside the opened file: /data/batch/paper.pdf.MM.xml
						// gives /data/batch/publication.xml.
						String publicationFilePath = file.getPath().substring(0,file.getPath().indexOf(fileName));
							
						String publicationFileName = publicationFilePath+"publication.xml";
					
						File pubFile = new File(publicationFileName);
						// The article name is the file name up to ".MM.xml", matched
						// case-sensitively: paper.pdf.MM.xml gives paper.pdf.
						String articleOrPaperFName = fileName.substring(0,fileName.lastIndexOf(".MM.xml"));
				
						SAXBuilder saxBuilder = new SAXBuilder();
						disableExternalEntities(saxBuilder);
				
						Document document = null;
				
						try {
							document = saxBuilder.build(input);
					
							Element root = document.getRootElement();
					
							debug(root.getName());
							List elements = root.getChildren();
						
							String values[] = null;
						
							if(elements != null) {
								
								// The root's second child supplies the summary that every
								// component row of the file shares.
								Element summaryElement = (Element)elements.get(1);
								String summary = summaryElement.getText(); 
							
								for(int i=0; i<elements.size(); i++) {
								
									int noOfPersons=0;
									ArrayList personList = new ArrayList();
									Element child = (Element)elements.get(i);

									debug("child["+i+"]="+((Element)elements.get(i)).getName());
									// Each component child becomes one row: column 0 the article
									// name, column 1 the summary, columns 2 onward the component's
									// non-person children in document order, and column 8 its
									// persons. Example: six data children followed by two
									// component_person children fill columns 2 to 7 and join the
									// two persons into column 8.
									if(child.getName().equalsIgnoreCase("component")) {
									
										List childElements = child.getChildren();
										debug("childElements size="+childElements.size());
										
										for(int j=0;j<childElements.size();j++) {
										
											if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
												noOfPersons++;
											}
										}
								
										values = new String[9];
										debug("values size="+values.length);
									
										values[0] = articleOrPaperFName;
										values[1] = summary;
										int k=2;
										// Only the first size-minus-persons children are copied,
										// which expects the person elements to come after all data
										// children and at most six data children before them.
										for(int j=0;j<childElements.size()-noOfPersons;j++) {
										
											values[j+2]  = ((Element)childElements.get(j)).getText();
											
										}

									
										StringBuffer colonDelemitedValue = new StringBuffer();
										String givenName = "";
										String surname = "";
									
										for(int j=0;j<childElements.size();j++) {
										
										if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
												
												personList.add(((Element)childElements.get(j)));
											}
	
										}
									
										values[8] = getColonDelemitedValue(personList);
									
										valuesList.add(values);
									
									}
								}
								if(valuesList.size() != 0) {
									addToTableModel(valuesList);
								
									// In a single-file reload, publication.xml is read after the
									// rows are in place, and only if some rows were read.
									if (pubFile.exists()){
										BufferedReader pubInput = new BufferedReader(new FileReader(pubFile));
										openPublicationXML(pubInput,false);
									} else {
										JOptionPane.showMessageDialog(null, "Publication Level xml not found. Please enter publication details.","Error", JOptionPane.ERROR_MESSAGE);
									}
								}
							
							}
						} catch (JDOMException e) {
							JOptionPane.showMessageDialog(null,"Unable to Cancel.","Error",JOptionPane.ERROR_MESSAGE);

							debug("JDOMException in cancelActionPerformed"+e.getMessage());
							e.printStackTrace();
						} catch (IOException e) {
							JOptionPane.showMessageDialog(null,"Unable to Cancel.","Error",JOptionPane.ERROR_MESSAGE);

							debug("IOException in cancelActionPerformed"+e.getMessage());
							e.printStackTrace();
						}
					}
				}
			} else if(file!= null && file.isDirectory()) {
				debug("multiple xml files");
	
				String publicationFilePath  ="";
	
				publicationFilePath = file.getPath().substring(0,file.getPath().indexOf(fileName));
				String publicationFileName = publicationFilePath+"publication.xml";
	
				File pubFile = new File(publicationFileName);
				String articleOrPaperFName=" ";
				File xmlFile = null;
				
				// For a folder, publication.xml and each .MM.xml inside it are read in listing
				// order; valuesList is shared across files, so each addToTableModel call rebuilds
				// the table from all rows read so far and the last call holds every file's rows.
				String files[] = file.list();
			
						for(int x=0; x<files.length;x++) {
							
							String xmlFileName = file+System.getProperty("file.separator")+files[x];
							xmlFile = new File(xmlFileName);
					
							// Entries are told apart by case-sensitive suffixes: anything ending
							// in publication.xml is read as the publication file, and any other
							// entry needs both an xml ending and ".MM.xml" in its name.
							if (!files[x].endsWith("publication.xml")){
					
								if(xmlFileName.endsWith("xml")) {
									if(xmlFileName.lastIndexOf(".MM.xml") != -1) {
									
								
										articleOrPaperFName   = xmlFile.getName().substring(0,xmlFile.getName().lastIndexOf(".MM.xml"));
										SAXBuilder saxBuilder = new SAXBuilder();
										disableExternalEntities(saxBuilder);
	
										Document document = null;
										
										BufferedReader input = new BufferedReader(new FileReader(xmlFile));
										
										try {
										
									
											document = saxBuilder.build(input);
								
											Element root = document.getRootElement();
									
											debug(root.getName());
											List elements = root.getChildren();
											String values[] = null;
							
											if(elements != null) {
								
												Element summaryElement = (Element)elements.get(1);
												String summary = summaryElement.getText(); 
									
												for(int i=0; i<elements.size(); i++) {
													
													int noOfPersons=0;
													ArrayList personList = new ArrayList();
													Element child = (Element)elements.get(i);
									
													debug("child["+i+"]="+((Element)elements.get(i)).getName());
													if(child.getName().equalsIgnoreCase("component")) {
														
														List childElements = child.getChildren();
														debug("childElements size="+childElements.size());
													
														for(int j=0;j<childElements.size();j++) {
															
															if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
																noOfPersons++;
															}
															debug("child name"+((Element)childElements.get(j)).getName()+"="+((Element)childElements.get(j)).getText());
												
														}
												
														values = new String[9];
														debug("values size="+values.length);
														
														values[0] = articleOrPaperFName;
														values[1] = summary;
														int k=2;
														for(int j=0;j<childElements.size()-noOfPersons;j++) {
															
															values[j+2]  = ((Element)childElements.get(j)).getText();
																
														}

														
														StringBuffer colonDelemitedValue = new StringBuffer();
														String givenName = "";
														String surname = "";
														
														for(int j=0;j<childElements.size();j++) {
																
															if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
										
																personList.add(((Element)childElements.get(j)));
																
															}
	
														}
														debug("noOfPersons="+noOfPersons);
														debug("personList size==" +personList.size());
														values[8] = getColonDelemitedValue(personList);
														
														valuesList.add(values);
													
													}
												}
												if(valuesList.size() != 0) {
													addToTableModel(valuesList);
												}
											}
										} catch (JDOMException e) {
											JOptionPane.showMessageDialog(null,"Unable to Cancel.","Error",JOptionPane.ERROR_MESSAGE);

											debug("JDOMException in isDirectory case"+e.getMessage());
											e.printStackTrace();
										} catch (IOException e) {
											JOptionPane.showMessageDialog(null,"Unable to Cancel.","Error",JOptionPane.ERROR_MESSAGE);

											debug("IOException in isDirectory case"+e.getMessage());
											e.printStackTrace();
										}
									}
								}
							
							
							} else  {
						
								pubFile = new File(file+System.getProperty("file.separator")+files[x]);
								if (pubFile.exists()){
									BufferedReader pubInput = new BufferedReader(new FileReader(pubFile));
									openPublicationXML(pubInput,true);
								} else {
									JOptionPane.showMessageDialog(null, "Publication Level xml not found. Please enter publication details.","Error", JOptionPane.ERROR_MESSAGE);
								}									
							}
						}
			}
		} catch (Exception e) {
			// Failures outside the XML parsing, such as an unreadable text file, a malformed
			// workbook or a missing file, end here with the generic message.
			debug("Exception"+e.getMessage());
			debug("************Exception***********getMessage"+e.getMessage());
			debug("************Exception***********toString"+e.toString());
			debug("************Exception***********getMessage"+e.getMessage());
			JOptionPane.showMessageDialog(null,"Unable to Cancel.","Error",JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts .xls, .txt and .xml ignoring case; the argument includes the leading dot.
	 */
	private boolean isValidFileExtension(String fileExtension) {
		boolean isValidFileExtension = false;
		
		if(fileExtension.equalsIgnoreCase(".xls")|| fileExtension.equalsIgnoreCase(".txt")||fileExtension.equalsIgnoreCase(".xml") ) {
			isValidFileExtension = true;
		}
		return isValidFileExtension;
	}
	
	/**
	 * Reads the first nine cells (A to I) as text and requires columns 0 to 5 and 7 to hold a
	 * numeric or string value, the same columns areAllFieldsNull requires in the table;
	 * Description (6) and Person (8) may be empty.
	 */
	private boolean checkRightNoOfFields(HSSFRow row) {
		boolean isRightNoOfFileds = true;
		
		Iterator cells = row.cellIterator();
			
		String values[] = new String[9];
						
		for(short i=0; i < 9;i++) {
			HSSFCell cell = row.getCell(i);
						
			if(cell != null) {
								
				if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									
					values[i] = String.valueOf(cell.getNumericCellValue());
				} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									
					values[i] = cell.getStringCellValue();
				}
			}
		}
		
		for(int j=0;j<values.length;j++) {
			debug("checkRightNoOfFields j="+j+"value is"+values[j]);
		}
			
		if(values[0] == null || 
			values[1] == null || 
			values[2] == null ||
			values[3] == null ||
			values[4] == null ||
			values[5] == null ||
			values[7] == null) {
			
				isRightNoOfFileds = false;
			}
			
	 return isRightNoOfFileds;
	}
	
	/**
	 * Returns true when none of the first nine cells holds a numeric or string value. Both readers
	 * skip such a row and go on with the next, so a blank row in the middle of a sheet does not
	 * end the import.
	 */
	private boolean endOfFile(HSSFRow row) {
		boolean eof = false;
		
		Iterator cells = row.cellIterator();
	
			
		String values[] = new String[9];
						
		for(short i=0; i < 9;i++) {
			HSSFCell cell = row.getCell(i);
						
			if(cell != null) {
								
				if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									
					values[i] = String.valueOf(cell.getNumericCellValue());
				} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									
					values[i] = cell.getStringCellValue();
				}
			}
		}
		
		for(int j=0;j<values.length;j++) {
		}
			
		if(values[0] == null && 
			values[1] == null && 
			values[2] == null &&
			values[3] == null &&
			values[4] == null &&
			values[5] == null &&
			values[6] == null &&
			values[7] == null &&
			values[8] == null) {
			
			eof = true;
		}
		
			debug("end of file="+eof);
		return eof;
	}
	
	
	
	/**
	 * Shows a chooser for a .txt, .xls or .xml file or a folder and records the choice in file,
	 * filePath and fileName for Cancel. The rows read go to addToTableModel, which replaces the
	 * current table; for XML, publication.xml is loaded into the form before the rows.
	 */
	private void openMenuItemActionPerformed(ActionEvent evt) {

		JFileChooser fileChooser = new JFileChooser();
		InputFilter inputFilter = new InputFilter("*.xml,*.txt,*.xls",
			new String[]{"xml","txt","xls"});
		fileChooser.addChoosableFileFilter(inputFilter);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	
		
		ArrayList valuesList = new ArrayList();

		int returnVal = fileChooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
	
			file = fileChooser.getSelectedFile();
			filePath = file.getAbsolutePath();
			fileName = file.getName();
			
			try {
				if (!file.isDirectory()) {
					// A file name without a dot makes lastIndexOf return -1, substring throws, and
					// the outer catch shows Unable to Open File.
					fileExtension = fileName.substring(file.getName().lastIndexOf("."), file.getName().length());	
					if (!isValidFileExtension(fileExtension)) {
						JOptionPane.showMessageDialog(null, "Input file should be either a .txt,.xls and .xml file. ",
							"Error", JOptionPane.ERROR_MESSAGE);
					} else {
						String record = new String();
				
						BufferedReader input = new BufferedReader(new FileReader(file));
						boolean isNumOfFieldsRight = true;
				
						if (fileExtension.equalsIgnoreCase(".txt")) {
							while ((record = input.readLine()) != null)    {
	
								String values[] = record.split("\t");
				
								// Any line that does not split into exactly nine tab-separated
								// values stops the read, and nothing from the file is added.
								if (values.length != 9) {
									JOptionPane.showMessageDialog(null, "The text file " + file + " does not have the right number of fields",
										"Error", JOptionPane.ERROR_MESSAGE);
									isNumOfFieldsRight = false;
									break;
								} else {
									valuesList.add(values);
								}
							}
							input.close();
						
							if(isNumOfFieldsRight && valuesList.size()!= 0) {
								addToTableModel(valuesList);
							}
							
						}  else if (fileExtension.equalsIgnoreCase(".xls")) {
							// The reader is not used for a workbook.
							input.close();
							InputStream inputStream = new FileInputStream(fileChooser.getSelectedFile());
					
							POIFSFileSystem fs = new POIFSFileSystem(inputStream);
							HSSFWorkbook wb = new HSSFWorkbook(fs);
							HSSFSheet sheet = wb.getSheetAt(0);
			
							Iterator rows = sheet.rowIterator();
							debug("getPhysicalNumberOfRows ="+sheet.getPhysicalNumberOfRows());
							debug("lastRowNum="+sheet.getLastRowNum());
							debug("sheet.getFirstRowNum()" + sheet.getFirstRowNum());
						
							int rowCount = 0;
						
							while (rows.hasNext()) {
					
								HSSFRow row = (HSSFRow) rows.next();
								Integer total = new Integer(8);
							
								int rowNum = row.getRowNum();
								debug("row getRowNum"+row.getRowNum());
								debug("row at row number ="+sheet.getRow(rowNum));
								debug("checkRightNoOfFields for row number "+rowNum+" is "+checkRightNoOfFields(row));
								// Blank rows are skipped; the first non-blank row missing a
								// required cell stops the import with no rows added.
								if(!endOfFile(row)) {
							
									if (!checkRightNoOfFields(row)) {
										JOptionPane.showMessageDialog(null, "The excel file " + file + " does not have the right number of fields",
											"Error", JOptionPane.ERROR_MESSAGE);
										isNumOfFieldsRight = false;
										break;
									}
							
									Iterator cells = row.cellIterator();
									String values[] = new String[row.getLastCellNum()];
						
									for(short i=0; i <row.getLastCellNum(); i++) {
										HSSFCell cell = row.getCell(i);
						
										if(cell != null) {
								
											if(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
									
												values[i] = String.valueOf(cell.getNumericCellValue());
											} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
									
												values[i] = cell.getStringCellValue();
											}
										}
									}
									valuesList.add(values);
								}
								debug("\n");
								rowCount++;
							}
							
							if(isNumOfFieldsRight && valuesList.size()!= 0) {
								addToTableModel(valuesList);
							}
						} else if (fileExtension.equalsIgnoreCase(".xml")) {
					
							String publicationFilePath = file.getPath().substring(0,file.getPath().indexOf(fileName));
							String publicationFileName = publicationFilePath+"publication.xml";
					
							File pubFile = new File(publicationFileName);
		
							// If publication.xml is missing beside the file, only a message is
							// shown and the rows still load.
							if (pubFile.exists()){
								BufferedReader pubInput = new BufferedReader(new FileReader(pubFile));
								openPublicationXML(pubInput,true);
							} else {
								JOptionPane.showMessageDialog(null, "Publication Level xml not found. Please enter publication details.","Error", JOptionPane.ERROR_MESSAGE);
							}									
						
							// Rows are built as in cancelActionPerformed: the shared summary from
							// the root's second child, then one row per component element.
							String articleOrPaperFName = fileName.substring(0,fileName.lastIndexOf(".MM.xml"));
				
							SAXBuilder saxBuilder = new SAXBuilder();
							disableExternalEntities(saxBuilder);
				
							Document document = null;
				
							try {
								document = saxBuilder.build(input);
					
								Element root = document.getRootElement();
					
								debug(root.getName());
								List elements = root.getChildren();
						
								String values[] = null;
						
								if(elements != null) {
								
									Element summaryElement = (Element)elements.get(1);
									String summary = summaryElement.getText(); 
							
									for(int i=0; i<elements.size(); i++) {
								
										int noOfPersons=0;
										ArrayList personList = new ArrayList();
										Element child = (Element)elements.get(i);

										debug("child["+i+"]="+((Element)elements.get(i)).getName());
										if(child.getName().equalsIgnoreCase("component")) {
									
											List childElements = child.getChildren();
											debug("childElements size="+childElements.size());
										
											for(int j=0;j<childElements.size();j++) {
										
												if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
													noOfPersons++;
												}
											}
								
											values = new String[9];
											debug("values size="+values.length);
									
											values[0] = articleOrPaperFName;
											values[1] = summary;
											int k=2;
											for(int j=0;j<childElements.size()-noOfPersons;j++) {
										
												values[j+2]  = ((Element)childElements.get(j)).getText();
											
											}

									
											StringBuffer colonDelemitedValue = new StringBuffer();
											String givenName = "";
											String surname = "";
									
											for(int j=0;j<childElements.size();j++) {
										
												if (((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {									
													personList.add(((Element)childElements.get(j)));
												}
											}
								
											values[8] = getColonDelemitedValue(personList);
									
											valuesList.add(values);
									
										}
									}
									if(valuesList.size() != 0) {
										addToTableModel(valuesList);
									}	
								}
							
							} catch (JDOMException e) {
									JOptionPane.showMessageDialog(null,"Unable to Open File.","Error",JOptionPane.ERROR_MESSAGE);

								debug("JDOMException" + e.getMessage());
								e.printStackTrace();
							} catch (IOException e) {
								JOptionPane.showMessageDialog(null,"Unable to Open File.","Error",JOptionPane.ERROR_MESSAGE);

								debug("IOException" + e.getMessage());
								e.printStackTrace();
							}
						}
					}
				} else if (file.isDirectory()) {
					debug("in openMenuItemActionPerformed multiple xml files");

					file.getPath().substring(0,file.getPath().indexOf(fileName));
				
					// For a folder, publication.xml is taken from inside the folder itself, so
					// /data/batch gives /data/batch/publication.xml, and it is loaded before any
					// .MM.xml entry.
					String publicationFileName = 
						file.getPath()+System.getProperty("file.separator")+"publication.xml";

					File pubFile = new File(publicationFileName);
					String articleOrPaperFName = " ";
					File xmlFile = null;
					
					String files[] = file.list();
					
					if (pubFile.exists()){
						BufferedReader pubInput = new BufferedReader(new FileReader(pubFile));
						openPublicationXML(pubInput,true);
					} else {
						JOptionPane.showMessageDialog(null, "Publication Level xml not found. Please enter publication details.","Error", JOptionPane.ERROR_MESSAGE);
					}
											
					// As in cancelActionPerformed, rows from every .MM.xml accumulate in
					// valuesList and each file's addToTableModel call rebuilds the table from all
					// of them; entries ending in publication.xml are skipped here since that file
					// was read above.
					for(int x=0; x<files.length;x++) {
						
						String xmlFileName = file+System.getProperty("file.separator")+files[x];
						xmlFile = new File(xmlFileName);
				
						if (!files[x].endsWith("publication.xml")){
				
							if(xmlFileName.endsWith("xml")) {
								if(xmlFileName.lastIndexOf(".MM.xml") != -1) {
								
							
									articleOrPaperFName = xmlFile.getName().substring(0,xmlFile.getName().lastIndexOf(".MM.xml"));
									SAXBuilder saxBuilder = new SAXBuilder();
									disableExternalEntities(saxBuilder);

									Document document = null;
									
									BufferedReader input = new BufferedReader(new FileReader(xmlFile));
									
									
									try {
									
								
										document = saxBuilder.build(input);
							
										Element root = document.getRootElement();
								
										debug(root.getName());
										List elements = root.getChildren();
										String values[] = null;
						
										if(elements != null) {
							
											Element summaryElement = (Element)elements.get(1);
											String summary = summaryElement.getText(); 
												
											for(int i=0; i<elements.size(); i++) {
												
												int noOfPersons=0;
												ArrayList personList = new ArrayList();
												Element child = (Element)elements.get(i);
								
												debug("child["+i+"]="+((Element)elements.get(i)).getName());
												if(child.getName().equalsIgnoreCase("component")) {
													
													List childElements = child.getChildren();
													for(int j=0;j<childElements.size();j++) {
														
														if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
															noOfPersons++;
														}
											
													}
											
													values = new String[9];
												
													values[0] = articleOrPaperFName;
													values[1] = summary;
													int k=2;
													for(int j=0;j<childElements.size()-noOfPersons;j++) {
														values[j+2]  = ((Element)childElements.get(j)).getText();
													}
													
													StringBuffer colonDelemitedValue = new StringBuffer();
													String givenName = "";
													String surname = "";
													
													for(int j=0;j<childElements.size();j++) {
															
														if(((Element)childElements.get(j)).getName().equalsIgnoreCase("component_person")) {
									
															personList.add(((Element)childElements.get(j)));
														}
													}
													debug("noOfPersons="+noOfPersons);
													debug("personList size==" +personList.size());
													values[8] = getColonDelemitedValue(personList);
													valuesList.add(values);
												}
											}
											
											if(valuesList.size() != 0) {
												addToTableModel(valuesList);
										
											}
										}
									} catch (JDOMException e) {
											JOptionPane.showMessageDialog(null,"Unable to Open File.","Error",JOptionPane.ERROR_MESSAGE);

										debug("JDOMException" + e.getMessage());
										e.printStackTrace();
									} catch (IOException e) {
											JOptionPane.showMessageDialog(null,"Unable to Open File.","Error",JOptionPane.ERROR_MESSAGE);

										debug("IOException" + e.getMessage());
										e.printStackTrace();
									}
								}
							}
						}
					}
				} 
			} catch (Exception e) {
				debug("************Exception***********getMessage"+e.getMessage());
				debug("************Exception***********toString"+e.toString());
				debug("************Exception***********getMessage"+e.getMessage());
				JOptionPane.showMessageDialog(null,"Unable to Open File.","Error",JOptionPane.ERROR_MESSAGE);

				debug("Exception" + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Joins persons as surname, comma, given name, with a semicolon between persons: given names A
	 * and C with surnames B and D give "B,A;D,C". Each person element's first child is read as the
	 * given name and its second as the surname. A null or empty list gives an empty string.
	 */
	public String getColonDelemitedValue(ArrayList personList) {
		
			  StringBuffer  person = new StringBuffer();
			
			if (personList != null && personList.size() != 0) {
		
				for (int i=0; i<personList.size();i++) {
					Element personElement = (Element) personList.get(i);
					List childElements = personElement.getChildren();
					String firstName =  ((Element)childElements.get(0)).getText();
					String lastName = ((Element)childElements.get(1)).getText();
					person.append(lastName);
					person.append(",");
					person.append(firstName);
					person.append(";");
				}
				String personString = person.toString();
				// Cuts off the semicolon the loop appended after the last person.
				return personString.substring(0, personString.length()-1);						
					
			} 
		
			return person.toString();
	}	
	/**
	 * Reads a publication XML into the form. Under each root child named publication, the
	 * element's second child decides the type: isbn means conference and issn means journal. Blank
	 * children other than volume for a conference or issue for a journal raise a warning, but the
	 * form is filled either way; parse and read errors show an error message instead.
	 */
	private void openPublicationXML(BufferedReader input,boolean isOpening) {
	
		SAXBuilder saxBuilder = new SAXBuilder();
		disableExternalEntities(saxBuilder);
		
		Document document = null;
		
		boolean isPubFileEmpty = false;
				
		try {
		
			document = saxBuilder.build(input);
	
			Element root = document.getRootElement();
	
			List elements = root.getChildren();
		
			for(int i=0;i<elements.size();i++) {
				
				if(((Element)elements.get(i)).getName().equalsIgnoreCase("publication")) {
					List pubElements =((Element)elements.get(i)).getChildren();
					if (pubElements != null && pubElements.size() != 0) {
						for (int j=0; j<pubElements.size();j++ ){
							if (((Element)pubElements.get(1)).getName().compareTo( "isbn" )==0) {
								debug("This is a Conference");
								if( ((Element)pubElements.get(j)).getName().compareTo( "volume" ) == 0) {
								} else if	(((Element)pubElements.get(j)).getText() == null
									|| ((Element)pubElements.get(j)).getTextTrim().length() == 0) {
										isPubFileEmpty= true;
										break;
									}
							} 
							if (((Element)pubElements.get(1)).getName().compareTo( "issn" )== 0) {
								debug("This is a Journal/Magazine");
								if( ((Element)pubElements.get(j)).getName().compareTo( "issue" ) == 0) {
								} else if	(((Element)pubElements.get(j)).getText() == null
									|| ((Element)pubElements.get(j)).getTextTrim().length() == 0) {
										isPubFileEmpty= true;
										break;
								}							
							}
						}
					}
					
					if (isPubFileEmpty) {
						JOptionPane.showMessageDialog(
							this, 
							"Some or all of the publication information is blank."
							+ ": Please complete all the information before submission.", 
							"Error",
							JOptionPane.ERROR_MESSAGE);	
								
					}
					
						
					if (pubElements != null && pubElements.size() != 0) {
						for (int j=0; j<pubElements.size();j++ ){
							
							// The setter is picked by the name of child 1 ignoring case; a child 1
							// with any other name leaves the form unchanged.
							if (((Element)pubElements.get(1)).getName().equalsIgnoreCase( "isbn" )) {
								setUIPublicationConference(pubElements, true);
							} else 	if (((Element)pubElements.get(1)).getName().equalsIgnoreCase( "issn" )) {
									setUIPublicationJournal(pubElements, true);
								}
								
							}
					}
				}
			}
		} catch (JDOMException e) {
			JOptionPane.showMessageDialog(null,"Unable to Open Publication File.","Error",JOptionPane.ERROR_MESSAGE);

			debug("JDOMException"+e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,"Unable to Open Publication File.","Error",JOptionPane.ERROR_MESSAGE);

			debug("IOException"+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * setSelectedIndex fires the combo's action listener even when Conference is already selected,
	 * so the journal year row is removed and the captions reset before the fields are filled.
	 * Children 0 to 3 are taken by position as title, ISBN, volume and year.
	 */
	private void setUIPublicationConference(List pubElements, boolean isLoaded) {
	
		pubTypeList2.setSelectedIndex(0);
		if (pubElements != null && pubElements.size() != 0) {
			Element element = (Element) pubElements.get(0);
						
			pubTitleText2.setText(((Element)pubElements.get(0)).getText());
			issnText2.setText(((Element)pubElements.get(1)).getText());
			volumeText2.setText(((Element)pubElements.get(2)).getText());
			issueText2.setText(((Element)pubElements.get(3)).getText());
		}				
	}

	/**
	 * Selecting index 1 fires the combo listener, which adds the year row and switches to the ISSN
	 * and Issue captions; children 0 to 4 fill title, ISSN, volume, issue and the journal year by
	 * position.
	 */
	private void setUIPublicationJournal(List pubElements, boolean isLoaded) {
	
		pubTypeList2.setSelectedIndex(1);
		if (pubElements != null && pubElements.size() != 0) {
			Element element = (Element) pubElements.get(0);
						
			pubTitleText2.setText(((Element)pubElements.get(0)).getText());
			issnText2.setText(((Element)pubElements.get(1)).getText());
			volumeText2.setText(((Element)pubElements.get(2)).getText());
			issueText2.setText(((Element)pubElements.get(3)).getText());
			jrnlYearText1.setText(((Element)pubElements.get(4)).getText());
		}				
	}

	/**
	 * Ends the program only when the save returns true; otherwise the window stays open.
	 */
	private void saveAndExitActionPerformed(ActionEvent evt,boolean isExiting) {

		boolean canExit =saveMenuItemActionPerformed(evt,true);
		if (canExit)
			System.exit(0);
	}

	/**
	 * Replaces jTable2's model with a new undoable model built from tableModel and the nine
	 * headers, puts the table, publication form and buttons into tablePanel2, and attaches
	 * undoManager2 to the new model so later cell writes become undoable edits. Components already
	 * placed are moved rather than duplicated, so repeated calls keep one copy of each.
	 */
	public void createPDFLinkingMethodTab() {

			Font font = new Font(null, Font.BOLD, 11);
			jTable2.setModel(new JvUndoableTableModel(tableModel,new String[] {
				
			 "Article/Paper File Name","Summary","Supplementary Material File Name",
			 "File Size","Type","Platform", "Description",
				"Title ","Person"
				
				}) 
			{
				// The Person column (8) cannot be edited in place; every other column can.
				boolean[] canEdit = new boolean[] {
						true, true, true, true, true, true, true, true, false
				};
				
				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return canEdit[columnIndex];
				}
			});
		
			// A fresh header with left-aligned, bold 11-point captions replaces the table's
			// default header.
			JTableHeader tableHeader = new JTableHeader();

			((DefaultTableCellRenderer)tableHeader.getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
			
			// Preferred widths favour the file-name and person columns; with
			// AUTO_RESIZE_ALL_COLUMNS the table still scales all columns to fit the viewport.
			TableColumn col0 = jTable2.getColumnModel().getColumn(0);
			col0.setPreferredWidth(175);
			
			TableColumn col2 = jTable2.getColumnModel().getColumn(2);
			col2.setPreferredWidth(250);
			
			TableColumn col8 = jTable2.getColumnModel().getColumn(8);
			col8.setPreferredWidth(150);
			
			tableHeader.setColumnModel(jTable2.getColumnModel());
			tableHeader.setFont(font);
			jTable2.setTableHeader(tableHeader);
			
	
	((JvUndoableTableModel)jTable2.getModel()).addUndoableEditListener(undoManager2);

			jScrollPane12.setViewportView(jTable2);
			tablePanel2.add(jScrollPane12, BorderLayout.CENTER);

			bottomPanel2.add(publicationPanel2,BorderLayout.CENTER);
		
			bottomPanel2.add(buttonPanel2,BorderLayout.SOUTH);
			tablePanel2.add(bottomPanel2,BorderLayout.SOUTH);


				
	}
	

	/**
	 * Builds tableModel from the given rows and rebuilds the table, so whatever the table held
	 * before, unsaved edits included, is replaced. A null or empty list rebuilds the table from
	 * tableModel as it stands, which is how main first lays out the window. Any exception is only
	 * logged.
	 */
	public void addToTableModel(ArrayList valuesList) {
	
			try {
				if(valuesList != null && valuesList.size() != 0) {
					// The column count is taken from the widest entry, so a sheet row whose last
					// cell is empty may come before a full one.
					int width = 0;
					for(int j=0;j<valuesList.size();j++) {
						width = Math.max(width, ((String[])valuesList.get(j)).length);
					}
					// A shorter entry leaves its tail cells null: with entries of lengths 8 and 9
					// the array is 9 wide and the 8-long row's last cell stays null.
					tableModel = new String[valuesList.size()][width];
			
					int noOfColumns = ((String[])valuesList.get(0)).length;

					for(int j=0;j<valuesList.size();j++) {
					
						String temp[] = (String[])valuesList.get(j);
				
						for(int i=0;i<temp.length;i++) {
					
							tableModel[j][i] = temp[i];
						}
					}
				
					createPDFLinkingMethodTab();
					authorPanel.setPreferredSize(new Dimension(20,25));
					authorPanel.setLayout (new FlowLayout(FlowLayout.RIGHT));
					// Re-adding the button and panels moves them instead of duplicating them, so
					// repeated calls leave one author bar at the top and one table panel in the
					// centre.
					authorPanel.add(manageAuthorsButton);
					getContentPane().add(authorPanel,BorderLayout.NORTH);
					getContentPane().add(tablePanel2,BorderLayout.CENTER);
					invalidate();
					validate();
					repaint();
				} else {
					createPDFLinkingMethodTab();
					JPanel temp = new JPanel();
					addAuthorPanel();
					getContentPane().add(tablePanel2,BorderLayout.CENTER);
					invalidate();
					validate();
					repaint();
				}
		
			} catch (Exception e) {
				debug("IOException"+e.getMessage());
				debug("************Exception***********getMessage"+e.getMessage());
				debug("************Exception***********toString"+e.toString());
				debug("************Exception***********getMessage"+e.getMessage());
				e.printStackTrace();
			}
	}
	
	
/**
 * selectMultimediaFilesActionPerformed passes the full row count, so every existing row is kept.
 * Example: three rows plus two entries give a five-row array with the entries at indices 3 and 4.
 * The width is the larger of the table's column count and the first entry's length.
 */
public void addToTableModel(ArrayList valuesList,int row) {
	
			try {
				if(valuesList != null && valuesList.size() != 0) {
					DefaultTableModel model = (DefaultTableModel)jTable2.getModel();
					tableModel = new String[row + valuesList.size()][Math.max(model.getColumnCount(), ((String[])valuesList.get(0)).length)];
			
					int noOfColumns = ((String[])valuesList.get(0)).length;

					// The table keeps its first row rows, and the entries are added after them.
					for(int j=0;j<row;j++) {
						for(int i=0;i<model.getColumnCount();i++) {
							// Existing cells are copied from the current model, so unsaved edits
							// carry over into the rebuilt table.
							tableModel[j][i] = (String)model.getValueAt(j,i);
						}
					}
					for(int j=0;j<valuesList.size();j++) {
					
						String temp[] = (String[])valuesList.get(j);
				
						for(int i=0;i<temp.length;i++) {
					
							tableModel[row+j][i] = temp[i];
						}
					}
				
					createPDFLinkingMethodTab();
					authorPanel.setPreferredSize(new Dimension(20,25));
					authorPanel.setLayout (new FlowLayout(FlowLayout.RIGHT));
					authorPanel.add(manageAuthorsButton);
					getContentPane().add(authorPanel,BorderLayout.NORTH);
					getContentPane().add(tablePanel2,BorderLayout.CENTER);
					invalidate();
					validate();
					repaint();
				} else {
					createPDFLinkingMethodTab();
					JPanel temp = new JPanel();
					addAuthorPanel();
					getContentPane().add(tablePanel2,BorderLayout.CENTER);
					invalidate();
					validate();
					repaint();
				}
		
			} catch (Exception e) {
				debug("IOException"+e.getMessage());
				debug("************Exception***********getMessage"+e.getMessage());
				debug("************Exception***********toString"+e.toString());
				debug("************Exception***********getMessage"+e.getMessage());
				e.printStackTrace();
			}
	}
	
	/**
	 * Puts the Manage Author Names button at the right of a bar along the top of the window.
	 */
	public void addAuthorPanel(){
			
		authorPanel.setPreferredSize(new Dimension(30,30));
		authorPanel.setLayout (new FlowLayout(FlowLayout.RIGHT));
		authorPanel.add(manageAuthorsButton);
		getContentPane().add(authorPanel,BorderLayout.NORTH);
	}
	
		 /**
		  * Sets all eleven GridBagConstraints fields in one constructor call; the find dialog uses
		  * it to lay out its rows.
		  */
		 class SimpleGridBagConstraints extends GridBagConstraints implements
		 Serializable {
		 SimpleGridBagConstraints(int gridx, int gridy, int gridwidth, int
		 gridheight, double weightx, double weighty, int anchor, int fill, Insets
		 insets, int ipadx, int ipady)
		 {
		 this.gridx = gridx;
		 this.gridy = gridy;
		 this.gridwidth = gridwidth;
		 this.gridheight = gridheight;
		 this.fill = fill;
		 this.ipadx = ipadx;
		 this.ipady = ipady;
		 this.insets = insets;
		 this.anchor = anchor;
		 this.weightx = weightx;
		 this.weighty = weighty;
		 }
		 }
		
		
		
		/**
		 * Modal dialog that searches jTable2 cell by cell without regard to case and, in replace
		 * mode, rewrites matches. Its place in the table is kept in lastLoc as a row and a column
		 * position indexing columnVector; each Find Next or Replace Next advances one position and
		 * searches from there.
		 */
		class FindFrame extends JDialog {
			public boolean showFindReplaceMessages=true;  
				
			JPanel buttonPanel = new JPanel();
			JPanel mainPanel = new JPanel();
			JPanel replacePanel = new JPanel();
			JPanel findPanel = new JPanel();
			BorderLayout borderLayout1 = new BorderLayout();
			JLabel jLabel1 = new JLabel();
			JComboBox findCombo = new JComboBox();
			JLabel jLabel2 = new JLabel();
			JComboBox replaceCombo = new JComboBox();
			GridBagLayout gridBagLayout1 = new GridBagLayout();
			GridBagLayout gridBagLayout2 = new GridBagLayout();
			JButton nextButton = new JButton();
			JButton previousButton = new JButton();
			JButton replaceAllButton = new JButton();
			JButton closeButton = new JButton();
			JPanel jPanel1 = new JPanel();
			JCheckBox startCheckbox = new JCheckBox();
			JTable dbTable;
			Vector columnVector;
			/**
			 * x is the row and y the index into columnVector of the last match; setVisible resets
			 * it to (0, -1) before each showing, so the first Find Next begins at row 0, position
			 * 0.
			 */
			Point lastLoc = new Point(0, 1);
			/**
			 * True in find mode, false in replace mode; validateInput and FindAction branch on it.
			 */
			boolean find = true;
			
			FindFrame(JTable dbTable) {
				this.dbTable = dbTable;
				
				createFindWindowComponents();
			}
	
			private void createFindWindowComponents() {
					
				mainPanel.setLayout(borderLayout1);
				findPanel.setLayout(gridBagLayout1);
				replacePanel.setLayout(gridBagLayout2);
				jLabel1.setText("Text to find");
				jLabel1.setLabelFor(findCombo);
				jLabel2.setLabelFor(replaceCombo);
				nextButton.setText("Find Next");
				replaceAllButton.setText("Replace All");
				closeButton.setText("Close");
				startCheckbox.setText("From selected row");
				jLabel2.setText("Replace With");
				findCombo.setEditable(true);
				replaceCombo.setEditable(true);
				getContentPane().add(buttonPanel, BorderLayout.SOUTH);
				((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.CENTER);
				((FlowLayout)buttonPanel.getLayout()).setVgap(3);
				buttonPanel.add(nextButton, null);
				buttonPanel.add(replaceAllButton, null);
				buttonPanel.add(closeButton, null);
				getContentPane().add(mainPanel, BorderLayout.CENTER);
				mainPanel.add(findPanel, BorderLayout.NORTH);
				findPanel.add(jLabel1, new SimpleGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 20, 0, 0), 0, 9));
				findPanel.add(findCombo, new SimpleGridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
				mainPanel.add(replacePanel, BorderLayout.CENTER);
				replacePanel.add(jLabel2, new SimpleGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 9));
				replacePanel.add(replaceCombo, new SimpleGridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
				mainPanel.add(jPanel1, BorderLayout.SOUTH);
				((FlowLayout)jPanel1.getLayout()).setAlignment(FlowLayout.CENTER);
				((FlowLayout)jPanel1.getLayout()).setVgap(3);
				jPanel1.add(startCheckbox, null);
				
				// One FindAction instance handles every button and the checkbox, telling them
				// apart by event source.
				FindAction findAction = new FindAction();
				nextButton.addActionListener(findAction);
				previousButton.addActionListener(findAction);
				replaceAllButton.addActionListener(findAction);
				closeButton.addActionListener(findAction);
				startCheckbox.addActionListener(findAction);
				
				ChangeListener cl = new ChangeListener();
				
				findCombo.addItemListener(cl);
				replaceCombo.addItemListener(cl);
				// Being modal, the dialog blocks the menu handler that shows it until it is
				// hidden.
				setModal(true);	
			}
	
		/**
		 * Find mode hides the replace row and Replace All and shrinks the dialog; it also moves
		 * the dialog to a fixed place, which setReplace does not.
		 */
		public void setFind() {
				find = true;
				replacePanel.setVisible(false);
				nextButton.setText("Find Next");
				replaceAllButton.setVisible(false);
				setSize(440, 120);
				setLocation(300, 300);
			
			}
	
		public void setReplace() {
				find = false;
				replacePanel.setVisible(true);
				nextButton.setText("Replace Next");
				replaceAllButton.setVisible(true);
				setSize(440, 160);
			}
	
		/**
		 * Moves the start to just before the given row, or before row 0 for a negative row, but
		 * only while From selected row is ticked; y = -1 makes the next step land on column
		 * position 0.
		 */
		public void setStartRow(int row) {
				if (startCheckbox.isSelected()) {
					if (row >= 0) {
						lastLoc = new Point(row, -1);
					} else {
						lastLoc = new Point(0, -1);
					}
				}
			}
	
			// Remembers newly typed search/replace texts in the combo box
			class ChangeListener implements ItemListener {
				/**
				 * Adds a newly chosen or typed text to the combo's list once; null, empty and
				 * exactly equal (case-sensitive) texts are not added again.
				 */
				public void itemStateChanged(ItemEvent e) {
					JComboBox cb = (JComboBox) e.getSource();
					String text = (String) cb.getSelectedItem();
					if (text == null || "".equals(text))
						return;
	
					boolean exists = false;
					for (int i = 0; i < cb.getItemCount(); i++) {
						if (text.equals(cb.getItemAt(i))) {
							exists = true;
							break;
						}
					}
					if (!exists)
						cb.addItem(text);
				}
			}
	
		/**
		 * Steps one position past the last match, wrapping to the next row after the last column:
		 * with nine columns (2, 8) becomes (3, 0) and (2, 3) becomes (2, 4). find then searches
		 * from there and its result becomes the new start.
		 */
		void findNext() {
				if (!validateInput())
					return;
	
				String findText = (String) findCombo.getSelectedItem();
	
				refreshColumnVector(jTable2);
	
				if (lastLoc.y == columnVector.size() - 1) {
					lastLoc.x = lastLoc.x + 1;
					lastLoc.y = 0;
				} else {
					lastLoc.y = lastLoc.y + 1;
				}
	
				lastLoc = find(lastLoc.x, lastLoc.y, findText, columnVector, true, dbTable);
			}
	
		// Case-insensitive search from (row, colPos); columns holds 1-based column numbers
		public Point find(int row, int colPos, String text, Vector columns,boolean forward, JTable table) {
				// Scans forward through column positions and then on to the next row, and stops at
				// the first cell whose text contains the search text. Each cell is searched from
				// index 0 in forward mode, so a second match in the same cell is not visited; the
				// next call starts at the next column position.
				int pos = 0;
	
				boolean found = false;
				// A match returns at once, so the end-of-table message depends only on this:
				// SearchTextNotFound when the search began at row 0 or at the selected row,
				// FinishedSearching otherwise.
				boolean wasFirstRow = (row == 0
						|| row == table.getSelectedRow());
	
				String searchText = text.toUpperCase();


				while (row < jTable2.getRowCount() && row >= 0) {

					while (colPos < columns.size() && colPos >= 0) {
						int col = ((Integer)columns.elementAt(colPos)).intValue();
						Object value = null;
		
								value = jTable2.getValueAt(row, col - 1);
	   					if (value != null) {
	   						String cellText = value.toString().toUpperCase();
			
							int matchIndex = -1;
							if (forward) {
								matchIndex = cellText.indexOf(searchText, pos == -1 ? 0 : pos);
							} else {

								matchIndex = cellText.lastIndexOf(searchText,
									pos == -1 ? (cellText.length() - 1): pos);
							}
			
							if (matchIndex != -1) {
	
								found = true;
	
								// On a match the cell is scrolled into view and an editor is
								// opened on it; which branch returns depends on whether an editor
								// actually opened.
								table.scrollRectToVisible(table.getCellRect(row,col - 1, true));
								table.editCellAt(row, col - 1);
							
							if(forward) {
								pos = matchIndex + searchText.length();
							} else {
								 pos = matchIndex - 1;
							}
							
							Component c = table.getEditorComponent();
	
							// For a text-field editor the matched characters are selected, so
							// Replace Next can overwrite exactly them with replaceSelection.
							// Example: searching "pdf" in "paper.pdf" selects from index 6 up to
							// 9.
							if (c instanceof JTextField) {
								JTextField jtextfield = (JTextField) c;	
								jtextfield.setEditable(true);
								jtextfield.setEnabled(true);
									if(jtextfield.getCaret() instanceof DefaultCaret) {
									((DefaultCaret)jtextfield.getCaret()).focusGained(null);
									} else {
										jtextfield.requestFocus();
									}
								jtextfield.setCaretPosition(matchIndex);
								jtextfield.moveCaretPosition(matchIndex + searchText.length());
	
								
								return new Point(row, colPos);
						} else if (table.isCellEditable(row, col - 1)) {
	
							table.editCellAt(row, col - 1);	
								return new Point(row, colPos);
							} else {
							// A cell that cannot be edited, such as Person, is selected instead;
							// Replace Next then finds no editor and changes nothing.
							table.setRowSelectionInterval(row, row);
							table.setColumnSelectionInterval(col - 1, col - 1);		
							return new Point(row, colPos);
	   					}
						}
						pos = -1;
					}
					if (forward) {
						colPos++;
					} else {
						colPos--;
					}
						
				}
				
				if (forward) {
					row++;
					colPos = 0;
				} else {
									row--;
									colPos = columns.size() - 1;
								}
				
									}
			
						
				if (forward) {
				
					// After the last row the position is pulled back to the last row, column
					// position 0, so a later Find Next continues inside that row rather than past
					// the end: with five rows the result is (4, 0).
					row--;
					colPos = 0;
							  		
								} else {
					row++;
					colPos = columns.size() - 1;
								}

							pos = -1;
	
							
								if (showFindReplaceMessages) {
									
									if (wasFirstRow && !found) {
											JOptionPane.showMessageDialog(this, "SearchTextNotFound");
									} else {
											JOptionPane.showMessageDialog(this, "FinishedSearching");
									}
						}
				
								return new Point(row, colPos);
		}
       
			/**
			 * Sets the enclosing jTable2 to the dialog's table first, so refreshColumnVector and
			 * find, which read jTable2, work on the same table as dbTable.
			 */
			class FindAction implements ActionListener {
				public void actionPerformed(ActionEvent e) {
					
					jTable2 = dbTable;	
	
					if (e.getSource() == closeButton) {
						setVisible(false);
						return;
					}
	
					// Ticking or unticking From selected row resets the start to the selected row
					// (or row 0) with y = -1, so the next step begins at that row's first column
					// position.
					if (e.getSource() == startCheckbox) {
						if (startCheckbox.isSelected()) {
							int startRow = jTable2.getSelectedRow();
							if (startRow >= 0) {
								lastLoc = new Point(startRow, -1);
							} else {
								lastLoc = new Point(0, -1);
							}
						} else {
							lastLoc = new Point(0, -1);
						}
	
						return;
				}
	
				String findText;
				String replaceText;
	
				if (find) {
					if (e.getSource() == nextButton) {
						findNext();
					} else if (e.getSource() == previousButton) {
	
						if (!validateInput())
							return;
						findText = (String) findCombo.getSelectedItem();
	
						refreshColumnVector(jTable2);
	
						if (lastLoc.y == 0) {
							lastLoc.x = lastLoc.x - 1;
							lastLoc.y = columnVector.size() - 1;
						} else {
							lastLoc.y = lastLoc.y - 1;
						}
						
					}
				} else {
						if (e.getSource() == nextButton) {
							if (!validateInput())
								return;
							findText = (String) findCombo.getSelectedItem();
							replaceText = (String) replaceCombo.getSelectedItem();
	
							refreshColumnVector(jTable2);
	
							if (lastLoc.y == columnVector.size() - 1) {
								lastLoc.x = lastLoc.x + 1;
								lastLoc.y = 0;
							} else {
								lastLoc.y = lastLoc.y + 1;
							} 
							// The match that Find Next would select is replaced in its cell
							// editor, and stopping the editor writes the cell through the model.
							if (jTable2.isEditing()) {
								jTable2.getCellEditor().stopCellEditing();
							}
							// Because any open editor was stopped above, the editing test below is
							// true only when find opened an editor on a match; in a non-editable
							// cell nothing is replaced. The dialog then hides, and reopening it
							// through the menu resets the start to row 0 or the selected row.
							lastLoc = find(lastLoc.x, lastLoc.y, findText, columnVector, true, dbTable);
							if (jTable2.isEditing() && jTable2.getEditorComponent() instanceof JTextField) {
								((JTextField)jTable2.getEditorComponent()).replaceSelection(replaceText);
								jTable2.getCellEditor().stopCellEditing();
							}
							
							setVisible(false);	
						} else if (e.getSource() == previousButton) {
							if (!validateInput())
								return;
							findText = (String) findCombo.getSelectedItem();
							replaceText = (String) replaceCombo.getSelectedItem();
	
							refreshColumnVector(jTable2);
	
							if (lastLoc.y == 0) {
								lastLoc.x = lastLoc.x - 1;
								lastLoc.y = columnVector.size() - 1;
							} else {
								lastLoc.y = lastLoc.y - 1;
							}
							
							setVisible(false);
						} else if (e.getSource() == replaceAllButton) {
							findText = (String) findCombo.getSelectedItem();
							if (findText == null || "".equals(findText))
								return;
							replaceText = (String) replaceCombo.getSelectedItem();
							if (replaceText == null || "".equals(replaceText))
								return;
							refreshColumnVector(jTable2);
							// Every match in every editable cell, ignoring case as find does.
							if (jTable2.isEditing()) {
								// An open editor is committed first; left open, it would write its
								// old text back over the replaced cell when it closed.
								jTable2.getCellEditor().stopCellEditing();
							}
							// Both texts are quoted, so regex characters are literal: finding
							// "a.b" does not match "axb", and a replacement such as "$1" is
							// written as typed.
							Pattern pattern = Pattern.compile(Pattern.quote(findText),
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
							for (int row = 0; row < jTable2.getRowCount(); row++) {
								for (int column = 0; column < jTable2.getColumnCount(); column++) {
									Object cellValue = jTable2.getValueAt(row, column);
									if (cellValue != null && jTable2.isCellEditable(row, column)
										&& pattern.matcher(cellValue.toString()).find()) {
										// Each changed cell goes through the model's setValueAt,
										// so Replace All leaves one undo entry per cell rather
										// than one for the whole run.
										jTable2.setValueAt(pattern.matcher(cellValue.toString())
											.replaceAll(Matcher.quoteReplacement(replaceText)), row, column);
									}
								}
							}
							setVisible(false);
						}
					}
					jTable2.repaint();
				}
			}
			/**
			 * Holds the 1-based numbers of the table's columns and rebuilds them only when the
			 * count changes; for the nine-column table it holds 1 to 9, and find subtracts 1 to
			 * get the column index.
			 */
			private void refreshColumnVector(JTable jt) {
				int colCount = jt.getColumnCount();
	
				if (columnVector == null) {
					columnVector = new Vector();
				}
	
				if (colCount != columnVector.size()) {
					columnVector.removeAllElements();
					for (int i = 0; i < colCount; i++) {
						columnVector.addElement(new Integer(i + 1));
					}
				}
			}
	
			/**
			 * The find text is required; the replacement is required only in replace mode, so an
			 * empty replacement cannot be used to delete matches.
			 */
			private boolean validateInput() {
				String findText = (String) findCombo.getSelectedItem();
				if (findText == null || "".equals(findText))
					return false;
	
				if (!find) {
					String replaceText = (String) replaceCombo.getSelectedItem();
					if (replaceText == null || "".equals(replaceText))
						return false;
				}
				return true;
			}
			
			/**
			 * Every showing resets the start, so a search never resumes from where the dialog was
			 * last closed.
			 */
			@Override
			public void setVisible(boolean visible) {
				if (visible) {
					if (startCheckbox.isSelected()) {
						int startRow = jTable2.getSelectedRow();
						if (startRow >= 0) {
							lastLoc = new Point(startRow, -1);
						} else {
							lastLoc = new Point(0, -1);
						}
						} else {
							lastLoc = new Point(0, -1);
						}
				}
				super.setVisible(visible);
			}
		}
		
		
	/*
	* Handles undo/redo in a JTable.
	*/
	
	class JvUndoableTableModel extends DefaultTableModel {
	

		public JvUndoableTableModel(Object data[][], Object columnNames[]) 
		{
			super(data, columnNames);
		}

	
		/**
		 * The column class comes from row 0's value, falling back to Object when that cell is
		 * null; a column whose first cell holds text reports String.
		 */
		@Override
		public Class getColumnClass(int column)
		{
			if ((column >= 0) && (column < getColumnCount()) && (getValueAt(0, column) != null))
				return getValueAt(0, column).getClass();
			else
				return Object.class;
		}

	
		/**
		 * Writes from the table's cell editor, from Replace All and from other setValueAt callers
		 * arrive here and are recorded as undoable.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) 
		{
			setValueAt(value, row, column, true);
		}

	
		/**
		 * With undoable true the old value is read before the write, and a JvCellEdit holding both
		 * values goes to every UndoableEditListener; an edit is recorded even when the new value
		 * equals the old one. Undo and redo call this with false so replaying an edit records no
		 * new one.
		 */
		public void setValueAt(Object value, int row, int column, boolean undoable) 
		{
			UndoableEditListener[] listeners = listenerList.getListeners(UndoableEditListener.class);

			if (undoable && (listeners != null)) 
			{
				Object oldValue = getValueAt(row, column);
				super.setValueAt(value, row, column);

				JvCellEdit cellEdit = new JvCellEdit(this, oldValue, value, row, column);
				UndoableEditEvent editEvent = new UndoableEditEvent(this, cellEdit);
				for (int i = 0; i < listeners.length; i++)
				{
					if (listeners[i] instanceof UndoableEditListener)
						listeners[i].undoableEditHappened(editEvent);
				}
			}
			else
				super.setValueAt(value, row, column);
		}

	

		/**
		 * Undo listeners share DefaultTableModel's listenerList, keyed by UndoableEditListener, so
		 * they stay apart from the table model listeners in the same list.
		 */
		public void addUndoableEditListener(UndoableEditListener listener)
		{
			listenerList.add(UndoableEditListener.class, listener);
		}
	}
	


	
	
	  
	/**
	 * One recorded cell change: the model, the cell position, and the values before and after.
	 */
	class JvCellEdit extends AbstractUndoableEdit 
	{
		protected JvUndoableTableModel tableModel;
		protected Object oldValue;
		protected Object newValue;
		protected int row;
		protected int column;

		public JvCellEdit(JvUndoableTableModel tableModel, Object oldValue, Object newValue, int row, int column) 
		{
			super();
			this.tableModel = tableModel;
			this.oldValue = oldValue;
			this.newValue = newValue;
			this.row = row;
			this.column = column;
		}

		@Override
		public String getPresentationName()
		{
			return "Cell Edit";
		}

		/**
		 * super.undo checks and flips the edit's state first, throwing CannotUndoException when it
		 * cannot be undone; only then is the old value written back, with recording off.
		 */
		@Override
		public void undo() throws CannotUndoException 
		{
			super.undo();
			tableModel.setValueAt(this.oldValue, this.row, this.column, false);
		}

		/**
		 * Same order for redo: the state check first, then the new value is written without
		 * recording.
		 */
		@Override
		public void redo() throws CannotUndoException 
		{
			super.redo();
			tableModel.setValueAt(this.newValue, this.row, this.column, false);
		}
	}
	
	
	
	
	/**
	 * UndoManager whose undo and redo actions get their enabled state and name refreshed after
	 * each added edit, undo and redo, so the buttons bound to them follow the history.
	 */
	class JvUndoManager extends UndoManager 
	{
		protected Action undoAction;
		protected Action redoAction;

		public JvUndoManager()
		{
		undoAction = new JvUndoAction(this);
		redoAction = new JvRedoAction(this);
		// Run once here so the actions start disabled and named for an empty history.
		synchronizeActions();
		}

		public Action getUndoAction()
		{
			return undoAction;
		}

		public Action getRedoAction()
		{
			return redoAction;
		}

		@Override
		public boolean addEdit(UndoableEdit anEdit)
		{
			try 
			{ 
				// finally refreshes the actions even when the edit is rejected or adding it
				// throws.
				return super.addEdit(anEdit); 
			}
			finally 
			{ 
				synchronizeActions(); 
			}
		}

		/**
		 * UndoManager.undo steps back through undoTo, so overriding it refreshes the actions after
		 * every undo.
		 */
		@Override
		protected void undoTo(UndoableEdit edit) throws CannotUndoException 
		{
			try 
			{ 
				super.undoTo(edit); 
			}
			finally 
			{ 
				synchronizeActions(); 
			}
		}

		@Override
		protected void redoTo(UndoableEdit edit) throws CannotRedoException 
		{
			try 
			{ 
				super.redoTo(edit); 
			}
			finally 
			{ 
				synchronizeActions(); 
			}
		}

		/**
		 * Names come from the manager, e.g. "Undo Cell Edit" after a cell change, since JvCellEdit
		 * reports Cell Edit as its presentation name.
		 */
		protected void synchronizeActions()
		{
		undoAction.setEnabled(canUndo());
		undoAction.putValue(Action.NAME, getUndoPresentationName());
			redoAction.setEnabled(canRedo());
		redoAction.putValue(Action.NAME, getRedoPresentationName());
	}
}
	
	
	
	class JvUndoAction extends AbstractAction 
	{
		protected final UndoManager manager;

		public JvUndoAction(UndoManager manager) 
		{
			this.manager = manager;
		}

		/**
		 * An open cell editor is committed first, so its typed value is recorded as an edit and
		 * that edit is the one undone; with nothing to undo the exception is only printed.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			
			if(jTable2.isEditing()) {
			jTable2.getCellEditor(jTable2.getEditingRow(),
				jTable2.getEditingColumn()).stopCellEditing();
			}
			try 
			{
				this.manager.undo();
			}
			catch (CannotUndoException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	
	class JvRedoAction extends AbstractAction {
		protected final UndoManager manager;

		public JvRedoAction(UndoManager manager) 
		{
			this.manager = manager;
		}

		/**
		 * Unlike undo, redo does not stop an open editor first; a failed redo is only printed.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			try 
			{
			this.manager.redo();
			}
			catch (CannotRedoException ex)
			{
			ex.printStackTrace();
			}
		}
	}

	/**
	 * Each second, on the event thread, copies the task's current value into the progress bar and
	 * scrolls the log to its end; once the task reports done it beeps, stops itself, appends a
	 * closing line and fills the bar.
	 */
	public void initializeTimer (){
	
			  timer = new Timer (ONE_SECOND, new ActionListener() {
					public void actionPerformed (ActionEvent evt) {
						progressBar.setValue(task.getCurrent());						
						taskOutput.setCaretPosition(taskOutput.getDocument().getLength());

						if (task.isDone()) {
						    Toolkit.getDefaultToolkit().beep();
							timer.stop();
							taskOutput.append("Copying Files Done!");
						    progressBar.setValue(progressBar.getMaximum());
						}
					}
				});
	}
	
	/**
	 * Start disables its own button, so one dialog launches one copy run; then the task begins,
	 * the timer that polls it starts, and the copy thread is created and started, in that order
	 * because fileCopyThread exists only after initializeFileCopyThread.
	 */
	class ButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent evt) {
			
		    startButton.setEnabled(false);
			task.go();
			
		 	initializeTimer();

			timer.start();

		 	initializeFileCopyThread();
			
		 	fileCopyThread.start();
			
			
		}
	} 

		/**
		 * Adds a second appender, to a different log file, on the same static logger, so messages
		 * logged once the frame's constructor has run go to both files. The frame is built on the
		 * event thread, and addToTableModel(null) lays out the table, author bar and publication
		 * form before it is shown.
		 */
		public static void main(String args[]) {


		SimpleLayout layout = new SimpleLayout();
		FileAppender appender = null;
		try {
		 appender = new FileAppender(layout,"logs\\methodChooser.log",false);

	} catch (Exception e) {
	}
		logger.addAppender(appender);
		logger.setLevel(Level.DEBUG);
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				FileUtilityPDFLinking FileUtil = new FileUtilityPDFLinking();
				FileUtil.addToTableModel(null);
				FileUtil.setTitle("Supplementary Material Metadata Capture");
				FileUtil.setSize(900,600);
				FileUtil.setLocation(50,50);
				FileUtil.setVisible(true);
				
				
			}
		});
			
		debug("Here is some DEBUG");
			
	}

/**
 * Gives the row array last built by addToTableModel, not the table's current contents.
 */
public String[][] getTableModel() {
		return tableModel;
	}
/**
 * Reuses one dialog for Find and Replace; setFind switches its mode before setVisible, which is
 * modal and so returns only when the dialog hides.
 */
public void showFindWindow() {
		if (findFrame == null) {
			findFrame = new FindFrame(jTable2);
		}
		findFrame.setFind();
		findFrame.setVisible(true);
	}

	private void findMenuItemActionPerformed(ActionEvent evt) {
		showFindWindow();
	}
	
/**
 * Same dialog, switched to replace mode.
 */
public void showFindAndReplaceWindow() {
		if (findFrame == null) {
			findFrame = new FindFrame(jTable2);
		}
		findFrame.setReplace();
		findFrame.setVisible(true);
	}
	
	private void replaceMenuItemActionPerformed(ActionEvent evt) {
		showFindAndReplaceWindow();
	}
	
}
