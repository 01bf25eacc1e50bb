/*
 * Plain holder for a filter's thumbnail and name. Its fields are package-visible, so code in the
 * same package can bypass the getters and setters.
 */
package mp4.group.pishtaz.com.mp4.otherapps;

public class ItemTO {


    String filterThumbnail;
    String filterName;


    public String getFilterThumbnail() {
        return filterThumbnail;
    }

    public void setFilterThumbnail(String filterThumbnail) {
        this.filterThumbnail = filterThumbnail;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

}
