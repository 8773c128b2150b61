/*
 * Runs the program's windows from a test thread and answers their dialogs in order. A daemon
 * thread scans all windows every 50 ms; for each dialog newly seen showing, it records its
 * JOptionPane message in messages and runs the next queued answer on the event thread. press and
 * call queue their answers before acting, and await waits until the action, its answers and the
 * closing of answered dialogs are done. The queue and messages are static and shared by all tests,
 * so reset has to run between them.
 */
package view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import util.XMLGenerator;

/**
 * Test helper: starts a window through its main, presses its menu items and buttons, and answers
 * the choosers and message boxes that come up, in order, recording every message shown.
 */
public class Ui {

	/** The two windows: their main and their column count. */
	public enum Method {
		/**
		 * The TOC window has 7 columns; its constant-specific body supplies main.
		 */
		TOC(7) {
			void main() {
				FileUtilityTOCMethod.main(new String[0]);
			}
		},
		PDF(9) {
			void main() {
				FileUtilityPDFLinking.main(new String[0]);
			}
		};

		final int columns;

		Method(int columns) {
			this.columns = columns;
		}

		abstract void main();

		/** A valid row for this window: article name, file name and the rest. */
		String[] row(String article, String file) {
			// The column count picks the layout: the 7-column row ends with a readme name, and the
			// 9-column row adds three more text fields.
			return columns == 7
				? new String[] {article, "Summary of " + article, file, "100", "zip", "Windows", "paper_readme.txt"}
				: new String[] {article, "Summary of " + article, file, "100", ".mp4", "Windows", "A clip", "Clip title", "Doe,John"};
		}
	}

	/**
	 * Synchronized because the answerer thread appends to it while the test thread reads it.
	 */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Answers are taken first in, first out, one per newly shown dialog.
	 */
	private static final BlockingQueue<Consumer<Window>> answers = new LinkedBlockingQueue<Consumer<Window>>();
	/**
	 * Keyed by identity; an entry means the dialog was already answered. It is dropped once the
	 * window stops showing, so a dialog shown again gets a fresh answer.
	 */
	private static final Map<Window, Boolean> handled = Collections.synchronizedMap(new IdentityHashMap<Window, Boolean>());

	static {
		// Started once when the class loads; as a daemon it does not keep the JVM alive.
		Thread answerer = new Thread(Ui::answerDialogs, "dialog answerer");
		answerer.setDaemon(true);
		answerer.start();
	}

	/** Gives each newly shown dialog the next answer; with none left it is dismissed. */
	private static void answerDialogs() {
		while (true) {
			for (Window window : Window.getWindows()) {
				if (!(window instanceof Dialog) || !window.isShowing()) {
					handled.remove(window);
				} else if (handled.put(window, Boolean.TRUE) == null) {
					JOptionPane pane = find(window, JOptionPane.class, null);
					if (pane != null) {
						messages.add(String.valueOf(pane.getMessage()));
					}
					// poll does not block; an empty queue means no answer was planned for this
					// dialog.
					Consumer<Window> answer = answers.poll();
					if (answer == null) {
						messages.add("unexpected dialog " + ((Dialog) window).getTitle());
						answer = dismiss();
					}
					final Consumer<Window> reply = answer;
					// Swing components are touched only on the event thread; the scan goes on
					// without waiting for the reply.
					SwingUtilities.invokeLater(() -> reply.accept(window));
				}
			}
			sleep(50);
		}
	}

	public static void reset() {
		answers.clear();
		messages.clear();
	}

	/** Starts the window through its main and returns it once it shows. */
	public static JFrame start(Method method) {
		// Windows that existed before main are excluded, so only the new frame is returned, and
		// waitFor covers a frame that shows after main returns.
		List<Window> before = Arrays.asList(Window.getWindows());
		method.main();
		return waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame.isShowing() && !before.contains(frame) && frame instanceof JFrame) {
					return (JFrame) frame;
				}
			}
			return null;
		});
	}

	public static void closeAll() {
		edt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
			return null;
		});
	}

	/** Presses the button on the event thread and waits until its action and all answers are done. */
	@SafeVarargs
	public static void press(AbstractButton button, Consumer<Window>... replies) {
		await(pressLater(button, replies));
	}

	@SafeVarargs
	public static CountDownLatch pressLater(AbstractButton button, Consumer<Window>... replies) {
		// Answers are queued before the click so they are ready when its dialog appears.
		answers.addAll(Arrays.asList(replies));
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				// A modal dialog opened by the action keeps doClick from returning until the
				// answerer closes it.
				button.doClick(0);
			} finally {
				// In finally, so a failing action still releases the latch.
				done.countDown();
			}
		});
		return done;
	}

	/** Waits for the action, its answers, and for every answered dialog that has closed to be seen closed. */
	public static void await(CountDownLatch done) {
		// A handled dialog that is no longer showing but still in the map means the answerer has
		// not yet rescanned, so waiting continues.
		waitFor(() -> {
			synchronized (handled) {
				for (Window window : handled.keySet()) {
					if (!window.isShowing()) {
						return null;
					}
				}
			}
			return done.getCount() == 0 && answers.isEmpty() ? Boolean.TRUE : null;
		});
		// An empty event-thread task returns only after events queued before it have run.
		edt(() -> null);
	}

	/** Runs the call on the event thread, giving the dialogs that it shows the replies in order. */
	@SafeVarargs
	public static <T> T call(Callable<T> call, Consumer<Window>... replies) {
		// Replies are queued before the call runs; the call runs on the event thread and its
		// result is returned.
		answers.addAll(Arrays.asList(replies));
		return edt(call);
	}

	public static Consumer<Window> choose(File file) {
		return window -> {
			JFileChooser chooser = find(window, JFileChooser.class, null);
			// Approving the selection closes the chooser as if the user had picked the file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		};
	}

	public static Consumer<Window> reply(int option) {
		// Setting the pane's value closes its dialog with that option.
		return window -> find(window, JOptionPane.class, null).setValue(Integer.valueOf(option));
	}

	public static final Consumer<Window> OK = reply(JOptionPane.OK_OPTION);
	public static final Consumer<Window> YES = reply(JOptionPane.YES_OPTION);
	public static final Consumer<Window> NO = reply(JOptionPane.NO_OPTION);

	/** Leaves the dialog to the program. */
	public static Consumer<Window> leave() {
		// Takes up one answer turn while leaving the dialog to the program.
		return window -> {
		};
	}

	/**
	 * Closes a message box with CLOSED_OPTION, cancels a chooser, or else hides the window.
	 */
	private static Consumer<Window> dismiss() {
		return window -> {
			JOptionPane pane = find(window, JOptionPane.class, null);
			JFileChooser chooser = find(window, JFileChooser.class, null);
			if (pane != null) {
				pane.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
			} else if (chooser != null) {
				chooser.cancelSelection();
			} else {
				window.setVisible(false);
			}
		};
	}

	public static JMenuItem menu(JFrame frame, String menu, String item) {
		// Menu and item text must match exactly; null is returned when either is absent.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu jMenu = frame.getJMenuBar().getMenu(i);
			if (jMenu.getText().equals(menu)) {
				for (Component component : jMenu.getMenuComponents()) {
					if (component instanceof JMenuItem && ((JMenuItem) component).getText().equals(item)) {
						return (JMenuItem) component;
					}
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class, text);
	}

	public static JTable table(JFrame frame) {
		return find(frame, JTable.class, null);
	}

	/** The text field that follows the label with this text in the publication panel. */
	public static JTextField field(JFrame frame, String label) {
		JLabel jLabel = find(frame, JLabel.class, label);
		if (jLabel == null) {
			return null;
		}
		List<Component> components = Arrays.asList(jLabel.getParent().getComponents());
		// The field must be the component right after the label in the same parent, or the cast
		// throws.
		return (JTextField) components.get(components.indexOf(jLabel) + 1);
	}

	/**
	 * The first visible component of the type, with the given text when text is not null; a button
	 * matches when its text begins with it.
	 */
	public static <T extends Component> T find(Component root, Class<T> type, String text) {
		List<T> found = all(root, type, text);
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T extends Component> List<T> all(Component root, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		// Invisible components are skipped with all their children, so fields on hidden panels are
		// not found.
		if (!root.isVisible()) {
			return found;
		}
		// Depth-first with the parent before its children, so find returns the first match in
		// component order.
		if (type.isInstance(root) && (text == null || matches(root, text))) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type, text));
			}
		}
		return found;
	}

	private static boolean matches(Component component, String text) {
		if (component instanceof AbstractButton) {
			// String.valueOf turns a null button text into "null" instead of throwing.
			return String.valueOf(((AbstractButton) component).getText()).startsWith(text);
		}
		return component instanceof JLabel && text.equals(((JLabel) component).getText());
	}

	/** The showing window of the type with this title. */
	public static <T extends Window> T window(Class<T> type, String title) {
		return waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()
					&& title.equals(window instanceof Frame ? ((Frame) window).getTitle() : ((Dialog) window).getTitle())) {
					return type.cast(window);
				}
			}
			return null;
		});
	}

	public static void writeXls(File file, String[]... rows) throws IOException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet();
		for (int row = 0; row < rows.length; row++) {
			HSSFRow sheetRow = sheet.createRow(row);
			for (int column = 0; column < rows[row].length; column++) {
				// Every value goes into a string cell; rows and columns start at 0 in the first
				// sheet.
				sheetRow.createCell(column).setCellValue(rows[row][column]);
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	public static List<List<String>> list(String[]... rows) {
		List<List<String>> list = new ArrayList<List<String>>();
		for (String[] row : rows) {
			list.add(Arrays.asList(row));
		}
		return list;
	}

	/** Fills the table with the rows, as typed into its cells. */
	public static void fill(JFrame frame, String[]... rows) {
		JTable table = table(frame);
		edt(() -> {
			for (int row = 0; row < rows.length; row++) {
				// Adds empty rows of the table's width when the table has fewer rows than given.
				if (row >= table.getRowCount()) {
					((DefaultTableModel) table.getModel()).addRow(new String[table.getColumnCount()]);
				}
				for (int column = 0; column < rows[row].length; column++) {
					table.setValueAt(rows[row][column], row, column);
				}
			}
			return null;
		});
	}

	public static List<List<String>> rows(JFrame frame) {
		JTable table = table(frame);
		return edt(() -> {
			List<List<String>> rows = new ArrayList<List<String>>();
			for (int row = 0; row < table.getRowCount(); row++) {
				List<String> values = new ArrayList<String>();
				for (int column = 0; column < table.getColumnCount(); column++) {
					// The cast requires every cell to hold a String or null.
					values.add((String) table.getValueAt(row, column));
				}
				rows.add(values);
			}
			return rows;
		});
	}

	/** Writes the rows and a journal's publication.xml into dir with the program's XMLGenerator. */
	public static void writeFolder(Method method, File dir, String[]... rows) {
		XMLGenerator generator = new XMLGenerator();
		// The rows are wrapped in a throwaway table whose header array has the window's column
		// count; the flag is true for the TOC layout.
		generator.generateXML(new JTable(new DefaultTableModel(rows, new String[method.columns])), dir.getPath(),
			method == Method.TOC);
		// The publication is a journal with ISSN 1234-5678, the number the submission test looks
		// for.
		generator.createPubXMLFile(dir.getPath(), "Journal/Magazine", "Journal Title", "1234-5678", "7", "2", "2020");
	}

	public static <T> T edt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					// Checked exceptions from the call are wrapped so that callers need no throws
					// clause.
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The result set on the event thread is returned once invokeAndWait has finished.
		return result.get();
	}

	public static <T> T waitFor(Supplier<T> condition) {
		// Polls every 50 ms for up to 20 seconds until the condition gives a non-null value.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T value = condition.get();
			if (value != null) {
				return value;
			}
			sleep(50);
		}
		// The failure lists the recorded messages and the number of unused answers to show where
		// the dialog sequence stopped.
		throw new AssertionError("timed out; messages " + messages + ", answers left " + answers.size());
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
