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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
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

public class FileUtilityTOCMethod extends JFrame {

	/**
	 * One logger is shared by the class; debug() writes through it, and the constructor attaches a
	 * file appender each time a window is built.
	 */
	static Logger logger = Logger.getLogger(FileUtilityTOCMethod.class);
	/** Window for find actions */
	private FindFrame findFrame;
	/**
	 * Row data from the most recent load. Both addToTableModel overloads rebuild it before calling
	 * createTOCMethodTab, which passes it to the new table model, so it must be filled before that
	 * call. Later cell edits go into the table model, not into this array.
	 */
	String[][] tableModel;
	/**
	 * The main table. createTOCMethodTab gives it a new model on every load, so a listener added
	 * to its model in initComponents stays on the first model only.
	 */
	JTable jTable1;
	JTable jTable2;
	JTabbedPane tabbedPane = new JTabbedPane();
	JScrollPane jScrollPane11; // for the table

	/**
	 * tablePanel1 holds the scroll pane with the table above bottomPanel; publicationPanel1 is the
	 * grid of publication labels and fields shown under the table.
	 */
	JPanel tablePanel1; // Panel in TOC Method
	JPanel publicationPanel1; // Publication Panel in TOC Method
	/**
	 * State of the last Open. Cancel uses file and fileName to reload the same source, and Save As
	 * for .xls reads the workbook at filePath as its starting point. fileName holds
	 * file.getName(), not the full path.
	 */
	String fileName = "";
	String fileExtension = "";
	File file = null;
	String filePath = "";

	/**
	 * updateLabels rewrites the text of these two labels: ISBN/Year for a conference, ISSN/Issue
	 * for a journal. The Year value of a conference is entered in issueText1, next to IssueLabel1.
	 */
	JLabel issnLabel1 = new JLabel("ISBN"); 
	JLabel IssueLabel1 = new JLabel("Year");

	JLabel jrnlYear = new JLabel("Year");
	JLabel issnLabel2 = new JLabel("ISBN");
	/**
	 * Added to and removed from publicationPanel1 by the publication-type listener, together with
	 * jrnlYearText1, so the extra year row appears only for Journal/Magazine.
	 */
	JLabel jrnlYearLabel = new JLabel("Year");

	// TextFields in publication panel
	JComboBox pubTypeList1;
	JTextField pubTitleText1 = new JTextField();
	JTextField issnText1 = new JTextField();
	JTextField volumeText1 = new JTextField();
	JTextField issueText1 = new JTextField();
	/**
	 * Read on save only when the type is Journal/Magazine; for a conference the journal year
	 * passed to createPubXMLFile is an empty string.
	 */
	JTextField jrnlYearText1 = new JTextField();

	/**
	 * Shared by every window through updateProgress. Its range runs from 0 to 500, and values past
	 * 500 are held at 500 by the bar's range model.
	 */
	static JProgressBar dpb = new JProgressBar(0, 500);
	/**
	 * Receives the cell edits of each new table model once createTOCMethodTab registers it, and
	 * supplies the actions bound to the Undo and Redo buttons.
	 */
	JvUndoManager undoManager = new JvUndoManager();
	JPanel buttonPanel;
	JPanel bottomPanel = new JPanel();

	JButton manageAuthorsButton = new JButton("Manage Author Names");
	JPanel authorPanel = new JPanel();

	public static ArrayList personListForManageFrames = null;

	/**
	 * Creates new form FileUtility
	 */
	public FileUtilityTOCMethod() {

		// The log goes to logs\FileUtilityTOCMethod.log under the working directory. With append
		// set to false, each start truncates the previous log. A failure to open the file is
		// swallowed here.
		SimpleLayout layout = new SimpleLayout();
		FileAppender appender = null;
		try {
			appender = new FileAppender(layout,
					"logs\\FileUtilityTOCMethod.log", false);
		} catch (Exception e) {
		}
		logger.addAppender(appender);
		logger.setLevel(Level.DEBUG);
		debug("In FileUtilityTOCMethod");
		// Builds widgets and menus only. The table has no columns until addToTableModel runs
		// createTOCMethodTab, which main does right after construction.
		initComponents();
	}

	/**
	 * Prefixes each message with the current date and time before it goes to the shared logger at
	 * DEBUG level.
	 */
	public static void debug(String str) {

			logger.debug((new Date() + " " + str));
	}

	/**
	 * Builds the publication grid, the button row and the menu bar, and wires each control to its
	 * handler. The table itself gets its model later in createTOCMethodTab.
	 */
	private void initComponents() {

		JLabel typeLabel1 = new JLabel("Publication Type");
		JLabel pubTitleLabel1 = new JLabel("Publication Title");
		JLabel volLabel1 = new JLabel("Volume");

		// The order matters: index 0 is Conference and index 1 is Journal/Magazine, and
		// setUIPublicationConference and setUIPublicationJournal select the type by these indexes.
		String pubTypes[] = { "Conference", "Journal/Magazine" };

		pubTypeList1 = new JComboBox<String>(pubTypes);
		pubTypeList1.setSelectedIndex(0);

		// Add action listener to the Combo Box.
		pubTypeList1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JComboBox cb = (JComboBox) evt.getSource();
				String pubType = (String) cb.getSelectedItem();
				// Journal/Magazine appends the year label and field as the last two cells of the 6
				// by 2 grid, filling its sixth row; Conference takes them out again. Only repaint
				// is called, so the grid is laid out again at the next validation.
				if (pubType.equalsIgnoreCase("Journal/Magazine")) {

					publicationPanel1.add(jrnlYearLabel);
					publicationPanel1.add(jrnlYearText1);

					publicationPanel1.repaint();
				} else if (pubType.equalsIgnoreCase("Conference")) {

					publicationPanel1.remove(jrnlYearLabel);
					publicationPanel1.remove(jrnlYearText1);

					publicationPanel1.repaint();
				}
				// The labels are relabelled after the layout change, so ISBN/Year or ISSN/Issue
				// always matches the selected type.
				updateLabels(pubType);
			}
		});
		tablePanel1 = new JPanel();

		jScrollPane11 = new JScrollPane();

		// Every cell gets a tooltip showing its own value, which helps with long file names and
		// summaries. The cast to String holds because the models built in createTOCMethodTab hold
		// only Strings or nulls.
		jTable1 = new JTable() {
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex,
						vColIndex);
				if (c instanceof JComponent) {
					JComponent jc = (JComponent) c;
					jc.setToolTipText((String) getValueAt(rowIndex, vColIndex));
				}
				return c;
			}
		};
		buttonPanel = new JPanel();
		publicationPanel1 = new JPanel();
		JButton Add = new JButton();
		JButton delete = new JButton();
		JButton undo = new JButton();
		JButton redo = new JButton();
		JButton cancel = new JButton();
		JButton saveAndExit = new JButton();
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
		// Closing the window with the title-bar button ends the program directly, without the save
		// prompt that the Exit menu item gives.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		tablePanel1.setLayout(new BorderLayout());

		jScrollPane11.setHorizontalScrollBar(new JScrollBar());

		bottomPanel.setLayout(new BorderLayout());
		
		// Six rows of label/field pairs: five pairs are added below, and the sixth row is used for
		// the journal year.
		GridLayout gridLayout = new GridLayout(6, 2);
		publicationPanel1.setLayout(gridLayout);
		publicationPanel1.add(typeLabel1);
		publicationPanel1.add(pubTypeList1);
		publicationPanel1.add(pubTitleLabel1);
		publicationPanel1.add(pubTitleText1);
		publicationPanel1.add(issnLabel1);
		publicationPanel1.add(issnText1);
		publicationPanel1.add(volLabel1);
		publicationPanel1.add(volumeText1);
		publicationPanel1.add(IssueLabel1);

		publicationPanel1.add(issueText1);
		// Add appends an empty row and Delete removes the lead selected row, both on jTable1.
		Add.setText("Add Supplementary Material");
		buttonPanel.add(Add);
		delete.setText("Delete Supplementary Material");
		buttonPanel.add(delete);
		undo.setText("Undo");
		redo.setText("Redo");
		buttonPanel.add(undo);
		buttonPanel.add(redo);
		cancel.setText("Cancel");
		buttonPanel.add(cancel);
		saveAndExit.setText("Save & Exit");

		// createTOCMethodTab puts buttonPanel at the same position again, so the button row stays
		// at the bottom after each reload.
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);

		
		saveAndExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveAndExitActionPerformed(evt, true);
			}
		});

		Add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addActionPerformed(evt, jTable1);
			}
		});

		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteActionPerformed(evt, jTable1);
			}
		});

		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelActionPerformed(evt);
			}
		});

		manageAuthorsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				authorsActionPerformed(evt, jTable2);
			}
		});

		// setAction replaces the button text and enabled state with the action's, so the labels
		// and enabled states follow JvUndoManager.synchronizeActions.
		undo.setAction(undoManager.getUndoAction());
		redo.setAction(undoManager.getRedoAction());

		buttonPanel.add(saveAndExit);

		fileMenu.setText("File");
		fileMenu.setToolTipText("File");
		openMenuItem.setText("Open");
		openMenuItem.setToolTipText("Open");

		openMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				openMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(openMenuItem);
		exitMenuItem.setText("Exit");

		exitMenuItem.setToolTipText("Exit");

		exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});
		saveMenuItem.setText("Save/Save as");
		saveMenuItem.setToolTipText("Save");

		saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The Save item and Save & Exit both run the same checks and writer; only Save &
				// Exit and Exit act on the boolean it returns.
				saveMenuItemActionPerformed(evt, true);
			}
		});
		saveAsMenuItem.setText("SaveAs");
		saveAsMenuItem.setToolTipText("SaveAs");

		saveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveAsMenuItemActionPerformed(evt);
			}
		});
		// Open was already in the menu; adding it again moves it to the end, which is still first
		// because nothing was added in between.
		fileMenu.add(openMenuItem);
		fileMenu.add(saveMenuItem);
		fileMenu.add(saveAsMenuItem);
		prepareForSubmission.setText("Prepare For Submission");
		prepareForSubmission.setToolTipText("Prepare For Submission");

		prepareForSubmission.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						prepareForSubmissionActionPerformed(evt);
					}
				});
		fileMenu.add(prepareForSubmission);

		selectMultimediaFiles.setText("Select Supplemental Electronic Material Files");
		selectMultimediaFiles.setToolTipText("Select Supplemental Electronic Material Files");

		selectMultimediaFiles.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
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
		findMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				findMenuItemActionPerformed(evt);
			}
		});
		editMenu.add(findMenuItem);
		replaceMenuItem.setText("Replace");
		replaceMenuItem.setToolTipText("Replace");
		replaceMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						replaceMenuItemActionPerformed(evt);
					}
				});
		editMenu.add(replaceMenuItem);
		jMenuBar2.add(editMenu);
		helpMenu.setText("Help");

		JMenuItem aboutMenuItem = new JMenuItem(
				"About Supplementary Material Metadata Capture");
		helpMenu.add(aboutMenuItem);
		JMenuItem defsMenuItem = new JMenuItem("Metadata Definitions");
		helpMenu.add(defsMenuItem);
		jMenuBar2.add(helpMenu);
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});
		defsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				defsMenuItemActionPerformed(evt);
			}
		});
		// The final menu order is File (Open, Save, SaveAs, Prepare For Submission, Select files,
		// Exit), Edit (Find, Replace) and Help (About, Definitions).
		setJMenuBar(jMenuBar2);

		delete.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		jTable1.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent tableModelEvent) {
			}
		});

		// pack sizes the frame to the components built so far; main then sets an explicit 900 by
		// 600 size.
		pack();
	}


	/**
	 * Any type other than Conference gets the journal wording, so the combo's two entries map to
	 * exactly two label sets.
	 */
	private void updateLabels(String pubType) {
		if (pubType.equalsIgnoreCase("Conference")) {
			issnLabel1.setText("ISBN");
			IssueLabel1.setText("Year");
		} else {
			issnLabel1.setText("ISSN");
			IssueLabel1.setText("Issue");
		}
	}

	/**
	 * Discards edits by reloading the table from the last opened source. With nothing opened it
	 * empties the table; with a file or directory it repeats the parsing that Open does and
	 * replaces the table contents. Any exception on this path shows "Unable to Cancel."
	 */
	public void cancelActionPerformed(ActionEvent evt) {
		JFileChooser fileChooser = new JFileChooser();
		InputFilter inputFilter = new InputFilter("*.xml,*.txt,*.xls",
				new String[] { "xml", "txt", "xls" });
		fileChooser.addChoosableFileFilter(inputFilter);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		ArrayList valuesList = new ArrayList();
		try {

			// file stays null until Open approves a selection, so this branch covers a table that
			// was filled by typing or by the supplemental-file picker.
			if (file == null) {
				debug("((DefaultTableModel)jTable1.getModel()).getRowCount()  "
						+ ((DefaultTableModel) jTable1.getModel()).getRowCount());
				// Rows are removed from the last index down, so each removal leaves the indexes
				// still to be removed unchanged.
				if (((DefaultTableModel) jTable1.getModel()).getRowCount() > 0) {
					for (int i = (((DefaultTableModel) jTable1.getModel())
							.getRowCount()) - 1; i >= 0; i--) {
						((DefaultTableModel) jTable1.getModel()).removeRow(i);
						jTable1.invalidate();
						jTable1.validate();
						jTable1.repaint();
					}

				}
			} else if (file != null) {
				if (!file.isDirectory()) {
					// fileName is file.getName() from the last Open, so the index from
					// file.getName() lines up with it; for "list.txt" this gives ".txt". Open has
					// already rejected other extensions, so only the three branches below can
					// match.
					fileExtension = fileName.substring(
							file.getName().lastIndexOf("."), file.getName()
									.length());
					String record1 = new String();
					// One reader serves the .txt and .xml branches; the .xls branch closes it at
					// once and opens a byte stream instead.
					BufferedReader input = new BufferedReader(new FileReader(
							file));
					boolean isNumOfFieldsRight = true;
					if (fileExtension.equalsIgnoreCase(".txt")) {
						while ((record1 = input.readLine()) != null) {
							String[] values = record1.split("\t");
							// Every line must split into exactly seven tab-separated fields. The
							// first line that does not stops reading with an error, and nothing is
							// loaded from the file.
							if (values.length != 7) {
								JOptionPane
										.showMessageDialog(
												null,
												"The text file "
														+ file
														+ " does not have the right number of fields",
												"Error",
												JOptionPane.ERROR_MESSAGE);
								isNumOfFieldsRight = false;
								break;
							}
							valuesList.add(values);
						} // end of while
						input.close();
						// Rows reach the table only when every line passed, so a bad line leaves
						// the current table as it was.
						if (isNumOfFieldsRight) {
							if (valuesList.size() != 0)
								addToTableModel(valuesList);
						}
						return;
					} // end of txt file
					else if (fileExtension.equalsIgnoreCase(".xls")) { // excel
																		// file
						// The reader is not used for a workbook.
						input.close();

						System.out.println("file=" + file
								+ "fileChooser.getSelectedFile()="
								+ fileChooser.getSelectedFile());
						// open inputStream to input Excel file
						InputStream inputStream = new FileInputStream(file);
						// Create POIFSFileSystem from input stream
						POIFSFileSystem fs = new POIFSFileSystem(inputStream);
						// open workbook
						HSSFWorkbook wb = new HSSFWorkbook(fs);
						// get first sheet of the workbook
						HSSFSheet sheet = wb.getSheetAt(0);
						// iterate over rows in the sheet

						Iterator rows = sheet.rowIterator();
						while (rows.hasNext()) {
							HSSFRow row = (HSSFRow) rows.next();
							debug("row.getPhysicalNumberOfCells()="
									+ row.getPhysicalNumberOfCells());
							// In POI, getLastCellNum is one past the index of the last cell, so 7
							// means the row ends in the seventh column (index 6). Blank cells
							// before it are allowed and stay null.
							if (row.getLastCellNum() != 7) {

								JOptionPane
										.showMessageDialog(
												null,
												"The text file "
														+ file
														+ " does not have the right number of fields",
												"Error",
												JOptionPane.ERROR_MESSAGE);
								isNumOfFieldsRight = false;
								break;

							} else {

								// iterate over cells in the row
								Iterator cells = row.cellIterator();
								String[] values = new String[row
										.getLastCellNum()];
								// Numeric cells become Java double text, so 3 becomes "3.0";
								// string cells are copied. Cells of any other type, and missing
								// cells, stay null, which the save checks later report as
								// unfilled.
								for (short i = 0; i < row.getLastCellNum(); i++) {
									HSSFCell cell = row.getCell(i);
									if (cell != null) {
										if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
											values[i] = String.valueOf(cell
													.getNumericCellValue());
										} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
											values[i] = cell
													.getStringCellValue();
										}
									}

								}
								valuesList.add(values);
							}
						}
						if (isNumOfFieldsRight) {
							if (valuesList.size() != 0)
								addToTableModel(valuesList);
						}
						return;
					} // end of excel file
					else if (fileExtension.equalsIgnoreCase(".xml")) {

						// S Checking if Publication Level xml exists
						String publicationFilePath = file
								.getPath()
								.substring(0,
										file.getPath().indexOf(fileName));

						// The publication file is looked for beside the opened file: the path is
						// cut at the first occurrence of the file name, so "/data/p1.pdf.MM.xml"
						// gives "/data/publication.xml".
						String publicationFileName = publicationFilePath
								+ "publication.xml";

						File pubFile = new File(publicationFileName);

						// When publication.xml is present its fields fill the publication panel;
						// when it is missing, a message asks for the details, and the row data is
						// still loaded.
						if (pubFile.exists()) {
							BufferedReader pubInput = new BufferedReader(
									new FileReader(pubFile));
							openPublicationXML(pubInput, true);
						} else {
							// Please make sure that publication.xml exists in
							// xml parent directory
							JOptionPane
									.showMessageDialog(
											null,
											"Publication Level xml not found. Please enter publication details.",
											"Error", JOptionPane.ERROR_MESSAGE);
						}

						// E Checking if Publication Level xml exists

						String articleOrPaperFName = "";
						// The row's first column is the name before ".MM.xml", e.g.
						// "p1.pdf.MM.xml" gives "p1.pdf"; a name without that suffix leaves the
						// column empty.
						if (fileName.lastIndexOf(".MM.xml") != -1) {
							articleOrPaperFName = fileName.substring(0,
									fileName.lastIndexOf(".MM.xml"));
						}
						// External general and parameter entities are switched off, so the parser
						// does not read content that the document references outside itself.
						SAXBuilder saxBuilder = new SAXBuilder();
						saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						Document document = null;

						try {
							// The reader opened above is handed to the parser, which reads the
							// whole metadata document from it.
							document = saxBuilder.build(input);

							Element root = document.getRootElement();
							List elements = root.getChildren();
							String values[] = null;
							if (elements != null) {
								// The summary is the text of the root's second child, taken by
								// position whatever its name. A root with fewer than two children
								// throws here, which reaches the outer catch.
								Element summaryElement = (Element) elements
										.get(1);
								String summary = summaryElement.getText();

								// Each root child named "compressed" (in any letter case) becomes
								// one table row; other children are skipped.
								for (int i = 0; i < elements.size(); i++) {

									int noOfPersons = 0;
									ArrayList personList = new ArrayList();
									Element child1 = (Element) elements.get(i);
									if (child1.getName().equalsIgnoreCase(
											"compressed")) {

										List childElements = child1
												.getChildren();
										// values is reassigned for every child, so the array
										// length is set by the last child alone: 2 plus the child
										// count when that child is readme, otherwise 3 plus the
										// count. Five children ending in readme give seven slots.
										for (int j = 0; j < childElements.size(); j++) {
											if ((((Element) childElements.get(j))
													.getName())
													.equalsIgnoreCase("readme")) {
												values = new String[2 + childElements
														.size()];
											} else {
												values = new String[3 + childElements
														.size()];
											}
										}

										// Column 0 is the article name and column 1 the shared
										// summary; the children's texts follow from column 2 in
										// document order.
										values[0] = articleOrPaperFName;
										values[1] = summary;
										int k = 2;
										// With children file, size, type, platform and readme, the
										// row becomes [name, summary, file, size, type, platform,
										// readme], matching the seven table columns.
										for (int j = 0; j < childElements.size(); j++) {

											values[k] = ((Element) childElements
													.get(j)).getText();
											StringBuffer person = new StringBuffer();
											String givenName = "";
											String surname = "";
											if ((((Element) childElements
													.get(j)).getName())
													.equalsIgnoreCase("component_person")) {
												noOfPersons++;
												personList
														.add((Element) childElements
																.get(j));

											}
											k++;
										}
										// The row goes into valuesList, which already holds the
										// rows of every earlier compressed element.
										valuesList.add(values);
									}
								}
								// addToTableModel replaces the table with valuesList rather than
								// appending to it.
								if (valuesList.size() != 0)
									addToTableModel(valuesList);
							}
						} catch (JDOMException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} // end of if(!file.isDirectory())
				else if (file.isDirectory()) {

					// Directory mode: each entry ending in publication.xml fills the publication
					// panel, and each .MM.xml entry adds its rows.
					String[] files = file.list();

					// S Checking if Publication Level xml exists
					String publicationFilePath = file.getPath().substring(
							0, file.getPath().indexOf(fileName));

					// This guess is replaced by the listed entry when the directory contains a
					// file ending in publication.xml.
					String publicationFileName = publicationFilePath
							+ "publication.xml";

					File pubFile = new File(publicationFileName);
					// E Checking if Publication Level xml exists

					String articleOrPaperFName = " ";
					File xmlFile = null;

					for (int y = 0; y < files.length; y++) {
					}

					// File.list does not promise any order, so the order of rows follows whatever
					// order the file system returns.
					for (int x = 0; x < files.length; x++) {

						String xmlFileName = file + System.getProperty("file.separator") + files[x];
						xmlFile = new File(xmlFileName);

						// Any name ending in publication.xml counts, so "xpublication.xml" also
						// loads the publication panel.
						if (files[x].endsWith("publication.xml")) {

							pubFile = new File(file + System.getProperty("file.separator") + files[x]);

							if (pubFile.exists()) {
								BufferedReader pubInput = new BufferedReader(
										new FileReader(pubFile));
								openPublicationXML(pubInput, true);
							} else {
								// Please make sure that publication.xml exists
								// in xml parent directory
								JOptionPane
										.showMessageDialog(
												null,
												"Publication Level xml not found. Please enter publication details.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
							}

						} else {
							// Only entries that end in xml and contain ".MM.xml" are parsed as row
							// data; other files in the directory are ignored.
							if (xmlFileName.endsWith("xml")) {
								if (xmlFileName.lastIndexOf(".MM.xml") != -1) {
									articleOrPaperFName = xmlFile
											.getName()
											.substring(
													0,
													xmlFile.getName()
															.lastIndexOf(
																	".MM.xml"));

									SAXBuilder saxBuilder = new SAXBuilder();
									saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
									saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									Document document = null;
									BufferedReader input = new BufferedReader(
											new FileReader(xmlFile));

									try {
										document = saxBuilder.build(input);

										Element root = document.getRootElement();
										List elements = root.getChildren();
										String values[] = null;

										if (elements != null) {

											Element summaryElement = (Element) elements
													.get(1);
											String summary = summaryElement
													.getText();
											for (int i = 0; i < elements.size(); i++) {

												int noOfPersons = 0;
												ArrayList personList = new ArrayList();
												Element child1 = (Element) elements
														.get(i);
												if (child1
														.getName()
														.equalsIgnoreCase(
																"compressed")) {

													List childElements = child1
															.getChildren();
													for (int j = 0; j < childElements
															.size(); j++) {
														if ((((Element) childElements
																.get(j))
																.getName())
																.equalsIgnoreCase("readme")) {
															values = new String[2
																	+ childElements
																			.size()];
														} else {
															values = new String[3
																	+ childElements
																			.size()];
														}
													}

													values[0] = articleOrPaperFName;
													values[1] = summary;
													int k = 2;
													for (int j = 0; j < childElements
															.size(); j++) {

														values[k] = ((Element) childElements
																.get(j))
																.getText();
														StringBuffer person = new StringBuffer();
														String givenName = "";
														String surname = "";
														if ((((Element) childElements
																.get(j))
																.getName())
																.equalsIgnoreCase("component_person")) {
															noOfPersons++;
															personList
																	.add((Element) childElements
																			.get(j));

														}
														k++;
													}
													valuesList.add(values);
												}
											}
											// valuesList is shared across the whole directory
											// loop, so each call repaints the table with every row
											// gathered so far, and the last call leaves all rows
											// in place.
											if (valuesList.size() != 0)
												addToTableModel(valuesList);
										}
									} catch (JDOMException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
							}
						} // end of else

					}// end of for (int x=0;x<files.length;x++)

				}

			}
		} catch (Exception e) {
			// Exceptions not caught inside, such as a malformed workbook or a short root element,
			// end up here; any rows already added stay in the table.
			JOptionPane.showMessageDialog(null, "Unable to Cancel.", "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} // end of try - catch
	}

	public void authorsActionPerformed(ActionEvent evt, JTable jTable2) {

		// The author-name window receives the table it is given and opens at a fixed place and
		// size.
		ManageAutorNamesFrame manageAuthorNamesFrame = new ManageAutorNamesFrame(
				jTable2);
		
		manageAuthorNamesFrame.setVisible(true);
		manageAuthorNamesFrame.setLocation(500, 100);
		manageAuthorNamesFrame.setSize(new java.awt.Dimension(300, 350));

	}

	// The below method is Exit method related to file drop down.
	public void exitMenuItemActionPerformed(ActionEvent evt) {
		JOptionPane optionPane = new JOptionPane();
		// The first confirmation decides whether to leave at all; No only hides the local pane.
		int n = JOptionPane.showConfirmDialog(this,
				"Are you sure you want to exit?", "",
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			// An empty table exits without asking about saving.
			if (((DefaultTableModel) jTable1.getModel()).getRowCount() != 0) {
				int n1 = JOptionPane.showConfirmDialog(this,
						"Would you like to save the changes?", "",
						JOptionPane.YES_NO_OPTION);
				if (n1 == JOptionPane.YES_OPTION) {
					boolean canExit;
					// Choosing to save exits only when every check passes and the output folder
					// was chosen and written; otherwise the window stays open with the error
					// shown.
					canExit = saveMenuItemActionPerformed(evt, true);
					if (canExit) {
						System.exit(0);
					}
				} else {
					System.exit(0);
				}
			} else {
				System.exit(0);
			}

		} else {
			optionPane.setVisible(false);
		}
	}

	public void aboutMenuItemActionPerformed(ActionEvent evt) {
		new JOptionPane();
		JOptionPane
				.showMessageDialog(
						null,
						"Supplementary Material Metadata Capture Version 1.00",
						"About",
						JOptionPane.INFORMATION_MESSAGE);
	}

	public void defsMenuItemActionPerformed(ActionEvent evt) {
		try {
			// The help page is located from the working directory, so the program must be started
			// from the folder that contains help/Introduction.html.
			String sPath = System.getProperty("user.dir") + "/";

			URL url = new URL("file:///" + sPath + "//help//" + "Introduction.html");

			// Building the MetadataDefinitions object is all this handler does; any exception it
			// throws is reported as missing help files.
			MetadataDefinitions mdDisplay = new MetadataDefinitions(url);

		} catch (Exception e) {

			JOptionPane.showMessageDialog(this,
					"Unable to find help files", "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

		}
	}

	public boolean areAllFieldsNull(JTable jTable1) {
		boolean isValid = true;
		// Despite its name, returns true when every cell of columns 0 to 6 holds a value; it
		// returns false for an empty table, and for the first null cell, whose row it selects.
		// Empty strings count as filled.
		if (((DefaultTableModel) jTable1.getModel()).getRowCount() == 0) {
			isValid = false;
			return isValid;
		} else {
			// Rows are scanned top-down and columns left to right, so the first gap found is the
			// one highlighted.
			for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
					.getModel()).getRowCount(); rowNumber++) {
				for (int colNumber = 0; colNumber < 7; colNumber ++) {
					Object cellValue = ((DefaultTableModel) jTable1.getModel())
							.getValueAt(rowNumber, colNumber);
					if (cellValue == null) {

						isValid = false;
						jTable1.setRowSelectionInterval(rowNumber, rowNumber);
						jTable1.setRowSelectionAllowed(true);

						return isValid;
					}

				}
			}
		}

		return isValid;
	}

	/**
	 * Column 6 of every row must end in readme.txt or readme.pdf, ignoring case: "p1_README.TXT"
	 * passes, "notes.txt" fails. The first failing cell is selected. It relies on areAllFieldsNull
	 * having run first, since toString is called on each cell.
	 */
	public boolean isValidReadMe(JTable jTable1) {
		boolean isValid = true;
		String endsWith = " ";
		for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
				.getModel()).getRowCount(); rowNumber++) {
			String cellValue = ((DefaultTableModel) jTable1.getModel())
					.getValueAt(rowNumber, 6).toString();

			// endsWith keeps the last ten characters; for a shorter value, the length test in the
			// next condition fails the row anyway.
			if (cellValue.length() >= 10) {
				endsWith = cellValue.substring((cellValue.length() - 10),
						cellValue.length());
			}
			// The empty branch is the passing case; only the else branch acts.
			if ((cellValue.length() >= 10)
					&& ((endsWith.equalsIgnoreCase("readme.txt")) || (endsWith
							.equalsIgnoreCase("readme.pdf")))) {

			} else {
				isValid = false;
				jTable1.setColumnSelectionInterval(6, 6);
				jTable1.setRowSelectionInterval(rowNumber, rowNumber);
				jTable1.setRowSelectionAllowed(true);
				jTable1.setColumnSelectionAllowed(true);
				return isValid;
			}
		}

		return isValid;
	}

	public boolean isSupplementaryFileZip(JTable jTable1) {
		boolean isValid = true;
		String endsWith = " ";
		for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
				.getModel()).getRowCount(); rowNumber++) {
			// Column 2 holds the supplementary file name; as with the readme check, the cell is
			// assumed non-null because the required-field check ran first.
			String cellValue = ((DefaultTableModel) jTable1.getModel())
					.getValueAt(rowNumber, 2).toString();

			if (cellValue.length() >= 4) {
				endsWith = cellValue.substring((cellValue.length() - 4),
						cellValue.length());
			}
			// The test is a case-insensitive ".zip" suffix, so "data.ZIP" passes and
			// "data.zip.bak" fails.
			if ((cellValue.length() >= 4) && ((endsWith.equalsIgnoreCase(".zip")))) {

			} else {
				isValid = false;
				jTable1.setColumnSelectionInterval(2, 2);
				jTable1.setRowSelectionInterval(rowNumber, rowNumber);
				jTable1.setRowSelectionAllowed(true);
				jTable1.setColumnSelectionAllowed(true);
				return isValid;
			}
		}

		return isValid;
	}

	public boolean isTextFieldEmpty(JTextField textField) {
		boolean isValid = true;
		// Returns true when the field holds non-blank text. A blank field gets the focus and
		// returns false, so the caller's error message points at it.
		if (textField.getText() == null
				|| textField.getText().trim().length() == 0) {
			isValid = false;
			textField.requestFocus();
			return isValid;
		} else {
			return isValid;
		}
	}

	public boolean isTextFieldNumber(String s) {
		boolean isNumber = true;
		if (s != null || s.trim().length() != 0) {
			// Accepts ASCII digits only, so "2012" passes while "-1", "3.5" and " 12" fail. An
			// empty string passes because the loop never runs; the callers rule that out with
			// isTextFieldEmpty first.
			for (int x = 0; x < s.length(); x++) {
				char c = s.charAt(x);
				if (c >= '0' && c <= '9') {

				} else {
					isNumber = false;
					return isNumber;
				}
			}
		}
		return isNumber;
	}

	public boolean pdfFileNamesValid(JTable jTable1) {
		boolean isValid = true;
		String endsWith = " ";
		for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
				.getModel()).getRowCount(); rowNumber++) {
			// Column 0 is checked for the three letters "pdf" at the end, ignoring case and
			// without a dot, so "p1.PDF" and "p1pdf" both pass.
			String cellValue = ((DefaultTableModel) jTable1.getModel())
					.getValueAt(rowNumber, 0).toString();
			// A name shorter than three characters fails without being cut.
			if (cellValue.length() >= 3)
				endsWith = cellValue.substring((cellValue.length() - 3),
						cellValue.length());

			// The first failing row gets its column-0 cell selected, and the check stops there.
			if (cellValue.length() < 3 || !endsWith.equalsIgnoreCase("pdf")) {
				isValid = false;
				jTable1.setColumnSelectionInterval(0, 0);
				jTable1.setRowSelectionInterval(rowNumber, rowNumber);
				jTable1.setColumnSelectionAllowed(true);
				return isValid;
			}
		}

		return isValid;
	}

	/**
	 * Runs the checks in order and stops at the first failure with a message. If all pass, it asks
	 * for an output directory and writes the XML there. Returns false when a check failed, the
	 * directory dialog was cancelled or writing failed.
	 */
	public boolean saveMenuItemActionPerformed(ActionEvent evt, boolean isMethod1) {

		boolean canExit = true;
		try {

			// Stopping the editor commits the value being typed, so the checks and the XML see it;
			// without this, the last edit would be missing.
			if (jTable1.isEditing()) {
				jTable1.getCellEditor(jTable1.getEditingRow(),
						jTable1.getEditingColumn()).stopCellEditing();
			}
			
			// The order is fixed: required cells first, which keeps the later checks from calling
			// toString on a null cell, then PDF names, zip names, readme names, and then the
			// publication fields. Only the first failure is shown.
			if (!areAllFieldsNull(jTable1)) {
				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Please enter values for required fields.", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!pdfFileNamesValid(jTable1)) {
				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Article/Paper file name should end with .pdf", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!isSupplementaryFileZip(jTable1)) {
				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Supplementary Material file name should end with .zip", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!isValidReadMe(jTable1)) {
				canExit = false;
				JOptionPane.showMessageDialog(this,
						"ReadMe file Name should end with readme.txt or readme.pdf", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!isTextFieldEmpty(pubTitleText1)) {

				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Please enter publication title. ", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!isTextFieldEmpty(pubTitleText1)) {

				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Please enter publication title. ", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else if (!isTextFieldEmpty(issnText1)) {

				canExit = false;
				JOptionPane.showMessageDialog(this,
						"Please enter a value for ISBN / ISSN. ",
						"Error",
						JOptionPane.ERROR_MESSAGE);
				debug("!isTextFieldEmpty(issnText1) canExit="
						+ canExit);
			} else {

				// For a conference, issueText1 holds the year and must be a digit string; the
				// volume is not checked.
				if (((pubTypeList1.getSelectedItem().toString())
						.equalsIgnoreCase("Conference"))) {

					// isTextFieldEmpty returns true for a filled field, so the negation catches a
					// blank Year.
					if (!isTextFieldEmpty(issueText1)) {
						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a value for Year. ", "Error",
								JOptionPane.ERROR_MESSAGE);
					} else if (!isTextFieldNumber(issueText1.getText())) {

						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a valid number for Year. ",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
				} else if (((pubTypeList1.getSelectedItem().toString())
						.equalsIgnoreCase("Journal/Magazine"))) {
					// For a journal, volume and year must both be digit strings; the issue field
					// is not checked here.
					if (!isTextFieldEmpty(volumeText1)) {

						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a value for Volume. ", "Error",
								JOptionPane.ERROR_MESSAGE);
					} else if (!isTextFieldNumber(volumeText1.getText())) {
						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a valid number for Volume. ",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}

					else if (!isTextFieldEmpty(jrnlYearText1)) {

						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a value for Year. ", "Error",
								JOptionPane.ERROR_MESSAGE);
					} else if (!isTextFieldNumber(jrnlYearText1.getText())) {

						canExit = false;
						JOptionPane.showMessageDialog(this,
								"Please enter a valid number for Year. ",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}

			// canExit reflects the checks above, and turns false below when the folder dialog is
			// cancelled or writing fails.
			if (canExit) {

				// The user picks a folder, not a file; the XML filter is added, but in directory
				// mode only folders can be chosen.
				JFileChooser saveAsFileChooser = new JFileChooser();
				saveAsFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				InputFilter inputFilter = new InputFilter("*.xml",
						new String[] { "xml" });
				saveAsFileChooser.addChoosableFileFilter(inputFilter);
				// Removing the accept-all filter leaves the XML filter as the chooser's only
				// filter.
				saveAsFileChooser.setAcceptAllFileFilterUsed(false);
				int returnVal = saveAsFileChooser.showSaveDialog(this);
				File saveAsFile = saveAsFileChooser.getSelectedFile();
				// Cancel or close gives a return value other than APPROVE_OPTION, which reaches
				// the else branch and reports a failed save.
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					String saveAsFilePath = saveAsFile.getAbsolutePath();

					XMLGenerator xmlGenerator = new XMLGenerator();
					try {
						// The generator's result is ANDed into canExit. If it throws, a message is
						// shown and the flow goes on to the publication file.
						canExit &= xmlGenerator.generateXML(jTable1, saveAsFilePath, true);
					} catch (Exception e) {

						JOptionPane.showMessageDialog(null, "Unable to Save.",
								"Error",
								JOptionPane.ERROR_MESSAGE);
						e.printStackTrace();

					}

					String pubType = (String) pubTypeList1.getSelectedItem();
					String pubTitle = pubTitleText1.getText();
					String pubISSN = issnText1.getText();
					String pubVolume = volumeText1.getText();
					String pubIssue = issueText1.getText();
					String jrnlYear = "";
					// The journal year is sent only for Journal/Magazine; a conference sends an
					// empty string.
					if (pubType.equalsIgnoreCase("Journal/Magazine"))
						jrnlYear = jrnlYearText1.getText();

					// Both writes must succeed for canExit to stay true, so Save & Exit and Exit
					// keep the window open when either one fails.
					canExit &= xmlGenerator.createPubXMLFile(saveAsFilePath, pubType,
							pubTitle, pubISSN, pubVolume, pubIssue, jrnlYear);

				} else {
					// A cancelled folder dialog counts as a failed save, so the exit paths keep
					// the window open.
					canExit = false;
				}

			}
		} catch (Exception e) {
			canExit = false;
			JOptionPane.showMessageDialog(null, "Unable to Save.", "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return canExit;
	}

	/**
	 * The new row has one null per column, so it fails the required-field check until every cell
	 * is filled. Row insertions do not pass through setValueAt, so the undo manager does not
	 * record them.
	 */
	private void addActionPerformed(ActionEvent evt, JTable jTable) {
		((DefaultTableModel) jTable.getModel()).addRow(new String[jTable
				.getColumnCount()]);
	}

	private void deleteActionPerformed(ActionEvent evt, JTable jTable) {
		// The lead selection index is the last row clicked; with nothing selected it is -1, and
		// the confirmation is still asked before the range check ignores it.
		int selectedIndex = jTable.getSelectionModel().getLeadSelectionIndex();
		int n = JOptionPane.showConfirmDialog(this,
				"Please confirm if you want to delete the selected row?", "",
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			// Only an index inside the current row count is removed, so a stale selection cannot
			// remove the wrong row or throw.
			if (selectedIndex >= 0
					&& selectedIndex < ((DefaultTableModel) jTable.getModel())
							.getRowCount()) {

				((DefaultTableModel) jTable.getModel())
						.removeRow(selectedIndex);
			}
		}
	}

	/**
	 * The three accepted extensions match the branches below, ignoring case: ".xls", ".txt" and
	 * ".xml".
	 */
	private boolean isValidFileExtension(String fileExtension) {
		boolean isValidFileExtension = false;
		if (fileExtension.equalsIgnoreCase(".xls") || (fileExtension.equalsIgnoreCase(".txt"))
				|| (fileExtension.equalsIgnoreCase(".xml"))) {
			isValidFileExtension = true;
		}
		return isValidFileExtension;
	}

	private void openMenuItemActionPerformed(ActionEvent evt) {
		String record = new String();
		JFileChooser fileChooser = new JFileChooser();
		InputFilter inputFilter = new InputFilter("*.xml,*.txt,*.xls",
				new String[] { "xml", "txt", "xls" });
		fileChooser.addChoosableFileFilter(inputFilter);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		ArrayList valuesList = new ArrayList();

		// The chooser accepts files and folders. A folder is treated as a batch of .MM.xml files;
		// a file's type is chosen by its extension.
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// These fields are kept for later: Cancel reloads from file, and Save As for .xls
			// reads filePath.
			file = fileChooser.getSelectedFile();
			filePath = file.getAbsolutePath();
			fileName = file.getName(); // this is different from
			// file.getAbsolutePath()
			try {
				if (!file.isDirectory()) {
					// The extension runs from the last dot, e.g. "sheet.XLS" gives ".XLS". A name
					// with no dot makes substring start at -1 and throw, which shows "Unable to
					// Open file."
					fileExtension = fileName.substring(file.getName()
							.lastIndexOf("."), fileName.length());
					// A file of any other type is refused with a message, and the table is left
					// unchanged.
					if (!isValidFileExtension(fileExtension)) {
						JOptionPane
								.showMessageDialog(
										null,
										"Input file should be either a .txt,.xls and .xml file. ",
										"Error",
										JOptionPane.ERROR_MESSAGE);
					} else {

						record = new String();

						BufferedReader input = new BufferedReader(
								new FileReader(file));
						boolean isNumOfFieldsRight = true;
						// The text, workbook and XML branches each return after their own load, so
						// only one of them runs.
						if (fileExtension.equalsIgnoreCase(".txt")) {
							while ((record = input.readLine()) != null) {
								String[] values = record.split("\t");

								// A line must give exactly seven fields. String.split drops
								// trailing empty strings, so "a\tb\tc\td\te\tf\t" yields six
								// fields and is rejected, while a line whose last field is filled
								// counts all seven.
								if (values.length != 7) {
									JOptionPane
											.showMessageDialog(
													null,
													"The text file "
															+ file
															+ " does not have the right number of fields",
													"Error",
													JOptionPane.ERROR_MESSAGE);
									isNumOfFieldsRight = false;
									break;
								}
								valuesList.add(values);
							} // end of while
							input.close();
							// Rows load only when every line passed, and an empty file changes
							// nothing.
							if (isNumOfFieldsRight) {
								if (valuesList.size() != 0)
									addToTableModel(valuesList);
							}
							return;
						} // end of txt file
						else if (fileExtension.equalsIgnoreCase(".xls")) { 

							// The reader is not used for a workbook.
							input.close();
							// HSSF reads the older binary .xls format; the file is opened again as
							// bytes because the character reader cannot feed a workbook.
							InputStream inputStream = new FileInputStream(
									fileChooser.getSelectedFile());
							// Create POIFSFileSystem from input stream
							POIFSFileSystem fs = new POIFSFileSystem(inputStream);
							// open workbook
							HSSFWorkbook wb = new HSSFWorkbook(fs);
							// get first sheet of the workbook
							HSSFSheet sheet = wb.getSheetAt(0);

							Iterator rows = sheet.rowIterator();
							debug("no of rows in excel file="
									+ sheet.getLastRowNum());
							while (rows.hasNext()) {
								HSSFRow row = (HSSFRow) rows.next();
								Integer temp = new Integer(6);
								debug("row.getLastCellNum()="
										+ row.getLastCellNum());
								debug("row.getPhysicalNumberOfCells()="
										+ row.getPhysicalNumberOfCells());
								
								// The same seven-cell rule as in Cancel: getLastCellNum must equal
								// 7, so a row ending in an earlier or later column stops the load
								// with an error, and nothing is added.
								if (row.getLastCellNum() != 7) { 

									JOptionPane
											.showMessageDialog(
													null,
													"The excel file "
															+ file
															+ " does not have the right number of fields",
													"Error",
													JOptionPane.ERROR_MESSAGE);
									isNumOfFieldsRight = false;
									break;

								} else {

									// iterate over cells in the row
									Iterator cells = row.cellIterator();
									String[] values = new String[row
											.getLastCellNum()];
									// Columns follow the cell indexes; missing cells stay null in
									// the row array.
									for (short i = 0; i < row.getLastCellNum(); i++) {
										HSSFCell cell = row.getCell(i);
										if (cell != null) {
											// A numeric cell such as 1024 is stored as "1024.0",
											// the Java double text, and a string cell is copied as
											// it is.
											if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
												values[i] = String.valueOf(cell
														.getNumericCellValue());
												debug("value at " + i + " ="
														+ values[i]);
											} else if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
												values[i] = cell
														.getStringCellValue();
												debug("value at " + i + " ="
														+ values[i]);
											}
										}
									}
									valuesList.add(values);
								}
							}
							if (isNumOfFieldsRight) {
								if (valuesList.size() != 0)
									addToTableModel(valuesList);
							}
							return;
						} else if (fileExtension.equalsIgnoreCase(".xml")) {
							// S Checking if Publication Level xml exists
							String publicationFilePath = file
									.getPath()
									.substring(0,
											file.getPath().indexOf(fileName));

							// The sibling publication.xml is found by cutting the path at the file
							// name, e.g. "/in/p1.pdf.MM.xml" gives "/in/publication.xml".
							String publicationFileName = publicationFilePath
									+ "publication.xml";

							debug("publicationFile=" + publicationFileName);
							File pubFile = new File(publicationFileName);

							// Publication details are loaded before the rows, so an error about
							// blank publication fields appears before the table fills.
							if (pubFile.exists()) {
								BufferedReader pubInput = new BufferedReader(
										new FileReader(pubFile));
								openPublicationXML(pubInput, true);
							} else {
								// Please make sure that publication.xml exists
								// in xml parent directory
								JOptionPane
										.showMessageDialog(
												null,
												"Publication Level xml not found. Please enter publication details.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
							}

							// E Checking if Publication Level xml exists

							String articleOrPaperFName = "";
							// "p1.pdf.MM.xml" gives "p1.pdf" as the article name; any other name
							// leaves it empty.
							if (fileName.lastIndexOf(".MM.xml") != -1) {
								articleOrPaperFName = fileName.substring(0,
										fileName.lastIndexOf(".MM.xml"));
							}
							SAXBuilder saxBuilder = new SAXBuilder();
							saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
							saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							Document document = null;

							
							try {
								
								// The reader opened before the branch is parsed here, with
								// external entities switched off as set just above.
								document = saxBuilder.build(input);

								Element root = document.getRootElement();
								List elements = root.getChildren();
								String values[] = null;
								if (elements != null) {
									// As in Cancel, the summary is the second root child by
									// position, and it is repeated in column 1 of every row from
									// this file.
									Element summaryElement = (Element) elements
											.get(1);
									String summary = summaryElement.getText();

									for (int i = 0; i < elements.size(); i++) {
										int noOfPersons = 0;
										ArrayList personList = new ArrayList();
										Element child1 = (Element) elements
												.get(i);
										if (child1
												.getName()
												.equalsIgnoreCase("compressed")) {

											List childElements = child1
													.getChildren();
											// Only the last child decides the array length: 2 plus
											// the child count when it is readme, otherwise 3 plus
											// the count.
											for (int j = 0; j < childElements
													.size(); j++) {
												if ((((Element) childElements
														.get(j)).getName())
														.equalsIgnoreCase("readme")) {
													values = new String[2 + childElements
															.size()];
												} else {
													values = new String[3 + childElements
															.size()];
												}
											}

											values[0] = articleOrPaperFName;
											values[1] = summary;
											int k = 2;
											// Child texts fill columns 2 onward in document order,
											// so a schema with children file, size, type, platform
											// and readme lines up with the table headers.
											for (int j = 0; j < childElements
													.size(); j++) {

												values[k] = ((Element) childElements
														.get(j)).getText();
												StringBuffer person = new StringBuffer();
												String givenName = "";
												String surname = "";
												if ((((Element) childElements
														.get(j)).getName())
														.equalsIgnoreCase("component_person")) {
													noOfPersons++;
													personList
															.add((Element) childElements
																	.get(j));

												}
												k++;
											}
											valuesList.add(values);
										}
									}
									// A file with no compressed elements leaves valuesList empty,
									// and the table is not rebuilt.
									if (valuesList.size() != 0)
										addToTableModel(valuesList);
								}
							} catch (JDOMException e) {
								JOptionPane.showMessageDialog(null,
										"Unable to Open file.", "Error",
										JOptionPane.ERROR_MESSAGE);
								e.printStackTrace();
							} catch (IOException e) {
								JOptionPane.showMessageDialog(null,
										"Unable to Open file.", "Error",
										JOptionPane.ERROR_MESSAGE);
								e.printStackTrace();
							}
						}

					}
				} // end of if(!file.isDirectory())
				else if (file.isDirectory()) {
					// Directory mode reads publication.xml from inside the chosen folder and then
					// each .MM.xml entry of that folder.
					debug("multiple xml files");

					String[] files = file.list();
					String publicationFilePath = file.getPath().substring(
							0, file.getPath().indexOf(fileName));

					// Unlike Cancel's directory branch, the publication file path is built as
					// folder plus separator plus publication.xml.
					String publicationFileName = file.getPath()
							+ System.getProperty("file.separator")
							+ "publication.xml";

					File pubFile = new File(publicationFileName);

					String articleOrPaperFName = " ";
					File xmlFile = null;

					for (int y = 0; y < files.length; y++) {

					}

					// S Checking if Publication Level xml exists
					if (pubFile.exists()) {
						// A missing publication.xml only shows a message; the rows are still
						// loaded.
						BufferedReader pubInput = new BufferedReader(
								new FileReader(pubFile));
						openPublicationXML(pubInput, true);
					} else {
						// Please make sure that publication.xml exists in xml
						// parent directory
						JOptionPane
								.showMessageDialog(
										null,
										"Publication Level xml not found. Please enter publication details.",
										"Error", JOptionPane.ERROR_MESSAGE);

					}

					// E Checking if Publication Level xml exists

					for (int x = 0; x < files.length; x++) {

						String xmlFileName = file + System.getProperty("file.separator") + files[x];
						xmlFile = new File(xmlFileName);

						// Entries ending in publication.xml are skipped here because they were
						// handled above.
						if (!((files[x])).endsWith("publication.xml")) {
							if (xmlFileName.endsWith("xml")) {
								// xmlFileName is the full path, so a folder name containing
								// ".MM.xml" would also match; the article name is still taken from
								// the entry name.
								if (xmlFileName.lastIndexOf(".MM.xml") != -1) {
									articleOrPaperFName = xmlFile
											.getName()
											.substring(
													0,
													xmlFile.getName()
															.lastIndexOf(
																	".MM.xml"));

									SAXBuilder saxBuilder = new SAXBuilder();
									saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
									saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									Document document = null;
									debug("files[x]= " + files[x]);
									debug("xmlFileName=" + xmlFileName);
									BufferedReader input = new BufferedReader(
											new FileReader(xmlFile));

									try {
										document = saxBuilder.build(input);
										debug("baseURI"
												+ document.getBaseURI());
										Element root = document.getRootElement();
										debug(root.getName());
										List elements = root.getChildren();
										String values[] = null;

										if (elements != null) {
											Element summaryElement = (Element) elements
													.get(1);
											String summary = summaryElement
													.getText();
											for (int i = 0; i < elements.size(); i++) {
												int noOfPersons = 0;
												ArrayList personList = new ArrayList();
												Element child1 = (Element) elements
														.get(i);
												debug("child["
														+ i
														+ "]="
														+ ((Element) elements
																.get(i))
																.getName());
												if (child1
														.getName()
														.equalsIgnoreCase(
																"compressed")) {

													List childElements = child1
															.getChildren();
													debug("childElements size="
															+ childElements
																	.size());
													for (int j = 0; j < childElements
															.size(); j++) {
														if ((((Element) childElements
																.get(j))
																.getName())
																.equalsIgnoreCase("readme")) {
															values = new String[2
																	+ childElements
																			.size()];
														} else {
															values = new String[3
																	+ childElements
																			.size()];
														}
													}
													debug("values size="
															+ values.length);

													values[0] = articleOrPaperFName;
													values[1] = summary;
													int k = 2;
													for (int j = 0; j < childElements
															.size(); j++) {
														debug("j="
																+ j
																+ ((Element) childElements
																		.get(j))
																		.getName()
																+ "="
																+ ((Element) childElements
																		.get(j))
																		.getText());

														values[k] = ((Element) childElements
																.get(j))
																.getText();
														StringBuffer person = new StringBuffer();
														String givenName = "";
														String surname = "";
														if ((((Element) childElements
																.get(j))
																.getName())
																.equalsIgnoreCase("component_person")) {
															noOfPersons++;
															personList
																	.add((Element) childElements
																			.get(j));
														}
														k++;
													}
													debug("noOfPersons="
															+ noOfPersons);
													debug("personList size=="
															+ personList.size());
													valuesList.add(values);
												}
											}
											// The table is rebuilt after each parsed file from
											// everything gathered so far, so after the loop it
											// holds the rows of all the files.
											if (valuesList.size() != 0)
												addToTableModel(valuesList);
										}
									} catch (JDOMException e) {
										JOptionPane.showMessageDialog(null,
												"Unable to Open file.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
										debug("JDOMException in openMenuItemActionPerformed"
												+ e.getMessage());
										e.printStackTrace();
									} catch (IOException e) {
										JOptionPane.showMessageDialog(null,
												"Unable to Open file.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
										debug("IOException in openMenuItemActionPerformed"
												+ e.getMessage());
										e.printStackTrace();
									}

								}
							}
						}
					}// end of for (int x=0;x<files.length;x++)

				}
			} catch (Exception e) {
				// This outer catch also covers a bad extension and a workbook POI cannot read; the
				// table keeps what it had.
				JOptionPane.showMessageDialog(null, "Unable to Open file.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
				debug("Exception in openMenuItemActionPerformed"
						+ e.getMessage());
				e.printStackTrace();
			}// end of try - catch

		}
	}

	/**
	 * Joins people as "last,first" separated by semicolons, taking the first child of each element
	 * as the first name and the second as the last. Two people give "L1,F1;L2,F2". A null or empty
	 * list returns an empty string.
	 */
	public String getColonDelemitedValue(ArrayList personList) {

		StringBuffer person = new StringBuffer();
		// The final character, the trailing semicolon, is cut off only when at least one person
		// was added, which is why the empty case returns before that.
		if (!(personList == null || personList.size() == 0)) {
			for (int i = 0; i < personList.size(); i++) {
				Element personElement = (Element) personList.get(i);

				List childElements = personElement.getChildren();
				// The children are read by position, so each person element needs at least two
				// children, or the lookup throws.
				String firstName = ((Element) childElements.get(0)).getText();
				String lastName = ((Element) childElements.get(1)).getText();

				person.append(lastName);
				person.append(",");
				person.append(firstName);
				person.append(";");

			}
			String personString = person.toString();
			return personString.substring(0, personString.length() - 1);

		}
		return person.toString();

	}

	/**
	 * Reads publication.xml and fills the publication panel. The type is decided by the name of
	 * the second child of each "publication" element: isbn means conference, issn means journal. A
	 * parse or read failure shows "Unable to Open Publication file."
	 */
	private void openPublicationXML(BufferedReader input, boolean isMethod1) {

		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = null;
		boolean isPubFileEmpty = false;
		try {
			// The same entity settings as for the row files; the reader passed in is parsed in
			// full.
			document = saxBuilder.build(input);
			Element root = document.getRootElement();
			List elements = root.getChildren();
			for (int i = 0; i < elements.size(); i++) {
				Element child1 = (Element) elements.get(i);
				// Only root children named publication (in any letter case) are read; the root may
				// hold others.
				if (child1.getName().equalsIgnoreCase("publication")) {
					List pubElements = child1.getChildren();

					if (!(pubElements == null || pubElements.size() == 0)) {

						for (int j = 0; j < pubElements.size(); j++) {

							// For a conference, every child except volume must hold non-blank
							// text; the first blank one sets the flag and stops the scan.
							if (((Element) pubElements.get(1)).getName()
									.compareTo("isbn") == 0) {
								debug("This is a Conference");
								if (((Element) pubElements.get(j)).getName()
										.compareTo("volume") != 0) {
									if ((((Element) pubElements.get(j))
											.getText() == null || (((Element) pubElements
											.get(j)).getTextTrim().length() == 0))) {

										isPubFileEmpty = true;
										break;
									}

								}
							}
							// For a journal, every child except issue must hold non-blank text.
							// Names are compared exactly here, while the filling step below
							// ignores case.
							if (((Element) pubElements.get(1)).getName()
									.compareTo("issn") == 0) {
								debug("This is a Journal/Magazine");
								if (((Element) pubElements.get(j)).getName()
										.compareTo("issue") != 0) {
									if ((((Element) pubElements.get(j))
											.getText() == null || (((Element) pubElements
											.get(j)).getTextTrim().length() == 0))) {
										isPubFileEmpty = true;
										break;
									}

								}

							}
						}
					}

					// The blank-field warning is informative only; the panel is still filled with
					// whatever values are present.
					if (isPubFileEmpty) {
						JOptionPane
								.showMessageDialog(
										this,
										"Some or all of the publication information is blank.: Please complete all the information before submission.",
										"Error",
										JOptionPane.ERROR_MESSAGE);
					}
					if (!(pubElements == null || pubElements.size() == 0)) {

						// The fill runs once per child, and each pass writes the same fields, so
						// the result equals a single call. A second child named neither isbn nor
						// issn fills nothing.
						for (int j = 0; j < pubElements.size(); j++) {

							if (((Element) pubElements.get(1)).getName()
									.equalsIgnoreCase("isbn")) {

								setUIPublicationConference(pubElements, true);

							} else if (((Element) pubElements.get(1)).getName()
									.equalsIgnoreCase("issn")) {
								setUIPublicationJournal(pubElements, true);
							}
						}
					}
				}
			}

		} catch (JDOMException e) {
			JOptionPane.showMessageDialog(null,
					"Unable to Open Publication file.", "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,
					"Unable to Open Publication file.", "Error",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/**
	 * Conference layout: combo index 0, then the children by position are title, ISBN, volume and
	 * year, the year going into issueText1. Fewer than four children throws an index error that
	 * the caller's catches do not handle, so it reaches Open's or Cancel's outer catch.
	 */
	private void setUIPublicationConference(List pubElements,
			boolean isMethod1) {
		// Index 0 is Conference in the combo order set in initComponents.
		pubTypeList1.setSelectedIndex(0);

		if (!(pubElements == null || pubElements.size() == 0)) {

			Element element = ((Element) pubElements.get(0));
			// Children are read by position, not by name, so publication.xml must list title,
			// identifier, volume and the fourth value in this order.
			pubTitleText1.setText(((Element) pubElements.get(0)).getText());
			issnText1.setText(((Element) pubElements.get(1)).getText());
			volumeText1.setText(((Element) pubElements.get(2)).getText());
			issueText1.setText(((Element) pubElements.get(3)).getText());

		}
	}

	/**
	 * Journal layout: combo index 1, then five positional children: title, ISSN, volume, issue and
	 * journal year.
	 */
	private void setUIPublicationJournal(List pubElements, boolean isMethod1) {

		pubTypeList1.setSelectedIndex(1);

		if (!(pubElements == null || pubElements.size() == 0)) {

			Element element = ((Element) pubElements.get(0));
			pubTitleText1.setText(((Element) pubElements.get(0)).getText());
			issnText1.setText(((Element) pubElements.get(1)).getText());
			volumeText1.setText(((Element) pubElements.get(2)).getText());
			issueText1.setText(((Element) pubElements.get(3)).getText());
			// The fifth child goes into the year field, which is on the panel only while the
			// journal type is selected.
			jrnlYearText1.setText(((Element) pubElements.get(4)).getText());
		}

	}

	/**
	 * Ends the program only when saveMenuItemActionPerformed reports a full success; any failed
	 * check or cancelled dialog keeps the window open.
	 */
	private void saveAndExitActionPerformed(ActionEvent evt, boolean isMethod1) {
		boolean canExit = saveMenuItemActionPerformed(evt, true);
		if (canExit) {
			System.exit(0);
		}
	}

	/**
	 * Exports the table in the format named by the chosen file's extension: .xls goes through POI,
	 * .txt is written tab-separated, and any other extension writes nothing. Errors, including a
	 * name without a dot, show "Unable to Save As file."
	 */
	private void saveAsMenuItemActionPerformed(ActionEvent evt) {

		JFileChooser saveAsFileChooser = new JFileChooser();
		int returnVal = saveAsFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File saveAsFile = saveAsFileChooser.getSelectedFile();
				String saveAsFilePath = saveAsFile.getAbsolutePath();

				String saveAsFileName = saveAsFile.getName();

				// The extension is taken from the last dot, e.g. "out.txt" gives ".txt"; with no
				// dot, substring throws and the catch reports the failure.
				String saveAsFileExtension = saveAsFileName.substring(saveAsFile
						.getName().lastIndexOf("."), saveAsFile.getName()
						.length());
				// The workbook is read from filePath, the file last opened, and the table is
				// written over its first sheet starting at row 0. Rows past the table's length and
				// other sheets keep their old content. If nothing was opened, filePath is empty
				// and the read fails.
				if (saveAsFileExtension.equalsIgnoreCase(".xls")) {
					// open inputStream to input Excel file
					
					InputStream inputStream = new FileInputStream(new File(
							filePath));

					// Create POIFSFileSystem from input stream
					POIFSFileSystem fs = new POIFSFileSystem(inputStream);

					// open workbook
					HSSFWorkbook wb = new HSSFWorkbook(fs);

					// get first sheet of the workbook
					HSSFSheet sheet = wb.getSheetAt(0);
					// Every model cell becomes a string cell, numbers included; null cells are
					// created but left blank.
					for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
							.getModel()).getRowCount(); rowNumber++) {
						// createRow at an index that already has a row replaces that row, so the
						// table's rows take the place of the old ones from the top.
						HSSFRow row = sheet.createRow(rowNumber);
						for (int colNumber = 0; colNumber < ((DefaultTableModel) jTable1
								.getModel()).getColumnCount(); colNumber++) {
							HSSFCell cell = row.createCell((short) colNumber);
							Object cellValue = ((DefaultTableModel) jTable1
									.getModel()).getValueAt(rowNumber,
									colNumber);
							if (cellValue != null) {
								cell.setCellValue(cellValue.toString());
							}

						}
					}

					// Only the .xls path asks before overwriting; answering No writes nothing and
					// gives no message.
					if (saveAsFile.exists()) {
						// Show a confirm dialog to the user to check if he
						// wants to overwrite the file
						int n = JOptionPane.showConfirmDialog(this,
								"Would you like to overwrite the file?", "",
								JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							FileOutputStream fileOut = new FileOutputStream(
									saveAsFilePath);
							wb.write(fileOut);
							fileOut.close();
						}
					} else {
						FileOutputStream fileOut = new FileOutputStream(
								saveAsFilePath);
						wb.write(fileOut);
						fileOut.close();
					}
				} else if (saveAsFileExtension.equalsIgnoreCase(".txt")) {
					// The text export overwrites an existing file without asking.
					PrintWriter out = new PrintWriter(new BufferedWriter(
							new FileWriter(saveAsFilePath)));
					String newline = System.getProperty("line.separator");
					StringBuffer values = null;

					for (int rowNumber = 0; rowNumber < ((DefaultTableModel) jTable1
							.getModel()).getRowCount(); rowNumber++) {
						values = new StringBuffer();
						for (int colNumber = 0; colNumber < ((DefaultTableModel) jTable1
								.getModel()).getColumnCount(); colNumber++) {
							Object cellValue = ((DefaultTableModel) jTable1
									.getModel()).getValueAt(rowNumber,
									colNumber);
							if (cellValue != null) {
								// Each value is followed by a tab, and a null cell is written
								// empty, e.g. row [a, null, c] is written as "a\t\tc\t".
								String value = cellValue.toString() + "\t";
								values.append(value);
							} else {
								values.append("\t");
							}

						}
						// Each row ends with a tab and then the platform line separator. When Open
						// reads it back, split drops trailing empty fields, so a row reloads as
						// seven fields only when its last cell is filled.
						out.write(values.toString() + newline);

					}
					out.close();

				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Unable to Save As file.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns the name of the first PDF that is missing for a "*.pdf.MM.xml" entry in the folder,
	 * or an empty string when every such PDF is present. The PDF name drops the last seven
	 * characters, so "p1.pdf.MM.xml" needs "p1.pdf".
	 */
	public String checkIfPdfExists(File inputDir) {
		String pdfFileName = "";
		boolean pdfExists = true;
		try {
			String[] inputDirfiles = inputDir.list();
			for (int i = 0; i < inputDirfiles.length; i++) {
				// The suffix runs from the first dot, so "p1.pdf.MM.xml" gives ".pdf.MM.xml" and
				// matches, while "my.p1.pdf.MM.xml" gives ".p1.pdf.MM.xml" and is skipped.
				String endsWith = inputDirfiles[i].substring(
						Math.max(inputDirfiles[i].indexOf("."), 0), inputDirfiles[i]
								.length());
				// The comparison ignores case, so ".PDF.mm.XML" also matches.
				if (endsWith.equalsIgnoreCase(".pdf.mm.xml")) {
					File pdfMetadataFile = new File(inputDir
							+ System.getProperty("file.separator")
							+ inputDirfiles[i]);
					// Cutting seven characters removes ".MM.xml" whatever its case.
					File pdfFile = new File(inputDir
							+ System.getProperty("file.separator")
							+ inputDirfiles[i].substring(0,
									inputDirfiles[i].length() - 7));
					System.out.println("pdfFile is " + pdfFile);
					if (!pdfFile.exists()) {
						pdfExists = false;
						pdfFileName = pdfFile.getName();
						return pdfFileName;
					}
				}
			}
		} catch (Exception e) {
			// A name with no dot is taken whole and matches no extension. Any other failure is
			// logged, "" is returned, and the remaining entries go unchecked.
			debug(e.toString());
		}
		return pdfFileName;
	}

	/**
	 * Checks that the chosen folder holds publication.xml and a PDF for every metadata file, then
	 * builds "output-<id>" beside it, with the id read from publication.xml. It copies
	 * publication.xml, each PDF with its .pdf.MM.xml, and the files that metadata lists into a
	 * per-article subfolder, showing a modal progress dialog.
	 */
	public void prepareForSubmissionActionPerformed(ActionEvent evt) {

		JFileChooser inputDirChooser = new JFileChooser();

		inputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		File publicationFile = null;
		int returnVal = inputDirChooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File inputDir = inputDirChooser.getSelectedFile();

			try {
				// Copying files on the file system to another folder.
				String[] inputDirfiles = inputDir.list();
				int noOfFiles = inputDirfiles.length;
				boolean pubFileFound = false;
				// The publication file test ignores case, matching the copy loop below.
				for (int j = 0; j < inputDirfiles.length; j++) {
					if (inputDirfiles[j].equalsIgnoreCase("publication.xml")) {
						pubFileFound = true;
					}
				}

				// The PDF check runs before either result is used; a missing publication file is
				// reported first, and the missing PDF only after that.
				String pdfFileName = checkIfPdfExists(inputDir);
				if (!pubFileFound) {
					JOptionPane
							.showMessageDialog(
									null,
									"Publication Level xml not found. Please make sure the input directory has publication.xml.",
									"Error", JOptionPane.ERROR_MESSAGE);
				} else if (!(pdfFileName.length() == 0)) {

					JOptionPane
							.showMessageDialog(
									null,
									"Pdf File "
											+ pdfFileName
											+ " not found. Please make sure the input directory has the corresponding pdf file.",
									"Error", JOptionPane.ERROR_MESSAGE);
				} else {
					// The output folder goes next to the input folder: "/work/batch1" gives
					// "/work", then "/work/output-<id>".
					String path = inputDir.getPath().substring(
							0,
							inputDir.getPath().lastIndexOf(
									System.getProperty("file.separator")));

					// The id from publication.xml becomes part of the folder name, so the same
					// publication always maps to the same output folder.
					String issn = XMLGenerator
							.getISSNorISBN(new File(
									inputDir
											+ System.getProperty("file.separator")
											+ "publication.xml"));
					debug("issn from pub file is====" + issn);

					// The folder name is "output" followed by a dash and the id read above.
					File outputDir = new File(path
							+ System.getProperty("file.separator") + "output"
							+ "-" + issn);
					// n starts at 0, which equals YES_OPTION, so a new folder proceeds without
					// asking; for an existing one, Yes gives 0 and No gives 1, which stops here.
					int n = 0;
					if (outputDir.exists()) {
						n = JOptionPane.showConfirmDialog(this, "output-"
								+ issn + " already exists."
								+ "Would you like to overwrite it?", "",
								JOptionPane.YES_NO_OPTION);
					}
					// "Overwrite" does not empty the folder: mkdir leaves an existing folder and
					// its files as they are, and only files with the same names are copied over.
					if (n == 0 || !outputDir.exists()) {
						outputDir.mkdir();
						// The dialog is modal to this frame, and the close button is disabled, so
						// only the progress threads below hide it.
						final JDialog dlg = new JDialog(this,
								"Prepare For Submission", true);
						final JLabel jl = new JLabel();
						jl.setText("Copying Files to " + outputDir);
						dlg.getContentPane().setLayout(new BorderLayout());
						dlg.getContentPane().add("Center", dpb);
						dlg.getContentPane().add("North",
								new JLabel("Preparing For Submission..."));
						dlg.getContentPane().add("South", jl);
						dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
						dlg.setSize(500, 75);
						dlg.setLocationRelativeTo(this);

						// show() on a modal dialog blocks its caller until the dialog is hidden,
						// so it runs on its own thread while the copying continues on this one.
						Thread t = new Thread(new Runnable() {
							public void run() {
								dlg.show(); // display the dialog
							}
						});

						t.start();
						// Copying follows the folder listing; entries other than publication.xml
						// and .pdf.MM.xml files are not copied.
						for (int i = 0; i < inputDirfiles.length; i++) {
							debug(inputDirfiles[i]);
							// As in checkIfPdfExists, the suffix starts at the first dot, and a
							// name without a dot is compared whole.
							final String endsWith = inputDirfiles[i]
									.substring(
											Math.max(inputDirfiles[i].indexOf("."), 0),
											inputDirfiles[i]
													.length());
							// publication.xml is copied to the output root under the fixed
							// lowercase name, whatever its case in the input.
							if (inputDirfiles[i]
									.equalsIgnoreCase("publication.xml")) {

								File inputPubfile = new File(
										inputDir
												+ System.getProperty("file.separator")
												+ inputDirfiles[i]);
								File outputPubfile = new File(
										outputDir
												+ System.getProperty("file.separator")
												+ "publication.xml");

								// FileCopyUtil reports failure through its return string;
								// "failure" gives a message, and the loop goes on with the next
								// file.
								String result = FileCopyUtil.copyFile(
										inputPubfile, outputPubfile);
								if (result.equalsIgnoreCase("failure")) {
									JOptionPane
											.showMessageDialog(
													null,
													"Error copying file "
															+ inputPubfile,
													"Error",
													JOptionPane.ERROR_MESSAGE);
								}

							} else if (endsWith.equalsIgnoreCase(".pdf.mm.xml")) {
								// copy the pdf file corresponding to the xml
								// file first
								File pdfFile = new File(inputDir
										+ System.getProperty("file.separator")
										+ inputDirfiles[i].substring(0,
												inputDirfiles[i].length() - 7));
								// The PDF keeps its name without ".MM.xml" in both the input and
								// output folders, e.g. "p1.pdf" beside "p1.pdf.MM.xml".
								File pdfOutputFile = new File(
										outputDir
												+ System.getProperty("file.separator")
												+ inputDirfiles[i]
														.substring(
																0,
																inputDirfiles[i]
																		.length() - 7));
								// The PDF is copied before its metadata file.
								String result = FileCopyUtil.copyFile(pdfFile,
										pdfOutputFile);
								if (result.equalsIgnoreCase("failure")) {
									JOptionPane.showMessageDialog(null,
											"Error copying file " + pdfFile,
											"Error",
											JOptionPane.ERROR_MESSAGE);
								}

								// The metadata file keeps its full name in the output root.
								File inputFile = new File(
										inputDir
												+ System.getProperty("file.separator")
												+ inputDirfiles[i]);
								File outputFile = new File(
										outputDir
												+ System.getProperty("file.separator")
												+ inputDirfiles[i]);
								result = FileCopyUtil.copyFile(inputFile,
										outputFile);
								if (result.equalsIgnoreCase("failure")) {
									JOptionPane.showMessageDialog(null,
											"Error copying file " + inputFile,
											"Error",
											JOptionPane.ERROR_MESSAGE);
								}

								// Get the multimedia file names listed in the
								// xml corresponding to the pdf file and copy
								// those files into a directory for the article
								// in the output folder.
								File articleDir = new File(
										outputDir
												+ System.getProperty("file.separator")
												+ inputDirfiles[i].substring(
														0, inputDirfiles[i]
																.indexOf(".")));
								articleDir.mkdir();

								debug("input File for XMLGenerator is"
										+ inputFile);
								// The file names listed in the metadata file are read through
								// XMLGenerator; each is looked up in the input folder and copied
								// into the article subfolder under the same name.
								Vector multimediaFiles = XMLGenerator
										.getMultimediaFilesForXMLFile(inputFile);
								debug("multimediaFiles is " + multimediaFiles);
								if (multimediaFiles.size() != 0) {
									debug("Vector of multimedia file names from XMLGenerator");
									for (int mmIndex = 0; mmIndex < multimediaFiles
											.size(); mmIndex++) {
										debug("multimediaFiles[" + mmIndex
												+ "]"
												+ multimediaFiles.get(mmIndex));
										// Names are joined to the input folder as given, so a
										// listed name containing a subpath is looked for under
										// that subpath.
										File mmFile = new File(
												inputDir
														+ System.getProperty("file.separator")
														+ multimediaFiles
																.get(mmIndex));
										// A failed copy shows a message, and the remaining files
										// are still copied.
										result = FileCopyUtil
												.copyFile(mmFile,
														new File(
																articleDir
																		+ System.getProperty("file.separator")
																		+ multimediaFiles
																				.get(mmIndex)));
										if (result
												.equalsIgnoreCase("failure")) {
											JOptionPane
													.showMessageDialog(
															null,
															"Error copying file "
																	+ mmFile,
															"Error",
															JOptionPane.ERROR_MESSAGE);
										}
									}
								}
							}
							// A progress thread starts for every entry in the listing. Each one
							// steps the bar from 0 to noOfFiles*50 every 25 ms and then hides the
							// dialog; with 4 files that is 201 steps, about five seconds.
							new Thread() {
								public void run() {
									// noOfFiles is the listing length fixed before the loop, so
									// every progress thread runs the same number of steps.
									for (int i = 0; i <= noOfFiles * 50; i++) {
										updateProgress(i);
										try {
											Thread.sleep(25);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}

									// Hiding the modal dialog ends the blocking show() call on its
									// thread.
									dlg.hide(); // hide the dialog after
									// progress is complete
								}
							}.start();

						}// end of for
						debug("***************done copying********************");
					}
				}// end of pubFileFound else

			} catch (FileNotFoundException fe) {
				JOptionPane.showMessageDialog(null, fe.getMessage(),
						"Error in Prepare For Submission.",
						JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null,
						"Error in Prepare For Submission.", "Error",
						JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Posts each value to the event thread, so the worker threads never touch the bar directly.
	 */
	public static void updateProgress(final int value) { // Thread safe(ish)
		// Updates are queued in call order; when several threads post values, the bar shows
		// whichever was posted last.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dpb.setValue(value);
			}
		});
	}

	/**
	 * Builds one row per entry in a chosen folder, filling only the supplementary name, size and
	 * type columns, and adds the rows to the table. An empty folder gives a message, and an entry
	 * name with no dot throws and gives the error message.
	 */
	public void selectMultimediaFilesActionPerformed(ActionEvent evt) {

		JFileChooser inputDirChooser = new JFileChooser();

		inputDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		File publicationFile = null;
		int returnVal = inputDirChooser.showOpenDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File inputDir = inputDirChooser.getSelectedFile();
			try {
				// Subfolders are listed as well and become rows like files.
				String[] inputDirfiles = inputDir.list();
				int noOfFiles = inputDirfiles.length;
				// Display all the multimedia files.
				if (noOfFiles == 0) {
					// A folder with nothing in it is reported before any row is built, and the
					// table stays as it was.
					JOptionPane.showMessageDialog(null,
							"There are no Supplemental Electronic Material files in " + inputDir,
							"Error", JOptionPane.ERROR_MESSAGE);
				} else {
					ArrayList valuesList = new ArrayList();

					// Size and type are logged as well as stored, so the log shows every entry
					// that was read.
					for (int i = 0; i < noOfFiles; i++) {
						File mmFile = new File(inputDir
								+ System.getProperty("file.separator")
								+ inputDirfiles[i]);
						debug(mmFile.getName() + mmFile.length());
						debug("file size ="+ new FindFileSize().getFileSize(inputDir
								+ System.getProperty("file.separator") + mmFile.getName()));					
						debug("file type="+ mmFile.getName().substring(mmFile.getName().lastIndexOf("."), mmFile.getName().length()));
	
						// The row has eight slots; only indexes 2, 3 and 4 are set, and the rest
						// stay null for the user to fill.
						String values[] = new String[8];
						// Column 2 holds the plain file name, which isSupplementaryFileZip later
						// requires to end in .zip.
						values[2] = mmFile.getName();
						// Column 3 holds the size text produced by FindFileSize for the full path.
						values[3] = new FindFileSize().getFileSize(inputDir
								+ System.getProperty("file.separator") + mmFile.getName());
						// Column 4 is the extension from the last dot, e.g. "data.zip" gives
						// ".zip"; a name without a dot throws here.
						values[4] = mmFile.getName().substring(mmFile.getName().lastIndexOf("."), mmFile.getName().length());
						valuesList.add(values);
					}
					
					debug("row count=" + jTable1.getRowCount());
					// With no row or the first row selected the files are
					// loaded from the start, otherwise after the current
					// row count.
					if (jTable1.getSelectionModel().getLeadSelectionIndex() <= 0)
						addToTableModel(valuesList);
					else
						addToTableModel(valuesList, jTable1.getRowCount());
				}

			} catch (Exception e) {
				JOptionPane.showMessageDialog(
						null,
						"Please check if " + inputDir + " has any supplemental electronic material files or not", "Error",
						JOptionPane.ERROR_MESSAGE);
				debug("EXCEPTION in select multimedia files action performed");
				e.printStackTrace();
			}

		}
	}

	/**
	 * Installs a new undoable model built from tableModel under seven fixed headers, sets column
	 * widths and a bold left-aligned header, registers the undo manager, and places the table and
	 * the bottom panel in tablePanel1. Every load goes through here, so earlier model listeners
	 * are left behind on the old model.
	 */
	public void createTOCMethodTab() {
		Font font = new Font(null, Font.BOLD, 11);
		// The seven headers match the column indexes the save checks use: 0 PDF name, 2 zip name,
		// 6 readme.
		String[] columns = new String[] { "Article/Paper File Name",
				"Summary", "Supplementary Material File Name", "File Size", "Type", "Platform",
				"Readme" };

		// A null tableModel, as at startup, gives an empty model with these seven columns.
		jTable1.setModel(new JvUndoableTableModel(tableModel, columns) {
					// canEdit lists ten flags while the model has seven columns, so every column
					// stays editable.
					boolean[] canEdit = { true, true, true, true, true, true,
							true, true, true, true };

					public boolean isCellEditable(int rowIndex, int columnIndex) {
						return canEdit[columnIndex];
					}
				});

		// A new header is created, its renderer set to left alignment, and then it is tied to the
		// table's column model.
		JTableHeader tableHeader = new JTableHeader();
 		((DefaultTableCellRenderer) tableHeader.getDefaultRenderer())
				.setHorizontalAlignment(SwingConstants.LEFT);
 		// Sets width of the first column to 125. 
 		TableColumn col0 = jTable1.getColumnModel().getColumn(0); 
 		col0.setPreferredWidth(125);
 		// Sets width of the third column to 175. 
 		TableColumn col2 = jTable1.getColumnModel().getColumn(2); 
 		col2.setPreferredWidth(175);
		// Without the column model, the new header would not follow the table's columns or widths.
		tableHeader.setColumnModel(jTable1.getColumnModel());
		tableHeader.setFont(font);
		jTable1.setTableHeader(tableHeader);

		((JvUndoableTableModel) jTable1.getModel())
				.addUndoableEditListener(undoManager);

		// The scroll pane shows the table with its header, and the horizontal bar set in
		// initComponents stays in place.
		jScrollPane11.setViewportView(jTable1);
		// Adding a component that already has a parent moves it, so repeated loads reuse the same
		// panels instead of stacking copies.
		tablePanel1.add(jScrollPane11, BorderLayout.CENTER);
		bottomPanel.add(publicationPanel1, BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
		tablePanel1.add(bottomPanel, BorderLayout.SOUTH);

	}

	public void createPDFLinkingMethodTab() {
		Font font = new Font(null, Font.BOLD, 11);

	}

	/**
	 * Replaces the table contents rather than appending. The width comes from the widest row, e.g.
	 * three rows of 7 give a 3 by 7 array.
	 */
	public void addToTableModel(ArrayList valuesList) {
		try {

			// A null or empty list takes the else branch, which still rebuilds the tab from the
			// current tableModel; main uses this to show the empty table.
			if (valuesList != null && valuesList.size() != 0) {

				// Rows of different lengths are allowed; shorter rows are padded with nulls up to
				// the widest.
				int width = 0;
				for (int j = 0; j < valuesList.size(); j++)
					width = Math.max(width, ((String[]) valuesList.get(j)).length);
				// The new array replaces the old one, so the rows already in the table are
				// dropped.
				tableModel = new String[valuesList.size()][width];
				int noOfColumns = ((String[]) valuesList.get(0)).length;
				// Values are copied cell by cell, so later changes to the arrays in valuesList do
				// not reach tableModel.
				for (int j = 0; j < valuesList.size(); j++) {
					String[] temp = (String[]) valuesList.get(j);

					for (int i = 0; i < temp.length; i++) {
						tableModel[j][i] = temp[i];

					}
				}
				String endswith = "";
				if (noOfColumns == 7) {
					if (tableModel[0][6] != null && tableModel[0][6].length() >= 10) {
						endswith = tableModel[0][6].substring(
								(tableModel[0][6].length() - 10),
								tableModel[0][6].length());
					}
				}

				// The tab is built from the new array, and the author panel is removed from the
				// top of the frame if it was there.
				createTOCMethodTab();
				getContentPane().remove(authorPanel);
				getContentPane().add(tablePanel1, BorderLayout.CENTER);
				jTable1.invalidate();
				invalidate();
				validate();
				repaint();
			} else {
				// Builds the tab from whatever tableModel holds; at startup that is null, which
				// gives the empty seven-column table.
				createTOCMethodTab();
				createPDFLinkingMethodTab();
				JPanel tempPanel = new JPanel();
				getContentPane().add(tablePanel1, BorderLayout.CENTER);
				jTable1.invalidate();
				invalidate();
				validate();
				repaint();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends rows: the first row rows of the current model are copied, then the new rows follow.
	 * With 3 rows shown and 2 files chosen, a call with row 3 gives a 5-row table.
	 */
	public void addToTableModel(ArrayList valuesList, int row) {
		try {

			if (valuesList != null && valuesList.size() != 0) {

				// The current model is read before createTOCMethodTab replaces it, so the existing
				// rows survive the reload.
				DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
				// Width is the larger of the model's column count and the first new row's length;
				// the picker's 8-slot rows give width 8.
				tableModel = new String[row + valuesList.size()][Math.max(
						model.getColumnCount(), ((String[]) valuesList.get(0)).length)];
				int noOfColumns = ((String[]) valuesList.get(0)).length;
				// The table keeps its first row rows, and the entries are added after them.
				for (int j = 0; j < row; j++) {
					for (int i = 0; i < model.getColumnCount(); i++) {
						tableModel[j][i] = (String) model.getValueAt(j, i);
					}
				}
				// New rows start at index row, right after the kept ones.
				for (int j = 0; j < valuesList.size(); j++) {
					String[] temp = (String[]) valuesList.get(j);

					for (int i = 0; i < temp.length; i++) {
						tableModel[row + j][i] = temp[i];

					}
				}
				String endswith = "";
				if (noOfColumns == 7) {
					if (tableModel[0][6].length() >= 10) {
						endswith = tableModel[0][6].substring(
								(tableModel[0][6].length() - 10),
								tableModel[0][6].length());
					}
				}

				// Rebuilding the model clears the undo history's link to the old cells; edits made
				// before this point were recorded on the replaced model.
				createTOCMethodTab();
				getContentPane().remove(authorPanel);
				getContentPane().add(tablePanel1, BorderLayout.CENTER);
				jTable1.invalidate();
				invalidate();
				validate();
				repaint();
			} else {
				createTOCMethodTab();
				createPDFLinkingMethodTab();
				JPanel tempPanel = new JPanel();
				getContentPane().add(tablePanel1, BorderLayout.CENTER);
				jTable1.invalidate();
				invalidate();
				validate();
				repaint();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Puts a right-aligned Manage Author Names button at the top of the frame; the addToTableModel
	 * paths that load rows remove it again.
	 */
	public void addAuthorPanel() {
		authorPanel.setPreferredSize(new Dimension(20, 30));
		authorPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		authorPanel.add(manageAuthorsButton);
		// The button opens the author-name window for jTable2.
		getContentPane().add(authorPanel, BorderLayout.NORTH);
	}

	private void findMenuItemActionPerformed(ActionEvent evt) {
		showFindWindow();
	}

	private void replaceMenuItemActionPerformed(ActionEvent evt) {
		showFindAndReplaceWindow();

	}

	/**
	 * Opens the shared dialog in find mode. One FindFrame is created on first use and kept, so the
	 * typed search history survives between openings.
	 */
	public void showFindWindow() {
		// The dialog is bound to jTable1 when it is first created.
		if (findFrame == null) {
			findFrame = new FindFrame(jTable1);
		}
		// setFind hides the replace row and sizes the dialog before it is shown.
		findFrame.setFind();
		findFrame.setVisible(true);
	}

	/**
	 * The same dialog in replace mode, with the replacement field and Replace All shown.
	 */
	public void showFindAndReplaceWindow() {
		if (findFrame == null) {
			findFrame = new FindFrame(jTable1);
		}
		// Switching modes only toggles visibility and labels; the search history is kept.
		findFrame.setReplace();
		findFrame.setVisible(true);
	}

	public static void main(String args[]) {
		// Builds the window on the event thread, with the empty seven-column table.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				FileUtilityTOCMethod FileUtil = new FileUtilityTOCMethod();
				// A null list takes addToTableModel's empty branch, which builds the seven-column
				// table before the frame is shown.
				FileUtil.addToTableModel(null);
				FileUtil.setTitle("Supplementary Material Metadata Capture");
				FileUtil.setSize(900, 600);
				FileUtil.setLocation(50, 50);
				FileUtil.setVisible(true);
			}
		});
	}

	/**
	 * Returns the array from the last load, not later edits, which are held in the table model.
	 */
	public String[][] getTableModel() {
		return tableModel;
	}

	/**
	 * Window for find and replace actions
	 * 
	 */
	class FindFrame extends JDialog {

		/** Controls whether or not to show find/replace messages */
		public boolean showFindReplaceMessages = true;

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
		/**
		 * When checked, each opening and each toggle starts the search at the selected row instead
		 * of row 0.
		 */
		JCheckBox startCheckbox = new JCheckBox();
		/**
		 * The table this dialog searches; FindAction points the frame's jTable1 at it before each
		 * action.
		 */
		JTable dbTable;
		/**
		 * Holds 1-based column numbers, so [1..7] for seven columns; find subtracts 1 to get a
		 * model column.
		 */
		Vector columnVector;

		/**
		 * The last point that was found: x is the row, y is the index into the
		 * column vector
		 */
		Point lastLoc = new Point(0, 1);

		/**
		 * True when the window is in find mode, false in replace mode.
		 */
		boolean find = true;

		/**
		 * The table must already have its model, because the search reads its row and column
		 * counts.
		 */
		FindFrame(JTable table) {
			this.dbTable = table;
			createFindWindowComponents();
		}

		/**
		 * Lays out a find row, a replace row and a start-row checkbox in the centre, with the
		 * buttons below.
		 */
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
			// JPanel's default FlowLayout is what the casts below rely on.
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.CENTER);
			((FlowLayout) buttonPanel.getLayout()).setVgap(3);
			buttonPanel.add(nextButton, null);
			buttonPanel.add(replaceAllButton, null);
			buttonPanel.add(closeButton, null);
			getContentPane().add(mainPanel, BorderLayout.CENTER);
			mainPanel.add(findPanel, BorderLayout.NORTH);
			// Each label sits right-aligned in grid column 0 and its editable combo fills grid
			// column 1.
			findPanel.add(jLabel1, new SimpleGridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(7, 20, 0, 0), 0, 9));
			findPanel.add(findCombo, new SimpleGridBagConstraints(1, 0, 1, 1,
					1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
			mainPanel.add(replacePanel, BorderLayout.CENTER);
			replacePanel.add(jLabel2, new SimpleGridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 5, 0, 0), 0, 9));
			replacePanel.add(replaceCombo, new SimpleGridBagConstraints(1, 0, 1,
					1, 1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
			mainPanel.add(jPanel1, BorderLayout.SOUTH);
			((FlowLayout) jPanel1.getLayout()).setAlignment(FlowLayout.CENTER);
			((FlowLayout) jPanel1.getLayout()).setVgap(3);
			jPanel1.add(startCheckbox, null);

			// One listener serves every button and the checkbox; it tells them apart by the event
			// source.
			FindAction findAction = new FindAction();
			nextButton.addActionListener(findAction);
			previousButton.addActionListener(findAction);
			replaceAllButton.addActionListener(findAction);
			closeButton.addActionListener(findAction);
			startCheckbox.addActionListener(findAction);
			// Text entered in either combo is added to its own list once, giving a history of
			// searches and replacements.
			ChangeListener cl = new ChangeListener();
			findCombo.addItemListener(cl);
			replaceCombo.addItemListener(cl);

			// Modal, so setVisible(true) blocks its caller until Close or an action hides the
			// dialog.
			setModal(true);

		}

		/**
		 * Sets the window so that controls relevant to the 'find' function only
		 * are visible
		 */
		public void setFind() {
			// Find mode hides the replacement controls and places the dialog at a fixed screen
			// position.
			find = true;
			replacePanel.setVisible(false);
			nextButton.setText("Find Next");
			replaceAllButton.setVisible(false);
			setSize(440, 120);
			setLocation(300, 300);
		}

		/**
		 * Sets the window so that all controls are visible
		 */
		public void setReplace() {
			// Replace mode shows all controls in a taller dialog and keeps the current position.
			find = false;
			replacePanel.setVisible(true);
			nextButton.setText("Replace Next");
			replaceAllButton.setVisible(true);
			setSize(440, 160);
		}

		/**
		 * Applies only while the checkbox is on. Column index -1 means the next step moves to
		 * index 0 of that row, so the search begins in its first column.
		 */
		public void setStartRow(int row) {
			if (startCheckbox.isSelected()) {
				if (row >= 0) {
					// A negative row means no row is selected, so the search starts from row 0.
					lastLoc = new Point(row, -1);
				} else
					// no row selected
					lastLoc = new Point(0, -1);
			}
		}

		/**
		 * Keeps the combo lists free of repeats: a new selection is added only if no item equals
		 * it.
		 */
		class ChangeListener implements ItemListener {
			/**
			 * Null and empty selections are ignored, so blank text never enters the history.
			 */
			public void itemStateChanged(ItemEvent e) {
				JComboBox cb = (JComboBox) e.getSource();
				String text = (String) cb.getSelectedItem();
				if (text == null || "".equals(text)) {
					return;
				}
				// The comparison is case-sensitive, so "Abc" and "abc" are both kept.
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
		 * Moves one cell past the last match and searches forward from there. After a match at row
		 * 2, vector index 3 of 7, the next press starts at row 2, index 4; after the last column
		 * it wraps to index 0 of the next row.
		 */
		void findNext() {
			if (!validateInput())
				return;
			// The text currently in the find combo is used, whether or not it was added to the
			// history.
			String findText = (String) findCombo.getSelectedItem();
			refreshColumnVector(jTable1);
			// Wrapping from the last column index goes to index 0 of the next row.
			if (lastLoc.y == columnVector.size() - 1) {
				lastLoc.x = lastLoc.x + 1;
				lastLoc.y = 0;
			} else {
				lastLoc.y = lastLoc.y + 1;
			}
			// The returned point becomes the start for the next press, whether it marks a match or
			// the clamped end position.
			lastLoc = find(lastLoc.x, lastLoc.y, findText, columnVector, true,
					dbTable);
		}

		/**
		 * Find the next instance of the text in the table, searching forwards
		 * or backwards
		 */
		public Point find(int rowIndex, int vectorIndex, String searchText,
				Vector columns, boolean forward, JTable table) {
			// searchFrom is local, so each call starts at the beginning of a cell, and the search
			// resumes from the following cell rather than inside the matched one.
			int searchFrom = 0;
			boolean found = false;

			// Marks a search that began at row 0 or at the selected row; only then does a miss
			// report "SearchTextNotFound" rather than "FinishedSearching".
			boolean rowWasStart = (rowIndex == 0 || rowIndex == table
					.getSelectedRow());
			
			// Both the needle and each cell are upper-cased, so matching ignores case, e.g. "pdf"
			// finds "Report.PDF".
			String needle = searchText.toUpperCase();
			// Rows are counted on jTable1, which FindAction has just pointed at the same table as
			// the table argument.
			while (rowIndex < jTable1.getRowCount() && rowIndex >= 0) {
				while (vectorIndex < columns.size() && vectorIndex >= 0) {
					// Vector entries are 1-based, hence the -1 on each column lookup below.
					int column = ((Integer) columns.elementAt(vectorIndex)).intValue(); 
					Object cellValue = null;
					cellValue = jTable1.getValueAt(rowIndex, column - 1);

					if (cellValue != null) {
						String haystack = cellValue.toString().toUpperCase();
						int matchIndex = -1;
						// Forward searches use indexOf from searchFrom, starting at 0; backward
						// searches use lastIndexOf from the end of the cell.
						if (forward)
							matchIndex = haystack.indexOf(needle,
									(searchFrom == -1) ? 0 : searchFrom);
						else
							matchIndex = haystack.lastIndexOf(needle,
									(searchFrom == -1) ? haystack.length() - 1
											: searchFrom);
						// On a match, the cell is scrolled into view and opened for editing so the
						// matched text can be selected.
						if (matchIndex != -1) {
							found = true;
							table.scrollRectToVisible(table.getCellRect(rowIndex,
									column - 1, true));
							// Opening the editor lets the match be highlighted inside the cell and
							// lets Replace Next overwrite the selection.
							table.editCellAt(rowIndex, column - 1);
							// searchFrom is moved past the match, but the method returns right
							// after, so the value is not used again here.
							if (forward)
								searchFrom = matchIndex + needle.length();
							else
								searchFrom = matchIndex - 1;
							// The default editor for a String column is a JTextField, so this
							// branch is the usual one.
							if (table.getEditorComponent() instanceof JTextField) {
								JTextField textField = (JTextField) table
										.getEditorComponent();
								textField.setEditable(true);
								textField.setEnabled(true);
								if (textField.getCaret() instanceof DefaultCaret) {
									((DefaultCaret) textField.getCaret())
											.focusGained(null);
								} else {
									// fallback
									textField.requestFocus();

								}
								// Selects the match by index: in "Report.pdf", searching "port"
								// selects characters 2 to 6.
								textField.setCaretPosition(matchIndex);
								textField.moveCaretPosition(matchIndex
										+ needle.length());
								return new Point(rowIndex, vectorIndex);
							} else {
								// Editors that are not text fields get no selection; the editable
								// cell is opened, or else the cell is selected.
								if (table.isCellEditable(rowIndex, column - 1)) {
									table.editCellAt(rowIndex, column - 1);
									return new Point(rowIndex, vectorIndex);
								} else {
									// A read-only cell is highlighted by selecting its row and
									// column.
									table.setRowSelectionInterval(rowIndex,
											rowIndex);
									table.setColumnSelectionInterval(column - 1, column -1);
									return new Point(rowIndex, vectorIndex);
								}
							}
						} else
							searchFrom = -1; // done with this cell, go on to
						// next
					}
					if (forward)
						vectorIndex++;
					else
						vectorIndex--;
				}

				if (forward) {
					rowIndex++;
					vectorIndex = 0;
				} else {
					rowIndex--;
					vectorIndex = columns.size() - 1;
				}
			}
			// After a forward search runs off the end, the point is pulled back to (last row, 0);
			// a backward one goes to (0, last index).
			if (!forward) {
				rowIndex++;
				vectorIndex = columns.size() - 1;
			} else {
				rowIndex--;
				vectorIndex = 0;
			}
			searchFrom = -1;

			// The message text is shown as written, key-like words included, and only when
			// showFindReplaceMessages is true.
			if (showFindReplaceMessages) {
				if (rowWasStart && !found)
					JOptionPane.showMessageDialog(this,
							"SearchTextNotFound");
				else
					JOptionPane.showMessageDialog(this,
							"FinishedSearching");
			}
			// With no match, the returned clamped point makes the next press continue from the
			// last row.
			return new Point(rowIndex, vectorIndex);

		}

		class FindAction implements ActionListener {
			/**
			 * Dispatches on the source control: Close hides the dialog, the checkbox resets the
			 * start, and Next, Previous and Replace All act according to the find flag.
			 */
			public void actionPerformed(ActionEvent e) {
				// The outer jTable1 is set to the dialog's table, so every helper below reads the
				// same table.
				jTable1 = dbTable;
				// Close only hides the dialog, which keeps it and its history for the next
				// opening.
				if (e.getSource() == closeButton) {
					setVisible(false);
					return;
				}

				// Toggling the checkbox resets the start point at once: the selected row when
				// checked, otherwise row 0.
				if (e.getSource() == startCheckbox) {
					if (startCheckbox.isSelected()) {
						int startRow = jTable1.getSelectedRow();
						if (startRow >= 0) {
							lastLoc = new Point(startRow, -1);
						} else
							// no row selected
							lastLoc = new Point(0, -1);
					} else {
						lastLoc = new Point(0, -1);
					}
					return;
				}

				// find is set by setFind and setReplace, so the same buttons act differently in
				// each mode.
				if (find) {
					if (e.getSource() == nextButton) {
						findNext();
					} else if (e.getSource() == previousButton) {
						if (!validateInput())
							return;
						String findText = (String) findCombo.getSelectedItem();
						refreshColumnVector(jTable1);
						if (lastLoc.y == 0) {
							lastLoc.x = lastLoc.x - 1;
							lastLoc.y = columnVector.size() - 1;
						} else {
							lastLoc.y = lastLoc.y - 1;
						}
						
					}

				} else { // replace
					// Replace Next replaces one match and then hides the dialog; the start
					// position is computed as in findNext.
					if (e.getSource() == nextButton) {
						if (!validateInput())
							return;
						String findText = (String) findCombo.getSelectedItem();
						String replaceText = (String) replaceCombo
								.getSelectedItem();
						refreshColumnVector(jTable1);
						if (lastLoc.y == columnVector.size() - 1) {
							lastLoc.x = lastLoc.x + 1;
							lastLoc.y = 0;
						} else {
							lastLoc.y = lastLoc.y + 1;
						}
						// The match that Find Next would select is replaced in its cell editor,
						// and stopping the editor writes the cell through the table model.
						if (jTable1.isEditing())
							jTable1.getCellEditor().stopCellEditing();
						// find leaves the matched cell in editing, with the match selected, when
						// the editor is a text field.
						lastLoc = find(lastLoc.x, lastLoc.y, findText, columnVector, true,
								dbTable);
						// replaceSelection swaps exactly the selected match, and stopCellEditing
						// commits it through setValueAt, so the change is recorded for undo.
						if (jTable1.isEditing()
								&& jTable1.getEditorComponent() instanceof JTextField) {
							((JTextField) jTable1.getEditorComponent())
									.replaceSelection(replaceText);
							jTable1.getCellEditor().stopCellEditing();
						}
						// The dialog closes after one replacement; reopening it resets the start
						// position in setVisible.
						setVisible(false);
						
					} else if (e.getSource() == previousButton) {
						if (!validateInput())
							return;
						String findText = (String) findCombo.getSelectedItem();
						String replaceText = (String) replaceCombo
								.getSelectedItem();
						refreshColumnVector(jTable1);
						if (lastLoc.y == 0) {
							lastLoc.x = lastLoc.x - 1;
							lastLoc.y = columnVector.size() - 1;
						} else {
							lastLoc.y = lastLoc.y - 1;
						}
						setVisible(false);
					} else if (e.getSource() == replaceAllButton) {
						String findText = (String) findCombo.getSelectedItem();
						if (findText == null || "".equals(findText))
							return;
						String replaceText = (String) replaceCombo
								.getSelectedItem();
						if (replaceText == null || "".equals(replaceText))
							return;
						refreshColumnVector(jTable1);
						// Every match in every editable cell, ignoring case as find does.
						if (jTable1.isEditing())
							jTable1.getCellEditor().stopCellEditing();
						// Pattern.quote treats the search text literally, and quoteReplacement
						// does the same for the replacement, so "$1" is inserted as the two
						// characters "$1". UNICODE_CASE extends case folding beyond ASCII.
						Pattern pattern = Pattern.compile(Pattern.quote(findText),
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
						// Every row and every view column is scanned, including those the find
						// step never visits.
						for (int row = 0; row < jTable1.getRowCount(); row++) {
							for (int column = 0; column < jTable1.getColumnCount(); column++) {
								Object cellValue = jTable1.getValueAt(row, column);
								// Each changed cell goes through setValueAt, so Replace All
								// records one undo step per cell, not one for the whole operation.
								if (cellValue != null && jTable1.isCellEditable(row, column)
										&& pattern.matcher(cellValue.toString()).find())
									jTable1.setValueAt(pattern.matcher(cellValue.toString())
											.replaceAll(Matcher.quoteReplacement(replaceText)),
											row, column);
							}
						}
						setVisible(false);
					}
				}
				// Repainting after any action shows replaced or selected cells at once.
				jTable1.repaint();

			}
		}

		/**
		 * Keeps columnVector in step with the table's column count, creating it on first use.
		 */
		private void refreshColumnVector(JTable jt) {
			int colCount = jt.getColumnCount();
			if (columnVector == null)
				columnVector = new Vector();

			// The vector is rebuilt only when the column count changed, e.g. seven columns give
			// [1, 2, 3, 4, 5, 6, 7].
			if (colCount != columnVector.size()) {
				columnVector.removeAllElements();
				for (int i = 0; i < colCount; i++) {
					columnVector.addElement(new Integer(i + 1));
				}
			}
		}

		/**
		 * Find text must be non-empty; in replace mode the replacement must be non-empty as well,
		 * so a replace cannot delete text.
		 */
		private boolean validateInput() {
			String findText = (String) findCombo.getSelectedItem();
			if (findText == null || "".equals(findText))
				return false;
			// find false means replace mode, set by setReplace.
			if (!find) {
				String replaceText = (String) replaceCombo.getSelectedItem();
				if (replaceText == null || "".equals(replaceText))
					return false;
			}
			return true;
		}

		/**
		 * Each time the dialog is shown, lastLoc is reset before the modal show blocks, so a
		 * search restarts at the selected row (when the checkbox is on) or at row 0.
		 */
		public void setVisible(boolean visible) {
			if (visible) {
				if (startCheckbox.isSelected()) {
					int startRow = jTable1.getSelectedRow();
					if (startRow >= 0) {
						lastLoc = new Point(startRow, -1);
					} else
						// no row selected
						lastLoc = new Point(0, -1);
				} else {
					lastLoc = new Point(0, -1);
				}
			}
			// For a visible modal dialog, this call returns only when the dialog is hidden again.
			super.setVisible(visible);
		}
	}

	/**
	 * Table model that reports every cell change to its registered UndoableEditListeners as a
	 * JvCellEdit, holding the old and new value.
	 */
	class JvUndoableTableModel extends DefaultTableModel {
		public JvUndoableTableModel(Object rowData[][], Object columnNames[]) {
			super(rowData, columnNames);
		}

		/**
		 * The column class is the class of the value in row 0, e.g. String for loaded rows, and
		 * Object when that cell is null or the column is out of range.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Class getColumnClass(int column) {
			if ((column < 0) || (column >= getColumnCount())
					|| getValueAt(0, column) == null)
				return Object.class;
			else
				return getValueAt(0, column).getClass();
		}

		/**
		 * JTable writes edits through this method, so ordinary typing is recorded for undo.
		 */
		public void setValueAt(Object object, int row, int column) {
			setValueAt(object, row, column, true);
		}

		/**
		 * undoable false writes the value without producing an edit; JvCellEdit uses that when it
		 * applies undo and redo.
		 */
		public void setValueAt(Object object, int row, int column,
				boolean undoable) {
			Object listeners[] = null;
			// Listeners are fetched by type from the model's own listener list, which
			// addUndoableEditListener fills.
			listeners = listenerList.getListeners(javax.swing.event.UndoableEditListener.class);
			if (!undoable || listeners == null) {
				super.setValueAt(object, row, column);
			} else {
				// The old value is read before the write so that undo can restore it.
				Object oldValue = getValueAt(row, column);
				super.setValueAt(object, row, column);
				FileUtilityTOCMethod.JvCellEdit cellEdit = new JvCellEdit(this,
						oldValue, object, row, column);
				UndoableEditEvent editEvent = new UndoableEditEvent(this,
						cellEdit);
				// Every registered undo listener receives the same edit object, so one change
				// becomes one undo step.
				for (int i = 0; i < listeners.length; i++)
					if (listeners[i] instanceof UndoableEditListener)
						((UndoableEditListener) listeners[i]).undoableEditHappened(editEvent);
			}
		}

		/**
		 * Stores the listener in the same typed list that setValueAt reads.
		 */
		public void addUndoableEditListener(UndoableEditListener listener) {
			listenerList.add(javax.swing.event.UndoableEditListener.class, listener);
		}
	}

	/**
	 * One undoable cell change: it holds the model, the position, and the values before and after.
	 */
	class JvCellEdit extends AbstractUndoableEdit {
		protected JvUndoableTableModel tableModel;

		protected Object oldValue;

		protected Object newValue;

		protected int row;

		protected int column;

		/**
		 * Keeps a reference to the model instance, so undo and redo write into the same model even
		 * after the table gets a new one.
		 */
		public JvCellEdit(JvUndoableTableModel tableModel, Object oldValue,
				Object newValue, int row, int column) {
			this.tableModel = tableModel;
			this.oldValue = oldValue;
			this.newValue = newValue;
			this.row = row;
			this.column = column;
		}

		/**
		 * UndoManager builds the button text from this name, giving for example "Undo Cell Edit".
		 */
		public String getPresentationName() {
			return "Cell Edit";
		}

		/**
		 * super.undo checks that undoing is allowed and throws otherwise; the write then passes
		 * false so the restore is not recorded as a new edit.
		 */
		public void undo() throws CannotUndoException {
			super.undo();
			tableModel.setValueAt(oldValue, row, column, false);
		}

		/**
		 * Mirrors undo: the write with false reapplies the new value without adding to the
		 * history.
		 */
		public void redo() throws CannotUndoException {
			super.redo();
			tableModel.setValueAt(newValue, row, column, false);
		}
	}

	/**
	 * GridBagConstraints with every layout field set in one call, taking its arguments in the
	 * order of GridBagConstraints' own full constructor.
	 */
	class SimpleGridBagConstraints extends GridBagConstraints implements
			Serializable {

		SimpleGridBagConstraints(int gridX, int gridY, int gridWidth,
				int gridHeight, double weightX, double weightY, int anchor,
				int fill, Insets insets, int padX, int padY) {
			this.gridx = gridX;
			this.gridy = gridY;
			this.gridwidth = gridWidth;
			this.gridheight = gridHeight;
			this.fill = fill;
			this.ipadx = padX;
			this.ipady = padY;
			this.insets = insets;
			this.anchor = anchor;
			this.weightx = weightX;
			this.weighty = weightY;
		}
	}

	/**
	 * UndoManager that keeps its undo and redo actions' enabled state and text in step with the
	 * history after every add, undo and redo.
	 */
	class JvUndoManager extends UndoManager {
		protected Action undoAction;

		protected Action redoAction;

		/**
		 * The actions must exist before synchronizeActions runs, because it sets their state.
		 */
		public JvUndoManager() {
			undoAction = new JvUndoAction(this);
			redoAction = new JvRedoAction(this);
			// At construction the history is empty, so both actions start disabled.
			synchronizeActions();
		}

		public Action getUndoAction() {
			return undoAction;
		}

		public Action getRedoAction() {
			return redoAction;
		}

		/**
		 * The actions are resynchronised in a finally block, so they stay correct even if adding
		 * throws.
		 */
		public boolean addEdit(UndoableEdit anEdit) {
			boolean result;
			try {
				result = super.addEdit(anEdit);
			} finally {
				// Runs after each new edit, enabling Undo and renaming it after that edit.
				synchronizeActions();
			}
			return result;
		}

		/**
		 * UndoManager's undo and redo end up in undoTo and redoTo, so overriding these covers both
		 * buttons.
		 */
		protected void undoTo(UndoableEdit edit) throws CannotUndoException {
			try {
				super.undoTo(edit);
			} finally {
				synchronizeActions();
			}
		}

		protected void redoTo(UndoableEdit edit) throws CannotRedoException {
			try {
				super.redoTo(edit);
			} finally {
				synchronizeActions();
			}
		}

		/**
		 * Sets each action's enabled flag and name from the manager, so the buttons show for
		 * example "Undo Cell Edit" or are greyed out when nothing is left.
		 */
		protected void synchronizeActions() {
			undoAction.setEnabled(canUndo());
			undoAction.putValue(Action.NAME, getUndoPresentationName());
			redoAction.setEnabled(canRedo());
			redoAction.putValue(Action.NAME, getRedoPresentationName());
		}
	}

	/**
	 * Undo button action; it calls the manager and prints a failed undo instead of throwing it.
	 */
	class JvUndoAction extends AbstractAction {
		protected final UndoManager manager;

		public JvUndoAction(UndoManager manager) {
			this.manager = manager;
		}

		/**
		 * An open cell editor is committed first, so the value being typed is recorded and becomes
		 * the edit that this click undoes.
		 */
		public void actionPerformed(ActionEvent e) {
			if (jTable1.isEditing())
				jTable1.getCellEditor(jTable1.getEditingRow(),
						jTable1.getEditingColumn()).stopCellEditing();
			try {
				// manager.undo goes through undoTo, which updates both actions afterwards.
				manager.undo();
			} catch (CannotUndoException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Redo button action, built like the undo action around the same manager.
	 */
	class JvRedoAction extends AbstractAction {
		protected final UndoManager manager;

		public JvRedoAction(UndoManager manager) {
			this.manager = manager;
		}

		/**
		 * A CannotRedoException is printed, and the table is left as it was.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				manager.redo();
			} catch (CannotRedoException ex) {
				ex.printStackTrace();
			}
		}
	}
}
