package mp4.group.pishtaz.com.mp4.model;

/**
 * One category of the category list: its id (sent as CatId) and its display name.
 */
public class CategoryUtilTO {

    private String catId;
    private String catName;

    /**
     * Both values are stored exactly as given. Neither is checked or converted.
     */
    public CategoryUtilTO(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }
}
