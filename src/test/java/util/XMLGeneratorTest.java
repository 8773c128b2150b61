/*
 * Checks two things in XMLGenerator. generateXML must write one .MM.xml per distinct article name,
 * listing that article's files in table order. getPersons must split a person string into PersonVO
 * objects.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dataModels.PersonVO;

/**
 * XMLGenerator's grouping of rows by article name and its reading of persons.
 */
public class XMLGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generateXmlWritesEachArticleNameOnceWithItsRowsInTableOrder() throws Exception {
        // Repeats the check for a 7-column table with the last argument true and a 9-column table
        // with it false; DefaultTableModel pads each three-value row with null cells.
        for (int columns : new int[] {7, 9}) {
            File dir = tmp.newFolder("m" + columns);
            // The empty article name in row 0 yields no file; rows 1 and 3 share a.pdf, so rows
            // that are not adjacent must still be grouped.
            String[][] rows = {{"", "s", "none.zip"}, {"a.pdf", "s", "one.zip"}, {"b.pdf", "s", "two.zip"},
                {"a.pdf", "s", "three.zip"}};
            new XMLGenerator().generateXML(new JTable(new DefaultTableModel(rows, new String[columns])), dir.getPath(),
                columns == 7);
            // File.list order is unspecified, so the names are sorted before comparing.
            assertEquals(Arrays.asList("a.pdf.MM.xml", "b.pdf.MM.xml"), Arrays.asList(dir.list()).stream().sorted().toList());
            assertEquals(Arrays.asList("one.zip", "three.zip"), XMLGenerator.getMultimediaFilesForXMLFile(new File(dir, "a.pdf.MM.xml")));
            assertEquals(Arrays.asList("two.zip"), XMLGenerator.getMultimediaFilesForXMLFile(new File(dir, "b.pdf.MM.xml")));
        }
    }

    @Test
    public void getPersonsReadsLastFirstPairsAndAnEntryWithoutACommaAsALastName() {
        ArrayList persons = new XMLGenerator().getPersons("Doe,John;Poe;Moe,Max");
        assertEquals(3, persons.size());
        assertEquals("Doe", ((PersonVO) persons.get(0)).getLastName());
        assertEquals("John", ((PersonVO) persons.get(0)).getFirstName());
        assertEquals("Poe", ((PersonVO) persons.get(1)).getLastName());
        // An entry without a comma gives an empty first name, not null.
        assertEquals("", ((PersonVO) persons.get(1)).getFirstName());
        assertEquals("Moe", ((PersonVO) persons.get(2)).getLastName());
        assertEquals("Max", ((PersonVO) persons.get(2)).getFirstName());
    }
}
