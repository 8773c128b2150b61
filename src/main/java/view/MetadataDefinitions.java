package view;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Help > Metadata Definitions: a window showing the help page at the given URL, read-only.
 */
public class MetadataDefinitions extends JFrame {

	/**
	 * Throws the IOException when the page cannot be read; no window is shown then.
	 */
	public MetadataDefinitions(URL url) throws IOException {
		super("Metadata Definitions");
		JEditorPane editorPane = new JEditorPane(url);
		editorPane.setEditable(false);
		getContentPane().add(new JScrollPane(editorPane));
		setSize(600, 500);
		setLocation(100, 100);
		setVisible(true);
	}
}
