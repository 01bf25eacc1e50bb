/*
 * Holds one country's id, name and calling code; the calling code has a setter only, so code
 * outside this package can set it but not read it.
 */
package mp4.group.pishtaz.com.mp4.model;

/**
 * A country of countries.json for the profile form.
 */
public class CountryTO {

    String countryID;
    String name;
    String countryCallingCode;

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCountryCallingCode(String countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }
}
