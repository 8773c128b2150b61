/*
 * Turns the rows of a Swing table into XML files, one per article name, and reads such files back.
 * generateXML copies each row's cells into a value object and collects the distinct article names.
 * It then groups the rows whose name matches each one, ignoring case, and passes each group to
 * createMethod1XMLFile or createMethod2XMLFile. Those build a JDOM tree under an "mm" root and
 * pretty-print it to "<name>.MM.xml", asking before they overwrite. createPubXMLFile writes a
 * separate publication.xml, and the two static readers parse such files for component file names
 * or the ISSN/ISBN. The writers catch failures, show an error dialog and return false, and one
 * static log4j logger is shared by all methods.
 */
package util;

import dataModels.FileMethod1VO;
import dataModels.FileMethod2VO;
import dataModels.PersonVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 *  XMLGenerator: This class contains methods to generate XML method1 and method2 files 
 *  for multimedia files with article/Paper information.
 */
@SuppressWarnings( { "unchecked", "unchecked" })
public class XMLGenerator {
    // Shared by every instance and by the static readers; the constructor adds a file appender to
    // it and debug writes through it.
    static Logger logger = Logger.getLogger(XMLGenerator.class.getName()); 
    
    /**
     * Constructor that sets up file logging.
     */
    public XMLGenerator() 
    { 
        // SimpleLayout writes each event as its level, " - " and the message, with no timestamp.
        SimpleLayout layout = new SimpleLayout(); 
        FileAppender appender = null; 
        try { 
            // The false argument opens the file for overwrite rather than append, so each
            // construction starts the log empty; the path is resolved against the working
            // directory.
            appender = new FileAppender(layout, "logs\\XMLGenerator.log", false); 
        } catch (Exception e) {} 
        logger.addAppender(appender); 
        // DEBUG is the level every call in this class logs at, so setting it here lets all of them
        // reach the appenders.
        logger.setLevel(Level.DEBUG); 
        debug("In main of XMLGenerator");   
    }
    
    /**
     * Method to debug log statements . 
     */
    public static void debug(String message) 
    { 
        // Static so the static readers can use it too; messages go to whichever appenders the
        // shared logger has at the moment of the call.
        logger.debug(message); 
    }     
    
  /**
   * Method to generate Method1 or Method2 XML file based on the input JTable data.
   * Returns false when a file could not be written.
   */
    public boolean generateXML(JTable jTable1, String saveAsfilePath,boolean isMethod1) {
        // Holds one value object per table row, FileMethod1VO or FileMethod2VO depending on
        // isMethod1; it is scanned once to collect names and again for each name to build its
        // group.
        ArrayList fileCcomponentList = new ArrayList();
        // Starts true and is ANDed with each file's result, so one failed group makes the return
        // false while later groups are still attempted; an empty table writes nothing and returns
        // true.
        boolean saved = true;
        try {
            if (isMethod1) {
                FileMethod1VO componentVO = null;
                StringBuffer values = null;
                // The model is cast to DefaultTableModel on every access; any other model type
                // throws ClassCastException, which the outer catch turns into a false result.
                for (int rowNumber = 0; rowNumber < ((DefaultTableModel)(jTable1.getModel())).getRowCount(); rowNumber++) {
                    values = new StringBuffer();
                    componentVO = new FileMethod1VO();
                    Object cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 0);
                    // A null or empty cell leaves the setter uncalled. Method1 reads columns 0 to
                    // 6 as article name, summary, file name, size, type, platform and readme.
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setArticleOrPaperFileName(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 1);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setSummary(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 2);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setFileName(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 3);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setFilesize(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 4);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setType(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 5);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setPlatform(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 6);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setReadMe(cellValue.toString());
                    }
                    // Rows with no article name are still added, but their null name never matches
                    // a group below, so they produce no XML.
                    fileCcomponentList.add(componentVO);
                }
                // Names in the vector are distinct under exact, case-sensitive comparison (see
                // removeDuplicates), while grouping below matches ignoring case.
                Vector articleFileNameVector = getUniqueArticleFileNames(fileCcomponentList,isMethod1);
                ArrayList articleXMLList = null;
                FileMethod1VO fVO = null;
                if (articleFileNameVector != null) {
                    for (int j = 0; j < articleFileNameVector.size(); j++) {
                        articleXMLList = new ArrayList();
                        String articleFileName = (String)articleFileNameVector.get(j);
                        for (int k = 0; k < fileCcomponentList.size(); k++) {
                            fVO = (FileMethod1VO)fileCcomponentList.get(k);
                            // Case-insensitive match, so rows named "Paper1" and "paper1" land in
                            // one group; the group keeps table row order and its first row
                            // supplies the file name and summary.
                            if (articleFileName.equalsIgnoreCase(fVO.getArticleOrPaperFileName())) {
                                articleXMLList.add(fVO);
                            }
                        }
                        // A group is never empty here, because its name was taken from at least
                        // one row, which the first row reference in the writer relies on.
                        saved &= createMethod1XMLFile(articleXMLList, saveAsfilePath);
                    }
                }
            }else{
                FileMethod2VO componentVO = null;
                StringBuffer values = null;
                // Same row walk as Method1 but over nine columns: column 6 is the description, 7
                // the title and 8 the author list, with no readme.
                for (int rowNumber = 0; rowNumber < ((DefaultTableModel)(jTable1.getModel())).getRowCount(); rowNumber++) {
                    values = new StringBuffer();
                    componentVO = new FileMethod2VO();
                    Object cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 0);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setArticleOrPaperFileName(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 1);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setSummary(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 2);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setFileName(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 3);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setFilesize(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 4);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setType(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 5);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setPlatform(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 6);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setDescription(cellValue.toString());
                    }
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 7);
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        componentVO.setTitle(cellValue.toString());
                    }                    
                    // Column 8 holds authors as "last,first" entries separated by ';', e.g.
                    // "Doe,Jane;Roe,Rick" becomes two PersonVO objects.
                    cellValue = ((DefaultTableModel)(jTable1.getModel())).getValueAt(rowNumber, 8);  
                    ArrayList personList = new ArrayList();
                    if (cellValue != null && cellValue.toString().length() != 0) {
                        personList=getPersons(cellValue.toString());                        
                    } 
                    // A blank cell still sets an empty list, never null, so createMethod2XMLFile
                    // writes one empty person placeholder for this row.
                    componentVO.setPersonList(personList);
                    fileCcomponentList.add(componentVO);
                }
                // For Method2 names are filtered ignoring case while they are collected, so the
                // vector holds one spelling of each name, the first one seen in table order.
                Vector articleFileNameVector = getUniqueArticleFileNames(fileCcomponentList,isMethod1);
                ArrayList articleXMLList = null;
                FileMethod2VO fVO = null;
                if (articleFileNameVector != null) {
                    for (int j = 0; j < articleFileNameVector.size(); j++) {
                        articleXMLList = new ArrayList();
                        String articleFileName = (String)articleFileNameVector.get(j);
                        for (int k = 0; k < fileCcomponentList.size(); k++) {
                            fVO = (FileMethod2VO)fileCcomponentList.get(k);
                            // Rows whose name differs only in case from the collected spelling
                            // still join its group, and the file is named after that group's first
                            // row.
                            if (articleFileName.equalsIgnoreCase(fVO.getArticleOrPaperFileName())) {
                                articleXMLList.add(fVO);
                            }
                        }
                        saved &= createMethod2XMLFile(articleXMLList, saveAsfilePath);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining rows and groups, is printed and gives false; files
            // already written for earlier groups remain.
            e.printStackTrace();
            saved = false;
        }
        // True when every group was written or skipped at the user's request; false after any
        // failed write or an exception in this method.
        return saved;
    }
    
    
    
  /**
   * Method to create method1 XML file. Returns false when it could not be written.
   */    
    public boolean createMethod1XMLFile(ArrayList articleXMLList, String saveAsFilePath) {
        // The list must be non-empty: get(0) on an empty list throws, and the catch below reports
        // that as a failed save.
        try {
            // The path is saveAsFilePath + file separator + article name + ".MM.xml", e.g. "/out"
            // and "paper1" give "/out/paper1.MM.xml". Method1 and Method2 output for the same
            // article share this path, so one overwrites the other after the prompt.
            File file = new File(saveAsFilePath + System.getProperty("file.separator") +
                                 ((FileMethod1VO)articleXMLList.get(0)).getArticleOrPaperFileName() +
                                  ".MM.xml");
            // Logged before the prompt, so the log records whether an existing file was found.
            debug("FileName =" + file.getName() + " isExist=" + file.exists());
            // Starts at 0, the value of JOptionPane.YES_OPTION, so when no file exists the write
            // condition below holds without a dialog.
            int n = 0;
            if (file.exists()) {
                JOptionPane jPane = new JOptionPane();
                n = jPane.showConfirmDialog(null,
                    "The file " + file.getName() + " " +
                    "already exists.Do you want to overwrite it?", "",
                    jPane.YES_NO_OPTION);
            }
            // Answering No or closing the dialog skips writing, yet the method still returns true
            // because nothing failed.
            if (n == JOptionPane.YES_OPTION || !file.exists()) {
                // The path is rebuilt from the same parts as file; FileOutputStream creates or
                // truncates it and throws if the folder does not exist.
                OutputStream fout =
                        new java.io.FileOutputStream(saveAsFilePath + System.getProperty("file.separator") +
                                                     ((FileMethod1VO)articleXMLList.get(0)).getArticleOrPaperFileName() +
                                                     ".MM.xml");
                // document
                Element root = new Element("mm");
                // articledoi is always written as an empty element.
                Element articledoi = new Element("articledoi");
                root.addContent(articledoi);
                Element summary = new Element("summary");
                // The summary comes only from the first row of the group; summaries in later rows
                // are not written.
                if (((FileMethod1VO)articleXMLList.get(0)).getSummary() != null &&
                    ((FileMethod1VO)articleXMLList.get(0)).getSummary().length() !=
                    0) {
                    summary.setText(((FileMethod1VO)articleXMLList.get(0)).getSummary());
                }
                root.addContent(summary);
                if (articleXMLList != null && articleXMLList.size() > 0) {
                    FileMethod1VO fcVO = null;
                    for (int x = 0; x < articleXMLList.size(); x++) {
                        fcVO = (FileMethod1VO)articleXMLList.get(x);
                        // Each row becomes one compressed element with five children in fixed
                        // order; blank fields still produce empty elements, so every entry has the
                        // same shape.
                        Element component = new Element("compressed");
                        Element componentFileName =
                            new Element("compressed-file-name");
                        if (fcVO.getFileName() != null &&
                            fcVO.getFileName().length() != 0) {
                            componentFileName.setText(fcVO.getFileName());
                        }
                        component.addContent(componentFileName);
                        Element componentFilesize =
                            new Element("compressed-file-size");
                        if (fcVO.getFilesize() != null &&
                            fcVO.getFilesize().length() != 0) {
                            componentFilesize.setText(fcVO.getFilesize());
                        }
                        component.addContent(componentFilesize);
                        Element componentType =
                            new Element("compression-type");
                        if (fcVO.getType() != null &&
                            fcVO.getType().length() != 0) {
                            componentType.setText(fcVO.getType());
                        }
                        component.addContent(componentType);
                        Element componentPlatform = new Element("platform");
                        if (fcVO.getPlatform() != null &&
                            fcVO.getPlatform().length() != 0) {
                            componentPlatform.setText(fcVO.getPlatform());
                        }
                        component.addContent(componentPlatform);
                        Element componentReadme = new Element("readme");
                        if (fcVO.getReadMe() != null &&
                            fcVO.getReadMe().length() != 0) {
                            componentReadme.setText(fcVO.getReadMe());
                        }
                        component.addContent(componentReadme);
                        root.addContent(component);
                    }
                }
                Document doc = new Document(root);
                try {
                    XMLOutputter serializer = new XMLOutputter();
                    Format format = Format.getPrettyFormat();
                    serializer.setFormat(format);
                    // The pretty format indents nested elements on separate lines and trims
                    // whitespace around text.
                    serializer.output(doc, fout);
                } catch (Exception e) {
                    System.err.println(e);
                    // Rethrown after printing so the outer catch shows the dialog and returns
                    // false.
                    throw e;
                } finally {
                    // Runs on success and failure alike, so the stream is closed either way; after
                    // a failed serialization a partly written file can remain.
                    fout.close();
                }
            }
        } catch (Exception e) {
            // Reached for a missing folder, an empty list, an open or write error or a failed
            // serialization; the dialog is modal with no parent window.
            JOptionPane.showMessageDialog(null, "Unable to Save File.",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
  /**
   * Method to create method2 XML file. Returns false when it could not be written.
   */    
    public boolean createMethod2XMLFile(ArrayList articleXMLList, String saveAsFilePath) {
        try {
            
            File file = new File(saveAsFilePath + System.getProperty("file.separator") +
                                 ((FileMethod2VO)articleXMLList.get(0)).getArticleOrPaperFileName() +
                                  ".MM.xml");
            // Same path rule and overwrite prompt as createMethod1XMLFile, but this existence
            // check is printed to standard output rather than logged.
            System.out.println("FileName =" + file.getName() + " isExist=" + file.exists());
            int n = 0;
            if (file.exists()) {
                JOptionPane jPane = new JOptionPane();
                n = jPane.showConfirmDialog(null,
                    "The file  " + file.getName() + " " +
                    "already exists.Do you want to overwrite it?", "",
                    jPane.YES_NO_OPTION);
            }
            if (n == JOptionPane.YES_OPTION || !file.exists()) {
                OutputStream fout =
                        new java.io.FileOutputStream(saveAsFilePath + System.getProperty("file.separator") +
                                                     ((FileMethod2VO)articleXMLList.get(0)).getArticleOrPaperFileName() +
                                                     ".MM.xml");
                // document
                Element root = new Element("mm");
                Element articledoi = new Element("articledoi");
                root.addContent(articledoi);
                Element summary = new Element("summary");
                if (((FileMethod2VO)articleXMLList.get(0)).getSummary() != null &&
                    ((FileMethod2VO)articleXMLList.get(0)).getSummary().length() !=
                    0) {
                    summary.setText(((FileMethod2VO)articleXMLList.get(0)).getSummary());
                }
                root.addContent(summary);
                if (articleXMLList != null && articleXMLList.size() > 0) {
                    FileMethod2VO fcVO = null;
                    for (int x = 0; x < articleXMLList.size(); x++) {
                        fcVO = (FileMethod2VO)articleXMLList.get(x);
                        // Method2 entries use component elements with underscore names; after the
                        // four shared fields they add description, title, an always-empty
                        // component_doi and the persons.
                        Element component = new Element("component");
                        Element componentFileName = new Element("component_filename");
                        if (fcVO.getFileName() != null &&
                            fcVO.getFileName().length() != 0) {
                            componentFileName.setText(fcVO.getFileName());
                        }
                        component.addContent(componentFileName);
                        Element componentFilesize =
                            new Element("component_filesize");
                        if (fcVO.getFilesize() != null &&
                            fcVO.getFilesize().length() != 0) {
                            componentFilesize.setText(fcVO.getFilesize());
                        }
                        component.addContent(componentFilesize);
                        Element componentType =
                            new Element("component_type");
                        if (fcVO.getType() != null &&
                            fcVO.getType().length() != 0) {
                            componentType.setText(fcVO.getType());
                        }
                        component.addContent(componentType);
                        Element componentPlatform = new Element("component_platform");
                        if (fcVO.getPlatform() != null &&
                            fcVO.getPlatform().length() != 0) {
                            componentPlatform.setText(fcVO.getPlatform());
                        }
                        component.addContent(componentPlatform);
                        Element componentDescription = new Element("component_description");
                        if (fcVO.getDescription() != null &&
                            fcVO.getDescription().length() != 0) {
                            componentDescription.setText(fcVO.getDescription());
                        }
                        component.addContent(componentDescription);                        
                        Element componentTitle = new Element("component_title");
                        if (fcVO.getTitle() != null &&
                            fcVO.getTitle().length() != 0) {
                            componentTitle.setText(fcVO.getTitle());
                        }
                        component.addContent(componentTitle); 
                        
                        Element componentDOI = new Element("component_doi");
                        component.addContent(componentDOI); 
                        
                        // A null list and an empty list are handled alike by the check below.
                        ArrayList personList = fcVO.getPersonList();
                        Element componentPerson = new Element("component_person");                        
                        Element componentGivenName = new Element("component_given_name");
                        Element componentSurname = new Element("component_surname");
                        if (personList !=null && personList.size()!=0) {
                            for (int i=0;i<personList.size();i++) {
                                // Fresh elements are made for each person because a JDOM element
                                // can have only one parent, and adding the same one twice would
                                // throw; two persons give two component_person children.
                                componentPerson = new Element("component_person");
                                componentGivenName = new Element("component_given_name");
                                componentSurname = new Element("component_surname");
                                PersonVO person = (PersonVO)(personList.get(i));
                                componentGivenName.setText(person.getFirstName());
                                componentSurname.setText(person.getLastName());
                                componentPerson.addContent(componentGivenName);
                                componentPerson.addContent(componentSurname);
                                component.addContent(componentPerson);
                            }
                        } else {
                            // empty person placeholder when no persons are given
                            componentPerson.addContent(componentGivenName);                            
                            componentPerson.addContent(componentSurname);
                            component.addContent(componentPerson);
                        }
                        // Components are appended in group order, which is table row order.
                        root.addContent(component);
                    }
                }
                Document doc = new Document(root);
                try {
                    XMLOutputter serializer = new XMLOutputter();
                    Format format = Format.getPrettyFormat();
                    serializer.setFormat(format);
                    serializer.output(doc, fout);
                } catch (Exception e) {
                    System.err.println(e);
                    throw e;
                } finally {
                    fout.close();
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Unable to Save File.",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
  /**
   * Method to create Publication XML. Returns false when it could not be written.
   */  
    public boolean createPubXMLFile(String saveAsFilePath,String pubType,String pubTitle,String pubISSN,
                                 String pubVolume, String pubIssue, String jrnlYear) {
        try {
            // Always writes publication.xml in the chosen folder, replacing any earlier file
            // without a prompt.
            OutputStream fout =
                new java.io.FileOutputStream(saveAsFilePath + System.getProperty("file.separator") +"publication.xml");
                // document
                Element root = new Element("mm");
                Element publication = new Element("publication");
                
                Element title = new Element("title");
                if(pubTitle!=null && pubTitle.length()!=0){
                    title.setText(pubTitle);
                }
                publication.addContent(title);
                // pubType must be non-null, or this throws and the catch reports a failed save.
                // Only "Conference" and "Journal/Magazine", in any case, add an identifier: the
                // same pubISSN value becomes isbn for conferences and issn for journals.
                if(pubType.equalsIgnoreCase("Conference")){
                    Element isbn = new Element("isbn");
                    if(pubISSN!=null && pubISSN.length()!=0){
                        isbn.setText(pubISSN);
                    }
                publication.addContent(isbn);
                } else if(pubType.equalsIgnoreCase("Journal/Magazine")){
                    Element issn = new Element("issn");
                    if(pubISSN!=null && pubISSN.length()!=0){
                        issn.setText(pubISSN);
                    }
                publication.addContent(issn);
                }
                // volume is written for every publication type, empty when blank.
                Element volume = new Element("volume");
                if(pubVolume!=null && pubVolume.length()!=0){
                    volume.setText(pubVolume);
                }
                publication.addContent(volume);
                // Journals always get issue and year, even when blank; e.g. volume "12" and issue
                // "3" give title, issn, volume, issue, year in that order.
                if(pubType.equalsIgnoreCase("Journal/Magazine")){
                    Element issue = new Element("issue");
                    if(pubIssue!=null && pubIssue.length()!=0){
                        issue.setText(pubIssue);
                    }
                    publication.addContent(issue);
                    Element jrnlYearElm = new Element("year");
                    if(jrnlYear!=null && jrnlYear.length()!=0){
                        jrnlYearElm.setText(jrnlYear);
                    }
                publication.addContent(jrnlYearElm);
                } else if(pubType.equalsIgnoreCase("Conference")){
                      // for conferences the issue field carries the year
                      if(pubIssue!=null && pubIssue.length()!=0){
                          // Unlike the journal branch, a blank pubIssue leaves the year element
                          // out entirely for conferences.
                          Element year = new Element("year");    
                          if(pubIssue!=null && pubIssue.length()!=0){
                              year.setText(pubIssue);
                          }
                        publication.addContent(year);
                      }
                }

                // Any other publication type ends up with only title and volume.
                root.addContent(publication);
                Document doc = new Document(root);
                try {
                    XMLOutputter serializer = new XMLOutputter();
                    Format format = Format.getPrettyFormat();
                    serializer.setFormat(format);
                    serializer.output(doc, fout);
                } catch (Exception e) {
                    System.err.println(e);
                    throw e;
                } finally {
                    fout.close();
                }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Unable to save Publication XML File.",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
  /**
   * Method to get Unique Article file names.
   */  
    public Vector getUniqueArticleFileNames(ArrayList fileCcomponentList,boolean isMethod1){
        // Never returns null; with an empty or null input list the result is an empty Vector. Rows
        // without an article name give no entry.
        Vector articleFileNamesVector = new Vector();
        // Method1 collects every non-null name and then removes exact duplicates; Method2 skips
        // names already present ignoring case as it collects.
        if(isMethod1){
            if(fileCcomponentList!=null && fileCcomponentList.size()!=0){
                FileMethod1VO fcVO = null;
                for(int i=0;i<fileCcomponentList.size();i++){
                    fcVO = (FileMethod1VO)fileCcomponentList.get(i);
                    String articleFileName = fcVO.getArticleOrPaperFileName();
                    if(articleFileName!=null){
                        articleFileNamesVector.add(articleFileName);
                    }
                }
            }
            // removeDuplicates compares exactly, so for Method1, names that differ only in case
            // both stay in the result.
            articleFileNamesVector = removeDuplicates(articleFileNamesVector);
        }else{
            if(fileCcomponentList!=null && fileCcomponentList.size()!=0){
                FileMethod2VO fcVO = null;
                for(int i=0;i<fileCcomponentList.size();i++){
                    fcVO = (FileMethod2VO)fileCcomponentList.get(i);
                    String articleFileName = fcVO.getArticleOrPaperFileName();
                    debug("articleFileName="+articleFileName);
                    // contains ignores case, so "Paper1" followed by "PAPER1" keeps only "Paper1".
                    if(articleFileName!=null && !contains(articleFileName,articleFileNamesVector)){
                    debug("adding articleFileName "+articleFileName);
                    articleFileNamesVector.add(articleFileName);                        
                    }
                }
            }            
            articleFileNamesVector = removeDuplicates(articleFileNamesVector);
        }
        return articleFileNamesVector;
    }
    
  /**
   * Method to check if an Article Filename is present in list of articleFileNames.
   */    
    public boolean contains(String articleFileName, Vector articleFileNamesVector){
        // A null or empty vector gives false; with a non-empty vector a null articleFileName
        // throws NullPointerException on the comparison.
        boolean contains = false;
        
        if(articleFileNamesVector!=null && articleFileNamesVector.size()!=0){
            for(int i=0;i<articleFileNamesVector.size();i++){
                String element = (String)(articleFileNamesVector.get(i));
                // Case-insensitive equality; the loop keeps scanning after a match, and the result
                // is the same either way.
                if(articleFileName.equalsIgnoreCase(element)){
                    contains = true;
                }
            }
        }       
        return contains;
    }
    
  /**
   * Method to remove duplicate Article File Name.
   */      
    private Vector removeDuplicates(Vector articleFileNamesList){
        boolean isDuplicate = false;
        int count = 0;
        String arName = "";
        if(articleFileNamesList!=null && articleFileNamesList.size()!=0){
            // Changes and returns the Vector it is given. Each removal drops the earliest copy, so
            // the last copy of a repeated name is the one kept; [A, B, A, B] becomes [A, B].
            for(int i=0;i<articleFileNamesList.size();i++){
                arName = (String) articleFileNamesList.get(i);
                if(isDuplicate(arName,articleFileNamesList)){
                    // Vector.remove(Object) drops the first equal entry and shifts the rest left,
                    // so index i is checked again. Example: [A, B, A] at i=0 finds A twice and
                    // becomes [B, A]; B and then A now occur once and stay, so the result is [B, A].
                    articleFileNamesList.remove(arName);
                    i--;
                }
            }
        }
        return articleFileNamesList;
    }
    
  /**
   * Method to check if an Article File Name is a Duplicate or not.
   */     
    private boolean isDuplicate(String s, Vector v){
        boolean isDuplicate = false;
        int count = 0;
        for(int i=0;i<v.size();i++){
            // Exact, case-sensitive comparison; a null or empty s never counts, so it is never
            // reported as a duplicate. Example: "A" in [A, a, A] counts 2.
            if (s!=null && s.length()!=0 && s.equals(v.get(i))){
                count++;
            }
        }
        // Needs more than one match because removeDuplicates passes a name taken from v itself, so
        // one match is its own entry.
        if(count > 1){
            isDuplicate = true;
        }
        return isDuplicate;
    }
    
  /**
   * Method to get List of Persons from the input String cellValue
   * ("last,first" entries separated by ';').
   */
    public ArrayList getPersons(String cellValue){
        // The returned list is never null; after an exception it holds the persons parsed before
        // the failure.
        ArrayList personList = new ArrayList();
        try{
            // split drops trailing empty strings, so "Doe,Jane;" yields one entry and ";" yields
            // none, leaving the list empty.
            String[] result = cellValue.split("\\;");
            PersonVO person = null;
            if(result!=null && result.length!=0){
                for (int x=0; x<result.length; x++)
                {
                    // Each entry splits on ',' into last name then first name, with no trimming,
                    // so "A, B" gives the first name " B". An entry without a comma is a last
                    // name with an empty first name.
                    String[] name = result[x].split("\\,");
                    person = new PersonVO();
                    // An entry of just "," splits into an empty array, so name[0] throws and
                    // parsing stops there; "Doe,Jane;,;Roe,Rick" returns only Doe. An empty middle
                    // entry, as in "A;;B", gives a person with an empty last name.
                    person.setLastName(name[0]);
                    person.setFirstName(name.length > 1 ? name[1] : "");
                    personList.add(person);
                }                
            }  
      
        } catch (Exception e){
            // Only the message is logged; the exception is not passed on and the partial list is
            // returned.
            debug("Exception"+ e.getMessage());
        }
        return personList;
    }
    
  /**
   * Method to get Multimedia Files listed in input Method1 or Method2 XML File
   */
    public static Vector getMultimediaFilesForXMLFile(File inputFile){
        // Accepts either output format and looks only at direct children of the root, whatever the
        // root is named.
        Vector multimediaFiles = new Vector();
        
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = null;  

        try {
            // Parse failures, including a missing or unreadable file, go to the catch, which shows
            // a dialog and returns the vector as filled so far.
            document = saxBuilder.build(inputFile);
            Element root = document.getRootElement();
            debug(root.getName());
            List elements = root.getChildren();
            String[] values = null;
            if(elements!=null){
                for(int i=0;i<elements.size();i++){
                    Element child = (Element)elements.get(i);
                    debug("child["+i+"]="+((Element)(elements.get(i))).getName());
                    // Names compare ignoring case: Method1 entries supply compressed-file-name,
                    // Method2 entries component_filename, and other children such as summary are
                    // skipped.
                    if(child.getName().equalsIgnoreCase("compressed")){
                        List childElements = child.getChildren();                            
                        for(int j=0;j<childElements.size();j++){
                            if(((Element)(childElements.get(j))).getName().equalsIgnoreCase("compressed-file-name")){
                                // getValue returns the element's text content, so an empty element
                                // adds ""; names are added in document order.
                                multimediaFiles.add(((Element)(childElements.get(j))).getValue());
                            }
                        }                        
                    } else if(child.getName().equalsIgnoreCase("component")){
                        List childElements = child.getChildren();                            
                        for(int j=0;j<childElements.size();j++){
                            if(((Element)(childElements.get(j))).getName().equalsIgnoreCase("component_filename")){
                                multimediaFiles.add(((Element)(childElements.get(j))).getValue());
                            }
                        }                           
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Unable to do get Multimedia Files.",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }                
        return multimediaFiles;
    }
    
  /**
   * Method to get Existing Publication ISSN or ISBN
   */
    public static String getISSNorISBN(File pubFile){
        // A single space is the result when the file can't be parsed or has no issn or isbn under
        // publication.
        String issn = " ";
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document document = null;  

        try {
            // Meant for files shaped like those from createPubXMLFile: an issn or isbn child of a
            // publication child of the root.
            document = saxBuilder.build(pubFile);
            Element root = document.getRootElement();
            List elements = root.getChildren();
            if(elements!=null){
                for(int i=0;i<elements.size();i++){
                    Element child = (Element)elements.get(i);
                    // Printed to standard output rather than the shared logger.
                    System.out.println("child["+i+"]="+((Element)(elements.get(i))).getName());
                    if(child.getName().equalsIgnoreCase("publication")){
                        List childElements = child.getChildren();                            
                        for(int j=0;j<childElements.size();j++){
                            if(((Element)(childElements.get(j))).getName().equalsIgnoreCase("issn") ||
                                ((Element)(childElements.get(j))).getName().equalsIgnoreCase("isbn")){
                                // Each match overwrites the previous one, so the last issn or isbn
                                // in document order wins; an empty element gives "".
                                issn = ((Element)(childElements.get(j))).getValue();
                            }
                        }                        
                    } 
                }
            }
        } catch (Exception e) {
            // The dialog appears for any failure, and the method still returns the single space or
            // the value already found.
            JOptionPane.showMessageDialog(null, "Unable to do get ISSN/ISBN.","Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }                
        return issn;
    }
}
