/*
 * Lets the user edit a profile on two tabs: general info and a block list. onCreate reads
 * user_name from the intent and requests that user's details. Only when the reply parses does
 * infoResponseListener build the general info fragment and attach the adapter and tabs to the
 * pager. A failed request shows a connection error toast, while a parse failure is only logged;
 * either way the pager stays empty.
 */
package mp4.group.pishtaz.com.mp4.menu_right.edit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Scanner;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditProfileActivity extends AppCompatActivity {

    ViewPager pager;
    SmartTabLayout viewPagerTab;
    String userName;
    /**
     * Set in the response handler before the adapter is made, because the adapter's first page
     * returns this instance.
     */
    GeneralInfoFragment generalInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        userName = getIntent().getStringExtra("user_name");
        pager = (ViewPager) findViewById(R.id.pager);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

        VolleyGeneric volleyGeneric = new VolleyGeneric(this);
        // Answered asynchronously; the pager has no adapter until the response arrives.
        volleyGeneric.getJsonGet("http://accounts.example/api/token/infobyusername/" + userName, infoResponseListener(), infoErrorListener(), null);
    }

    private Response.Listener<String> infoResponseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("RESPONSE USER INFO", response);
                    JSONObject object = new JSONObject(response);
                    // Every field is read with getString, so a missing key throws and ends in the
                    // catch below. CountryID is turned into a country name first.
                    generalInfoFragment = new GeneralInfoFragment().newInstance(object.getString("FirstName"), object.getString("LastName"),
                            userName, object.getString("IsMale"), object.getString("BirthDate"), countryName(object.getString("CountryID")),
                            object.getString("Province"), object.getString("Phone"), object.getString("Email"),
                            object.getString("NickName"), false);
                    // The adapter is set only after generalInfoFragment exists, so page 0 has a
                    // fragment; setViewPager comes after it so the tabs are built from the
                    // adapter's two titles.
                    pager.setAdapter(new EditPagerAdapter(getSupportFragmentManager()));
                    viewPagerTab.setViewPager(pager);
                } catch (Exception ex) {
                    Log.e("ERROR USER INFO", "" + ex);
                }
            }
        };
    }

    private Response.ErrorListener infoErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(EditProfileActivity.this, getString(R.string.errorConnect), Toast.LENGTH_LONG).show();
            }
        };
    }

    // GeneralInfoFragment selects the country by its name in the bundled country list
    private String countryName(String countryId) throws Exception {
        // Reads the whole countries raw resource into one string: the \\A delimiter matches only
        // at the start of input, so next() returns all the text. The file is read and parsed again
        // on every call.
        JSONArray countries = new JSONArray(new Scanner(getResources().openRawResource(R.raw.countries), "UTF-8").useDelimiter("\\A").next());
        for (int i = 0; i < countries.length(); i++) {
            if (countries.getJSONObject(i).getString("CountryID").equals(countryId))
                return countries.getJSONObject(i).getString("Name");
        }
        // With no matching CountryID, the id itself is returned; for example, an unknown 999 comes
        // back as 999.
        return countryId;
    }

    public class EditPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled when the adapter is constructed, inside the response handler, so getString uses
         * the live activity's resources.
         */
        private final String[] TITLES = {getString(R.string.general_info), getString(R.string.block_list)};

        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the fragment built from the server reply. Page 1 is a new BlockList each
            // time the fragment manager asks, which FragmentPagerAdapter does only when it holds
            // no fragment for that position.
            if (position == 0)
                return generalInfoFragment;
            return new BlockList();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
