/*
 * Holds the seven text values of one Method1 row: article or paper name, summary, file name, size,
 * type, platform and readme. Each getter and setter stores or returns exactly what it is given,
 * null included, with no checks.
 */
package dataModels;

/**
 * FileMethod1VO: one table row of Method1, a compressed file with its readme.
 */
public class FileMethod1VO {
    private String articleOrPaperFileName;
    private String summary;
    private String fileName;
    /**
     * Kept as text rather than a number, so nothing here parses or validates the size.
     */
    private String filesize;
    private String type;
    private String platform;
    /**
     * Free text; no length limit or format is applied here.
     */
    private String readMe;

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

    public String getReadMe() {
        return readMe;
    }

    public void setReadMe(String readMe) {
        this.readMe = readMe;
    }
}
