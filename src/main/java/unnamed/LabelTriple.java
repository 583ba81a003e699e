/*
 * Mutable holder for a title, a subtitle and a url string. The constructor routes all three
 * through the setters, so any logic added to a setter also applies at construction.
 */
package unnamed;

public class LabelTriple {
    private String title;
    private String subtitle;
    private String url;

    public LabelTriple(String title, String subtitle, String url) {
        this.setTitle(title);
        this.setSubtitle(subtitle);
        this.setUrl(url);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
