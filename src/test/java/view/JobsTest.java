/*
 * Exercises every job of the two metadata windows end to end, looping most tests over
 * Method.values() so that each window layout is covered. Each test starts a window, drives it
 * through the static Ui helpers, and checks the table rows, the files written to a TemporaryFolder
 * and the texts in messages. reset runs before each test and closeAll after it.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static view.Ui.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.XMLGenerator;

/**
 * One test for each job of the two windows, each started through its main.
 */
public class JobsTest {

	/**
	 * Gives each test a fresh folder for opened and saved files, deleted when the test ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		reset();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/**
	 * Reads one cell as text from the rows snapshot, by zero-based row and column.
	 */
	private static String cell(JFrame frame, int row, int column) {
		return rows(frame).get(row).get(column);
	}

	/**
	 * Sets the text through edt; the lambda returns null only because edt is given a lambda that
	 * returns a value.
	 */
	private static void type(JTextField field, String text) {
		edt(() -> {
			field.setText(text);
			return null;
		});
	}

	/**
	 * Only the PDF window has the Manage Author Names button. Every layout shares the title, panel
	 * fields, buttons and menus, and has method.columns columns.
	 */
	@Test
	public void startShowsAnEmptyTableThePublicationPanelButtonsAndMenus() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			assertEquals("Supplementary Material Metadata Capture", frame.getTitle());
			assertEquals(0, table(frame).getRowCount());
			assertEquals(method.columns, table(frame).getColumnCount());
			assertNotNull(field(frame, "Publication Title"));
			for (String text : new String[] {"Add Supplementary Material", "Delete Supplementary Material", "Undo", "Redo",
				"Cancel", "Save & Exit"}) {
				assertNotNull(text, button(frame, text));
			}
			assertNotNull(menu(frame, "File", "Open"));
			assertNotNull(menu(frame, "Edit", "Find"));
			assertNotNull(menu(frame, "Help", "Metadata Definitions"));
			assertEquals(method == Method.PDF, button(frame, "Manage Author Names") != null);
		}
	}

	@Test
	public void openTxtLoadsOneRowPerLine() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			String[] first = method.row("a.pdf", "one.zip");
			String[] second = method.row("b.pdf", "two.zip");
			File txt = tmp.newFile(method + ".txt");
			// Each line is one row's cells joined by tabs, so the expected table is exactly the
			// two rows written.
			Files.write(txt.toPath(), Arrays.asList(String.join("\t", first), String.join("\t", second)));
			press(menu(frame, "File", "Open"), choose(txt));
			assertEquals(list(first, second), rows(frame));
		}
	}

	@Test
	public void openXlsLoadsOneRowPerSheetRow() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			String[] first = method.row("a.pdf", "one.zip");
			String[] second = method.row("b.pdf", "two.zip");
			File xls = tmp.newFile(method + ".xls");
			writeXls(xls, first, second);
			press(menu(frame, "File", "Open"), choose(xls));
			assertEquals(list(first, second), rows(frame));

			// The first row's last cell empty: a blank Readme cell, or no Person cell at all.
			String[] emptyLast = Arrays.copyOf(first, method == Method.TOC ? 7 : 8);
			if (method == Method.TOC) {
				emptyLast[6] = null;
			}
			writeXls(xls, emptyLast, second);
			press(menu(frame, "File", "Open"), choose(xls));
			// The expected row is padded with null up to the column count, so an empty or missing
			// last cell must read back as null.
			assertEquals(list(Arrays.copyOf(emptyLast, method.columns), second), rows(frame));
		}
	}

	@Test
	public void openMmXmlLoadsItsRowsAndThePublicationBesideIt() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			File dir = tmp.newFolder(method.name());
			String[] first = method.row("a.pdf", "one.zip");
			String[] second = method.row("a.pdf", "two.zip");
			// Both rows share a.pdf, so a single a.pdf.MM.xml holds them, and the publication file
			// beside it fills the title, ISSN and year.
			writeFolder(method, dir, first, second);
			press(menu(frame, "File", "Open"), choose(new File(dir, "a.pdf.MM.xml")));
			assertEquals(list(first, second), rows(frame));
			assertEquals("Journal Title", field(frame, "Publication Title").getText());
			assertEquals("1234-5678", field(frame, "ISSN").getText());
			assertEquals("2020", field(frame, "Year").getText());

			// Without publication.xml the open shows one message, answered with OK, asking for the
			// publication details.
			new File(dir, "publication.xml").delete();
			press(menu(frame, "File", "Open"), choose(new File(dir, "a.pdf.MM.xml")), OK);
			assertEquals(Arrays.asList("Publication Level xml not found. Please enter publication details."), messages);
			reset();
		}
	}

	@Test
	public void openFolderLoadsEveryMmXmlAndItsPublication() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			File dir = tmp.newFolder(method.name());
			String[] first = method.row("a.pdf", "one.zip");
			String[] second = method.row("b.pdf", "two.zip");
			writeFolder(method, dir, first, second);
			press(menu(frame, "File", "Open"), choose(dir));
			List<List<String>> rows = rows(frame);
			// Rows from a folder come back in no fixed order, so they are sorted by article name
			// before comparing.
			rows.sort(Comparator.comparing(row -> row.get(0)));
			assertEquals(list(first, second), rows);
			assertEquals("1234-5678", field(frame, "ISSN").getText());
			assertEquals(new ArrayList<String>(), messages);
		}
	}

	@Test
	public void saveWritesOneMmXmlPerArticleAndThePublicationIntoTheFolder() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			// Four rows share a.pdf and one has b.pdf, so the save must write one MM.xml per
			// article, each listing its files in table order.
			fill(frame, method.row("a.pdf", "one.zip"), method.row("a.pdf", "two.zip"), method.row("a.pdf", "three.zip"),
				method.row("a.pdf", "four.zip"), method.row("b.pdf", "five.zip"));
			typePublication(frame);
			File dir = tmp.newFolder(method.name());
			press(menu(frame, "File", "Save/Save as"), choose(dir));
			assertEquals(Arrays.asList("one.zip", "two.zip", "three.zip", "four.zip"),
				XMLGenerator.getMultimediaFilesForXMLFile(new File(dir, "a.pdf.MM.xml")));
			assertEquals(Arrays.asList("five.zip"), XMLGenerator.getMultimediaFilesForXMLFile(new File(dir, "b.pdf.MM.xml")));
			// The publication file stores the text typed into the ISBN field, read back through
			// getISSNorISBN.
			assertEquals("978-3", XMLGenerator.getISSNorISBN(new File(dir, "publication.xml")));
			assertEquals(new ArrayList<String>(), messages);
		}
	}

	/**
	 * Fills the title, ISBN and year. Together with a filled row these pass the required-field
	 * checks, as the save tests show by reaching the folder step.
	 */
	private static void typePublication(JFrame frame) {
		type(field(frame, "Publication Title"), "Proceedings");
		type(field(frame, "ISBN"), "978-3");
		type(field(frame, "Year"), "2021");
	}

	/** The window's save as Save & Exit runs it: the program exits only when this returns true. */
	@SafeVarargs
	private static boolean saveForExit(JFrame frame, Consumer<Window>... replies) {
		// getMethod finds only public methods, so saveMenuItemActionPerformed must stay public
		// with these parameter types; it is called with a null event and true.
		return call(() -> (Boolean) frame.getClass().getMethod("saveMenuItemActionPerformed", ActionEvent.class,
			boolean.class).invoke(frame, null, true), replies);
	}

	@Test
	public void saveAndExitKeepsTheWindowWhenTheChecksOrTheSaveFail() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			// With an empty table the required-field check fails first, and the window stays open.
			press(button(frame, "Save & Exit"), OK);
			assertTrue(messages.get(0).startsWith("Please enter values for required fields."));
			assertTrue(frame.isShowing());
			reset();

			// Nor when the folder chooser is cancelled, or the chosen folder cannot be written.
			fill(frame, method.row("a.pdf", "one.zip"));
			typePublication(frame);
			assertFalse(saveForExit(frame, window -> find(window, JFileChooser.class, null).cancelSelection()));
			// The folder named missing is never created, so both the MM.xml save and the
			// publication save fail, each with its own message answered by one OK.
			assertFalse(saveForExit(frame, choose(new File(tmp.getRoot(), "missing")), OK, OK));
			assertEquals(Arrays.asList("Unable to Save File.", "Unable to save Publication XML File."), messages);
			reset();
		}
	}

	@Test
	public void exitAsksAndOffersToSaveWhenTheTableHasRows() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			press(menu(frame, "File", "Exit"), NO);
			fill(frame, new String[] {"a.pdf"});
			// The first Exit is declined; the second is confirmed and the offer to save is
			// accepted. Index 2 is the save question because each Exit press asks its confirmation
			// first; the save then stops at the required-field check.
			press(menu(frame, "File", "Exit"), YES, YES, OK);
			assertEquals("Are you sure you want to exit?", messages.get(0));
			assertEquals("Would you like to save the changes?", messages.get(2));
			assertTrue(messages.get(3).startsWith("Please enter values for required fields."));
			assertTrue(frame.isShowing());
			reset();
		}
	}

	@Test
	public void saveAsWritesTheTableToATabSeparatedTxt() throws Exception {
		JFrame frame = start(Method.TOC);
		String[] first = Method.TOC.row("a.pdf", "one.zip");
		// A null cell is expected as empty text in the file, and each line ends with a trailing
		// tab.
		first[1] = null;
		String[] second = Method.TOC.row("b.pdf", "two.zip");
		fill(frame, first, second);
		File txt = new File(tmp.getRoot(), "export.txt");
		press(menu(frame, "File", "SaveAs"), choose(txt));
		first[1] = "";
		assertEquals(Arrays.asList(String.join("\t", first) + "\t", String.join("\t", second) + "\t"),
			Files.readAllLines(txt.toPath()));
	}

	@Test
	public void prepareForSubmissionCopiesThePublicationPdfsXmlAndListedFiles() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			File in = new File(tmp.newFolder(method.name()), "in");
			in.mkdir();
			// writeFolder's publication has ISSN 1234-5678, which names the output folder created
			// beside in.
			writeFolder(method, in, method.row("paper.pdf", "media.zip"));
			Files.write(new File(in, "paper.pdf").toPath(), "pdf".getBytes());
			Files.write(new File(in, "media.zip").toPath(), "zip".getBytes());
			// Entries without a dot are passed over.
			new File(in, "drafts").mkdir();
			Files.write(new File(in, "README").toPath(), "read".getBytes());
			Files.write(new File(in, "NOTES").toPath(), "notes".getBytes());
			// TOC copies with no further dialog. The other layouts open a Prepare For Submission
			// dialog whose Start button runs the copy, so the test waits for the done text,
			// disposes the dialog, then awaits the menu action.
			if (method == Method.TOC) {
				press(menu(frame, "File", "Prepare For Submission"), choose(in), leave());
			} else {
				CountDownLatch done = pressLater(menu(frame, "File", "Prepare For Submission"), choose(in),
					window -> button(window, "Start").doClick(0));
				JDialog dialog = window(JDialog.class, "Prepare For Submission");
				waitFor(() -> find(dialog, JTextArea.class, null).getText().contains("Copying Files Done!") ? dialog : null);
				edt(() -> {
					dialog.dispose();
					return null;
				});
				await(done);
			}
			File out = new File(in.getParentFile(), "output-1234-5678");
			for (String name : new String[] {"publication.xml", "paper.pdf", "paper.pdf.MM.xml"}) {
				assertTrue(name, new File(out, name).isFile());
			}
			// The listed media file lands in a subfolder named after the article without .pdf, and
			// its bytes are unchanged.
			assertEquals("zip", new String(Files.readAllBytes(new File(out, "paper" + File.separator + "media.zip").toPath())));
			assertEquals(new ArrayList<String>(), messages);
			// Closes this layout's windows inside the loop, before the next layout starts.
			closeAll();
		}
	}

	@Test
	public void selectMaterialFilesAddsOneRowPerFileAfterTheSelectedRows() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			File dir = tmp.newFolder(method.name());
			press(menu(frame, "File", "Select Supplemental Electronic Material Files"), choose(dir), OK);
			// An empty folder gives a message naming the folder and adds no rows.
			assertEquals("There are no Supplemental Electronic Material files in " + dir, messages.get(0));

			Files.write(new File(dir, "clip.mp4").toPath(), new byte[5]);
			Files.write(new File(dir, "notes.txt").toPath(), new byte[3]);
			press(menu(frame, "File", "Select Supplemental Electronic Material Files"), choose(dir));
			List<List<String>> files = rows(frame);
			List<List<String>> columns = new ArrayList<List<String>>();
			for (List<String> row : files) {
				// Columns 2 to 4 hold the file name, the size in bytes and the extension with its
				// dot; rows are sorted because the listing order is not fixed.
				columns.add(row.subList(2, 5));
			}
			columns.sort(Comparator.comparing(row -> row.get(0)));
			assertEquals(list(new String[] {"clip.mp4", "5", ".mp4"}, new String[] {"notes.txt", "3", ".txt"}), columns);

			edt(() -> {
				table(frame).setRowSelectionInterval(1, 1);
				return null;
			});
			// With the last row selected, the second pass adds its rows after it, so the table
			// holds the first two rows followed by the same two again.
			press(menu(frame, "File", "Select Supplemental Electronic Material Files"), choose(dir));
			List<List<String>> both = new ArrayList<List<String>>(files);
			both.addAll(files);
			assertEquals(both, rows(frame));
			reset();
		}
	}

	@Test
	public void findSelectsTheNextMatchingCellIgnoringCase() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			JTable table = table(frame);
			String[] first = method.row("a.pdf", "one.zip");
			first[1] = "First summary";
			String[] second = method.row("b.pdf", "two.zip");
			second[1] = "Second SUMMARY";
			fill(frame, first, second);
			List<String> seen = new ArrayList<String>();
			// Two Find Next presses record the editing cell and its selected text, so each match
			// is selected in place with its own case. A third press past the last match gives
			// FinishedSearching.
			Consumer<Window> search = window -> {
				find(window, JComboBox.class, null).setSelectedItem("summary");
				for (int i = 0; i < 2; i++) {
					button(window, "Find Next").doClick(0);
					seen.add(table.getEditingRow() + "," + table.getEditingColumn() + ","
						+ ((JTextField) table.getEditorComponent()).getSelectedText());
				}
				button(window, "Find Next").doClick(0);
				button(window, "Close").doClick(0);
			};
			press(menu(frame, "Edit", "Find"), search, OK);
			// Text found in no cell gives SearchTextNotFound.
			press(menu(frame, "Edit", "Find"), window -> {
				find(window, JComboBox.class, null).setSelectedItem("absent");
				button(window, "Find Next").doClick(0);
				button(window, "Close").doClick(0);
			}, OK);
			assertEquals(Arrays.asList("0,1,summary", "1,1,SUMMARY"), seen);
			assertEquals(Arrays.asList("FinishedSearching", "SearchTextNotFound"), messages);
			reset();
		}
	}

	private static Consumer<Window> replace(String button) {
		return window -> {
			// The first combo box takes the text to find and the second its replacement.
			List<JComboBox> combos = all(window, JComboBox.class, null);
			combos.get(0).setSelectedItem("old");
			combos.get(1).setSelectedItem("new");
			button(window, button).doClick(0);
		};
	}

	@Test
	public void replaceNextAndReplaceAllPutTheNewTextInPlaceOfMatches() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			String[] first = method.row("a.pdf", "one.zip");
			first[1] = "an old text";
			String[] second = method.row("b.pdf", "two.zip");
			second[1] = "OLD too";
			fill(frame, first, second);
			// Replace Next changes only the first match and leaves the later cell alone; Undo
			// reverts it as one cell edit.
			press(menu(frame, "Edit", "Replace"), replace("Replace Next"));
			assertEquals("an new text", cell(frame, 0, 1));
			assertEquals("OLD too", cell(frame, 1, 1));
			press(button(frame, "Undo"));
			assertEquals("an old text", cell(frame, 0, 1));
			press(menu(frame, "Edit", "Replace"), replace("Replace All"));
			assertEquals("an new text", cell(frame, 0, 1));
			// Replace All also changes OLD, so matching ignores case, and the replacement is used
			// exactly as typed.
			assertEquals("new too", cell(frame, 1, 1));
		}
	}

	@Test
	public void addAppendsAnEmptyRowAndDeleteRemovesTheSelectedOne() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			press(button(frame, "Add Supplementary Material"));
			press(button(frame, "Add Supplementary Material"));
			// A newly added row holds null in every column.
			assertEquals(Arrays.asList(new String[method.columns]), rows(frame).get(1));
			fill(frame, new String[] {"first"}, new String[] {"second"});
			edt(() -> {
				table(frame).setRowSelectionInterval(0, 0);
				return null;
			});
			// Delete asks for confirmation, answered YES, and the row below moves up to index 0.
			press(button(frame, "Delete Supplementary Material"), YES);
			assertEquals(1, rows(frame).size());
			assertEquals("second", cell(frame, 0, 0));
		}
	}

	@Test
	public void undoRevertsTheLastCellEditAndRedoRestoresIt() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			fill(frame, new String[] {"a.pdf"});
			fill(frame, new String[] {"b.pdf"});
			// Undo reverts only the latest edit of the cell, and Redo reapplies it.
			press(button(frame, "Undo"));
			assertEquals("a.pdf", cell(frame, 0, 0));
			press(button(frame, "Redo"));
			assertEquals("b.pdf", cell(frame, 0, 0));
		}
	}

	@Test
	public void cancelEmptiesTheTableOrReloadsTheFolderLastOpened() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			fill(frame, method.row("a.pdf", "one.zip"));
			// With nothing opened, Cancel empties the table.
			press(button(frame, "Cancel"));
			assertEquals(0, rows(frame).size());

			File dir = tmp.newFolder(method.name());
			writeFolder(method, dir, method.row("a.pdf", "one.zip"), method.row("b.pdf", "two.zip"));
			press(menu(frame, "File", "Open"), choose(dir));
			List<List<String>> opened = rows(frame);
			fill(frame, new String[] {"edited.pdf"});
			// After a folder open, Cancel discards the edit and brings back the rows as opened,
			// with no message.
			press(button(frame, "Cancel"));
			assertEquals(opened, rows(frame));
			assertEquals(new ArrayList<String>(), messages);
		}
	}

	@Test
	public void publicationTypeSwitchesTheIdAndYearFields() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			JComboBox combo = find(frame, JComboBox.class, null);
			edt(() -> {
				combo.setSelectedItem("Journal/Magazine");
				return null;
			});
			assertNotNull(field(frame, "ISSN"));
			assertNotNull(field(frame, "Issue"));
			assertNotNull(field(frame, "Year"));
			// The Volume field's panel has 12 components for a journal and 10 for a conference,
			// where Issue is gone and ISSN becomes ISBN.
			assertEquals(12, field(frame, "Volume").getParent().getComponentCount());
			edt(() -> {
				combo.setSelectedItem("Conference");
				return null;
			});
			assertNotNull(field(frame, "ISBN"));
			assertNull(field(frame, "Issue"));
			assertNotNull(field(frame, "Year"));
			assertEquals(10, field(frame, "Volume").getParent().getComponentCount());
		}
	}

	@Test
	public void manageAuthorNamesAddsAndRemovesThePersonsOfARow() {
		JFrame frame = start(Method.PDF);
		fill(frame, new String[] {"a.pdf"});
		// A row whose file name cell is empty is refused with a message.
		press(button(frame, "Manage Author Names"), OK);
		assertEquals(Arrays.asList("Please enter supplementary material file name."), messages);

		fill(frame, new String[] {"a.pdf", null, "one.mp4"}, new String[] {"b.pdf", null, "two.mp4"});
		press(button(frame, "Manage Author Names"));
		JFrame authors = window(JFrame.class, "Manage Author Names");
		edt(() -> {
			// Selects the second row, so names go into its column 8 while row 0 stays null.
			find(authors, JComboBox.class, null).setSelectedIndex(1);
			return null;
		});
		for (String[] name : new String[][] {{"Doe", "John"}, {"Roe", "Jane"}}) {
			type(field(authors, "Last Name"), name[0]);
			type(field(authors, "First Name"), name[1]);
			press(button(authors, "Add"));
		}
		assertEquals("Doe,John;Roe,Jane", cell(frame, 1, 8));
		edt(() -> {
			find(authors, JList.class, null).setSelectedIndex(0);
			return null;
		});
		press(button(authors, "Remove"));
		assertEquals("Roe,Jane", cell(frame, 1, 8));
		type(field(authors, "Last Name"), "");
		type(field(authors, "First Name"), "Max");
		// An empty last name is refused and writes nothing, so the cell keeps Roe,Jane.
		press(button(authors, "Add"), OK);
		assertEquals("Please enter last name and first name.", messages.get(1));
		assertEquals("Roe,Jane", cell(frame, 1, 8));
		assertNull(cell(frame, 0, 8));
		// Undo reverts the Remove, which was the last write to the table, because the refused Add
		// wrote no cell.
		press(button(frame, "Undo"));
		assertEquals("Doe,John;Roe,Jane", cell(frame, 1, 8));
	}

	@Test
	public void aboutShowsTheVersion() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			press(menu(frame, "Help", "About Supplementary Material Metadata Capture"), OK);
			// The About message begins with the program name and its version text.
			assertTrue(messages.get(0).startsWith("Supplementary Material Metadata Capture Version 1.0"));
			reset();
		}
	}

	@Test
	public void metadataDefinitionsShowsTheHelpPage() {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			press(menu(frame, "Help", "Metadata Definitions"));
			JEditorPane page = find(window(JFrame.class, "Metadata Definitions"), JEditorPane.class, null);
			// The page may still be loading when the window appears, so the test waits for a known
			// phrase before checking that the pane is read-only.
			waitFor(() -> page.getText().contains("Supplementary Material File Name") ? page : null);
			assertTrue(!page.isEditable());
			closeAll();
		}
	}
}
