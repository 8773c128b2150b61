/*
 * Holds the values of one Method2 row: the same six text columns as a Method1 row, with
 * description and title in place of the readme, plus the row's persons as a list. Every getter and
 * setter passes values through unchanged, null included.
 */
package dataModels;

import java.util.ArrayList;

/**
 * FileMethod2VO: one table row of Method2, a component file with its description, title and
 * persons (a list of PersonVO).
 */
public class FileMethod2VO {
    private String articleOrPaperFileName;
    private String summary;
    private String fileName;
    private String filesize;
    private String type;
    private String platform;
    private String description;
    private String title;
    /**
     * Raw ArrayList whose elements are PersonVO objects, as XMLGenerator.getPersons returns them;
     * the element type is not checked here, so a reader must cast each element.
     */
    private ArrayList personList;

    public String getArticleOrPaperFileName() {
        return articleOrPaperFileName;
    }

    public void setArticleOrPaperFileName(String articleOrPaperFileName) {
        this.articleOrPaperFileName = articleOrPaperFileName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList getPersonList() {
        return personList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getPersonList.
     */
    public void setPersonList(ArrayList personList) {
        this.personList = personList;
    }
}
