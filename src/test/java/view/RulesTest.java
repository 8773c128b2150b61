/*
 * Drives each window through its File menu and checks the message boxes it raises, as Ui records
 * them. The save tests fill the table and then change one cell or field per step, so each step
 * clears the check that failed before and asserts the next one. The import test writes a txt and
 * an xls whose second row is short. The submission test takes files away from a folder built with
 * the program's XMLGenerator. Each test starts with no queued answers or messages and ends by
 * disposing every window.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static view.Ui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that the jobs rest on: the save checks, the field count of imported rows and the files
 * that Prepare For Submission needs.
 */
public class RulesTest {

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

	/** Sets the cell or the publication field, then expects Save to stop with the message. */
	private static void expect(JFrame frame, String message, Object where, String value) {
		// The edit runs on the event thread: an Integer picks a column of row 0, a String names
		// the label before a publication field, and null changes nothing.
		edt(() -> {
			if (where instanceof Integer) {
				table(frame).setValueAt(value, 0, (Integer) where);
			} else if (where != null) {
				field(frame, (String) where).setText(value);
			}
			return null;
		});
		// Clears answers and messages after the edit, so that only this save's dialogs are
		// compared and the single OK answers its one message box.
		reset();
		press(menu(frame, "File", "Save/Save as"), OK);
		assertEquals(Arrays.asList(message), messages);
	}

	/** The publication checks, the same in both windows, once the column set to value makes the rows valid. */
	private static void expectPublicationChecks(JFrame frame, int column, String value) {
		// The value written to the column makes the rows pass, and each later call fills in the
		// field that the call before it complained about.
		expect(frame, "Please enter publication title. ", column, value);
		expect(frame, "Please enter a value for ISBN / ISSN. ", "Publication Title", "Proceedings");
		expect(frame, "Please enter a value for Year. ", "ISBN", "978-3");
		expect(frame, "Please enter a valid number for Year. ", "Year", "20x1");
		// After switching the type to Journal/Magazine, the expected messages show the Volume
		// checks running before the Year checks again.
		edt(() -> {
			find(frame, JComboBox.class, null).setSelectedItem("Journal/Magazine");
			return null;
		});
		expect(frame, "Please enter a value for Volume. ", null, null);
		expect(frame, "Please enter a valid number for Volume. ", "Volume", "v7");
		expect(frame, "Please enter a value for Year. ", "Volume", "7");
		expect(frame, "Please enter a valid number for Year. ", "Year", "-2020");
	}

	@Test
	public void methodOneSaveStopsAtTheFirstFailingCheck() {
		JFrame frame = start(Method.TOC);
		expect(frame, "Please enter values for required fields.", null, null);
		// TOC columns: 0 is the article "a.doc", 2 is the file "one.rar" and 6 is the readme,
		// replaced here by "notes.txt", so three file-name checks fail in turn.
		String[] row = Method.TOC.row("a.doc", "one.rar");
		row[6] = "notes.txt";
		fill(frame, row);
		expect(frame, "Article/Paper file name should end with .pdf", null, null);
		// An emptied article name still gets the .pdf message, not the required-fields one.
		expect(frame, "Article/Paper file name should end with .pdf", 0, "");
		expect(frame, "Supplementary Material file name should end with .zip", 0, "a.pdf");
		expect(frame, "ReadMe file Name should end with readme.txt or readme.pdf", 2, "one.zip");
		expectPublicationChecks(frame, 6, "a_readme.pdf");
	}

	@Test
	public void methodTwoSaveStopsAtTheFirstFailingCheck() {
		JFrame frame = start(Method.PDF);
		// The PDF window's message names Description and Person as optional, so columns 6 and 8
		// are left null below.
		String required = "Please enter values for required fields.\nDescription and Person are optional All others are required fields";
		expect(frame, required, null, null);
		String[] row = Method.PDF.row("a.doc", "one.mp4");
		row[6] = null;
		row[8] = null;
		fill(frame, row);
		// Emptying column 7 brings back the required-fields message, so that column counts as
		// required.
		expect(frame, required, 7, "");
		expect(frame, "Article/Paper file name must end with .pdf", 7, "Clip title");
		expectPublicationChecks(frame, 0, "a.pdf");
	}

	@Test
	public void openLoadsNothingWhenATxtLineOrXlsRowHasAnotherFieldCount() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			String[] row = method.row("a.pdf", "one.zip");
			// Six fields is fewer than either window's 7 or 9 columns.
			String[] shortRow = Arrays.copyOf(row, 6);
			File txt = tmp.newFile(method + ".txt");
			Files.write(txt.toPath(), Arrays.asList(String.join("\t", row), String.join("\t", shortRow)));
			File xls = tmp.newFile(method + ".xls");
			writeXls(xls, row, shortRow);
			press(menu(frame, "File", "Open"), choose(txt), OK);
			press(menu(frame, "File", "Open"), choose(xls), OK);
			assertEquals(Arrays.asList("The text file " + txt + " does not have the right number of fields",
				"The excel file " + xls + " does not have the right number of fields"), messages);
			// Neither file loads anything, not even its valid first row.
			assertEquals(0, rows(frame).size());
			reset();
		}
	}

	@Test
	public void prepareForSubmissionNeedsThePublicationAndEveryPdf() throws Exception {
		for (Method method : Method.values()) {
			JFrame frame = start(method);
			File in = new File(tmp.newFolder(method.name()), "in");
			in.mkdir();
			// Writes the row's XML and publication.xml, but not paper.pdf, so the first run fails
			// on the pdf.
			writeFolder(method, in, method.row("paper.pdf", "media.zip"));
			press(menu(frame, "File", "Prepare For Submission"), choose(in), OK);
			// The second run has the pdf but no publication.xml.
			new File(in, "publication.xml").delete();
			Files.write(new File(in, "paper.pdf").toPath(), "pdf".getBytes());
			press(menu(frame, "File", "Prepare For Submission"), choose(in), OK);
			assertEquals(Arrays.asList(
				"Pdf File paper.pdf not found. Please make sure the input directory has the corresponding pdf file.",
				"Publication Level xml not found. Please make sure the input directory has publication.xml."), messages);
			// No output folder is expected for the ISSN 1234-5678 that writeFolder wrote.
			assertFalse(new File(in.getParentFile(), "output-1234-5678").exists());
			reset();
		}
	}
}
