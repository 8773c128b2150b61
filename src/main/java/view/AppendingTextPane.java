package view;

import javax.swing.JTextPane;

/**
 * Text pane built with the Prepare For Submission dialog.
 */
public class AppendingTextPane extends JTextPane {

	public AppendingTextPane() {
		super();
	}
}
