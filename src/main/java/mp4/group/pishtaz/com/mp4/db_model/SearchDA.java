/*
 * ActiveAndroid row in SEARCH_DA holding one search term and its date, both as text.
 */
package mp4.group.pishtaz.com.mp4.db_model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * نگهداری جست و جوهای اخیر کاربر
 */

@Table(name = "SEARCH_DA")
public class SearchDA extends Model {

    @Column(name = "SEARCH_NAME")
    public String search_name;

    @Column(name = "SEARCH_DATE")
    public String search_date;

    /**
     * No-argument constructor lets ActiveAndroid instantiate rows when loading from the database.
     */
    public SearchDA() {
    }

    /**
     * Stores both values as given, unvalidated; nothing is written until save() is called.
     */
    public SearchDA(String search_name, String search_date) {
        this.search_date = search_date;
        this.search_name = search_name;
    }
}
