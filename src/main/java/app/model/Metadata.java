/*
 * Plain holder for a title, subtitle and description; all three start as empty strings rather than
 * null, though the setters accept null.
 */
package app.model;

public class Metadata{

    public String title="";
    public String subtitle="";
    public String description="";

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
