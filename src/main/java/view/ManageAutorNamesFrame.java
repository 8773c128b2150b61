package view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import dataModels.PersonVO;
import util.XMLGenerator;

/**
 * Manage Author Names: adds and removes the persons of one table row. The persons are kept in
 * column 8 as "Last1,First1;Last2,First2" and each change is written there through the table model,
 * so Undo reverts it.
 */
public class ManageAutorNamesFrame extends JFrame {

	JTable table;
	JComboBox rowList = new JComboBox();
	DefaultListModel personListModel = new DefaultListModel();
	JList personList = new JList(personListModel);
	JTextField lastNameText = new JTextField();
	JTextField firstNameText = new JTextField();
	JButton addButton = new JButton("Add");
	JButton removeButton = new JButton("Remove");
	JButton closeButton = new JButton("Close");

	public ManageAutorNamesFrame(JTable table) {
		super("Manage Author Names");
		this.table = table;

		// Each row is shown by its article name and supplementary material file name.
		for (int row = 0; row < table.getRowCount(); row++) {
			rowList.addItem(row + 1 + ": " + table.getModel().getValueAt(row, 0) + " - "
				+ table.getModel().getValueAt(row, 2));
		}
		rowList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadPersons();
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addPerson();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (personList.getSelectedIndex() >= 0) {
					personListModel.remove(personList.getSelectedIndex());
					savePersons();
				}
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel namePanel = new JPanel(new GridLayout(3, 2));
		namePanel.add(new JLabel("Last Name"));
		namePanel.add(lastNameText);
		namePanel.add(new JLabel("First Name"));
		namePanel.add(firstNameText);
		namePanel.add(addButton);
		namePanel.add(removeButton);
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(namePanel, BorderLayout.CENTER);
		bottomPanel.add(closeButton, BorderLayout.SOUTH);

		getContentPane().add(rowList, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(personList), BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		loadPersons();
	}

	/**
	 * Lists the persons of the chosen row, read from its Person cell.
	 */
	private void loadPersons() {
		personListModel.clear();
		int row = rowList.getSelectedIndex();
		Object cellValue = row < 0 ? null : table.getModel().getValueAt(row, 8);
		if (cellValue != null && cellValue.toString().length() != 0) {
			ArrayList persons = new XMLGenerator().getPersons(cellValue.toString());
			for (int i = 0; i < persons.size(); i++) {
				PersonVO person = (PersonVO) persons.get(i);
				personListModel.addElement(person.getLastName() + "," + person.getFirstName());
			}
		}
	}

	/**
	 * Refuses an empty last or first name; otherwise adds the person to the chosen row.
	 */
	private void addPerson() {
		if (rowList.getSelectedIndex() < 0) {
			return;
		}
		String lastName = lastNameText.getText().trim();
		String firstName = firstNameText.getText().trim();
		if (lastName.length() == 0 || firstName.length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter last name and first name.",
				"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		personListModel.addElement(lastName + "," + firstName);
		lastNameText.setText("");
		firstNameText.setText("");
		savePersons();
	}

	/**
	 * Writes the listed persons, joined by ";", to column 8 of the chosen row.
	 */
	private void savePersons() {
		StringBuffer persons = new StringBuffer();
		for (int i = 0; i < personListModel.size(); i++) {
			if (i > 0) {
				persons.append(";");
			}
			persons.append(personListModel.get(i));
		}
		table.getModel().setValueAt(persons.toString(), rowList.getSelectedIndex(), 8);
	}
}
