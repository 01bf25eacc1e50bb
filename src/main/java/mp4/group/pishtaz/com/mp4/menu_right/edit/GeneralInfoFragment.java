/*
 * Displays and edits a user's profile: names, gender, birth date, country with province or city,
 * mobile and email. Values arrive as string arguments, where the literal text "null" marks an
 * absent value. They are copied into fields in onCreate, and onCreateView builds the form from
 * them once per instance. Countries are parsed from a raw JSON resource on a background task,
 * which then binds the country spinner. Its selection listener switches between a province spinner
 * and a free-text field and records the country ID. The confirm button posts the form with the
 * stored auth token, and the response listener either closes the activity or shows the first
 * server error.
 */
package mp4.group.pishtaz.com.mp4.menu_right.edit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.CountryTO;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;
import mp4.group.pishtaz.com.mp4.register.SpinAdapter;
import mp4.group.pishtaz.com.mp4.register.SpinAdapterState;
import mp4.group.pishtaz.com.mp4.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralInfoFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same constant for each
     * value, or the value reads back as null.
     */
    private static final String ARG_PARAM1 = "name";
    private static final String ARG_PARAM2 = "family";
    private static final String ARG_PARAM3 = "username";
    private static final String ARG_PARAM4 = "gender";
    private static final String ARG_PARAM5 = "birthdate";
    private static final String ARG_PARAM8 = "country";
    private static final String ARG_PARAM9 = "city";
    private static final String ARG_PARAM10 = "mobile";
    private static final String ARG_PARAM11 = "email";
    private static final String ARG_PARAM12 = "nickName";
    private static final String ARG_PARAM13 = "settingFollower";


    private String name;
    private String family;
    private String username;
    private String gender;
    private String genderSend;
    private String birthdate;
    private String country;
    private String city;
    private String mobile;
    private String email;
    private String nickName;
    /**
     * Index of the country whose name matches the argument, found by the background parse and
     * applied in onPostExecute; stays 0 when no name matches.
     */
    private int country_position = 0;
    View view;
    Spinner spinnerYear, spinnerMonth, spinnerDay, spinnerCountry, spinnerState;
    RadioGroup radioGroupGender;
    RadioButton radioButtonFemale, radioButtonMale;
    TextView textViewConfirm;
    EditText editTextName, editTextFamily, editTextUserName, etEmail, etMobile, editTextState;
    public SharedPreferences settings;
    public List<String> list;
    /**
     * Filled on the background thread and read on the UI thread after onPostExecute; its order
     * defines the country spinner positions.
     */
    public List<CountryTO> countryTOList = new ArrayList<CountryTO>();
    /**
     * Set by the country selection listener and sent as CountryID.
     */
    private String countryCode;
    ProgressDialog pDialog;
    LinearLayout linearStateEditText, linearStateSpinner;
    /**
     * Display strings for the province spinner, built from Utils.states in setData.
     */
    ArrayList<String> states = new ArrayList<>();
    /**
     * Index into states of the entry equal to the city argument; 0 when none matches.
     */
    int statePosition = 0;


    public GeneralInfoFragment() {

    }


    /**
     * Despite being an instance method, it builds and returns a separate fragment carrying the
     * values in its arguments.
     */
    public GeneralInfoFragment newInstance(String name, String family, String username, String gender, String birthdate, String country, String city, String mobile, String email, String nickName, boolean setting) {
        GeneralInfoFragment fragment = new GeneralInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, name);
        args.putString(ARG_PARAM2, family);
        args.putString(ARG_PARAM3, username);
        args.putString(ARG_PARAM4, gender);
        args.putString(ARG_PARAM5, birthdate);
        args.putString(ARG_PARAM8, country);
        args.putString(ARG_PARAM9, city);
        args.putString(ARG_PARAM10, mobile);
        args.putString(ARG_PARAM11, email);
        args.putString(ARG_PARAM12, nickName);
        args.putBoolean(ARG_PARAM13, setting);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and onCreateView then fails on the first
        // string comparison or split.
        if (getArguments() != null) {
            name = getArguments().getString(ARG_PARAM1);
            family = getArguments().getString(ARG_PARAM2);
            username = getArguments().getString(ARG_PARAM3);
            gender = getArguments().getString(ARG_PARAM4);
            birthdate = getArguments().getString(ARG_PARAM5);
            country = getArguments().getString(ARG_PARAM8);
            city = getArguments().getString(ARG_PARAM9);
            mobile = getArguments().getString(ARG_PARAM10);
            email = getArguments().getString(ARG_PARAM11);
            nickName = getArguments().getString(ARG_PARAM12);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_general_info, container, false);

            // Views must be looked up before setData, which writes into etMobile and etEmail.
            initializer();

            // Also computes statePosition, which is captured at the statePosition2 line further
            // down, so it must run first.
            setData();
            // The birth date is expected as year/month/day with three numeric parts. For example
            // "1370/5/12" selects day index 11, month index 4 and year index 1394 - 1370 = 24. The
            // year mapping relies on the year spinner listing years downward from 1394.
            String[] birth = birthdate.split("/");
            spinnerDay.setSelection(Integer.parseInt(birth[2]) - 1);
            spinnerMonth.setSelection(Integer.parseInt(birth[1]) - 1);
            spinnerYear.setSelection(1394 - Integer.parseInt(birth[0]));


            if (!name.equals("null")) {
                editTextName.setText(name);
            } else {
                editTextName.setText("");
                editTextName.setHint(getString(R.string.non));
            }

            if (!family.equals("null")) {
                editTextFamily.setText(family);
            } else {
                editTextFamily.setText("");
                editTextFamily.setHint(getString(R.string.non));
            }

            if (!username.equals("null")) {
                editTextUserName.setText(username);
            } else {
                editTextUserName.setText("");
                editTextUserName.setHint(getString(R.string.non));
            }


            // Only the exact text "false" checks the male button; any other value, including
            // "true", checks the female button.
            if (gender.equals("false")) {
                radioButtonMale.setChecked(true);
                radioButtonFemale.setChecked(false);
            } else {
                radioButtonMale.setChecked(false);
                radioButtonFemale.setChecked(true);
            }

            textViewConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three name fields must be non-empty. Email, mobile and province are sent
                    // as typed, even when empty.
                    if (!editTextName.getText().toString().isEmpty() && !editTextFamily.getText().toString().isEmpty() && !editTextUserName.getText().toString().isEmpty()) {
                        try {
                            // IsMale receives "true" when the female button is checked. This
                            // matches the reading above, where a stored "false" checks the male
                            // button.
                            if (radioButtonFemale.isChecked())
                                genderSend = "true";
                            else
                                genderSend = "false";
                        } catch (Exception ex) {

                        }
                        closeKeyboard(getActivity(), editTextUserName.getWindowToken());
                        VolleyGeneric volleyGeneric = new VolleyGeneric(getActivity());
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // The token is read at click time from the "MP4Shared" preferences, so a
                        // token saved after the form opened is still used. A missing token is sent
                        // as an empty string.
                        settings = getActivity().getSharedPreferences("MP4Shared", Context.MODE_PRIVATE);
                        hashMap.put("AuthToken", settings.getString("token", ""));
                        hashMap.put("Firstname", editTextName.getText().toString());
                        hashMap.put("Lastname", editTextFamily.getText().toString());
                        hashMap.put("IsMale", genderSend);
                        hashMap.put("BirthDate_Year", "" + spinnerYear.getSelectedItem());
                        hashMap.put("BirthDate_Month", "" + spinnerMonth.getSelectedItem());
                        hashMap.put("BirthDate_Day", "" + spinnerDay.getSelectedItem());
                        hashMap.put("CountryID", "" + countryCode);
                        // Nickname is not editable here; the value from the arguments is sent back
                        // unchanged.
                        hashMap.put("Nickname", nickName);
                        // Both province fields are sent whichever one is visible; the server
                        // receives the spinner item and the text field together.
                        hashMap.put("ProvinceNameIran", "" + spinnerState.getSelectedItem());
                        hashMap.put("ProvinceName", "" + editTextState.getText().toString());
                        hashMap.put("EmailAddress", etEmail.getText().toString());
                        hashMap.put("PhoneNumber", etMobile.getText().toString());
                        volleyGeneric.getJson("https://accounts.app.example/api/token/update", profileResponseListener(), profileErrorListener(), hashMap);
                    } else
                        Toast.makeText(getActivity(), getString(R.string.enter_all), Toast.LENGTH_SHORT).show();


                }
            });

            // The anonymous listener needs a final copy of the index that setData computed.
            final int statePosition2 = statePosition;
            spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The listener fires only after onPostExecute sets the adapter, by which point
                    // list has been filled in the same order as countryTOList. That shared order
                    // lets position index both lists.
                    if (list.get(position).equals(getResources().getString(R.string.iran))) {
                        spinnerState.setVisibility(View.VISIBLE);
                        linearStateEditText.setVisibility(View.GONE);
                        // A new adapter is built on every selection of Iran, which resets the
                        // province spinner to the index found for the city argument.
                        SpinAdapterState adapter = new SpinAdapterState(getActivity(), R.layout.spinner_country, states);
                        adapter.setDropDownViewResource(R.layout.spinner_country);
                        spinnerState.setAdapter(adapter);
                        spinnerState.setSelection(statePosition2);

                        CountryTO countryTO = (CountryTO) spinnerCountry.getSelectedItem();
                        countryCode = countryTO.getCountryID();

                    } else {
                        spinnerState.setVisibility(View.GONE);
                        linearStateEditText.setVisibility(View.VISIBLE);
                        // Pre-fills the free-text field with the city argument, replacing anything
                        // typed before the country was changed.
                        editTextState.setText(city);
                        countryCode = ((CountryTO) spinnerCountry.getSelectedItem()).getCountryID();
                    }
                    country = list.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Falls back to the Iran name string and the fixed ID "35" when the selection
                    // is cleared.
                    country = getResources().getString(R.string.iran);
                    countryCode = "35";
                }
            });


        }


        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Requires view to be inflated already. The progress dialog is created non-cancelable, so a
     * back press cannot dismiss it.
     */
    public void initializer() {
        textViewConfirm = (TextView) view.findViewById(R.id.textViewConfirm);
        spinnerYear = (Spinner) view.findViewById(R.id.spinnerYear);
        spinnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        spinnerDay = (Spinner) view.findViewById(R.id.spinnerDay);
        radioGroupGender = (RadioGroup) view.findViewById(R.id.radioGroupGender);
        radioButtonMale = (RadioButton) view.findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) view.findViewById(R.id.radioButtonFemale);
        editTextName = (EditText) view.findViewById(R.id.editTextName);
        editTextFamily = (EditText) view.findViewById(R.id.editTextFamily);
        editTextUserName = (EditText) view.findViewById(R.id.editTextUserName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        editTextState = (EditText) view.findViewById(R.id.editTextState);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        spinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        spinnerCountry = (Spinner) view.findViewById(R.id.spinnerCountry);
        textViewConfirm = (TextView) view.findViewById(R.id.textViewConfirm);
        linearStateEditText = (LinearLayout) view.findViewById(R.id.linearStateEditText);
        linearStateSpinner = (LinearLayout) view.findViewById(R.id.linearStateSpinner);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
    }

    /**
     * Static so it can be called with any context and token. Flags 0 hides the keyboard whatever
     * way it was opened.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }


    public void setData() {
        // The task runs in parallel with the rest of this method. Its results reach the UI only in
        // onPostExecute, which runs on the main thread after onCreateView has returned.
        ReadJsonAsync readJsonAsync = new ReadJsonAsync();
        readJsonAsync.execute();
        // Cleared before refilling so the list holds exactly one entry per Utils.states item. When
        // several entries equal the city, the last match sets statePosition.
        states.clear();
        for (int i = 0; i < Utils.states.length; i++) {
            states.add(getResources().getString(Utils.states[i]));
            if (getString(Utils.states[i]).equals(city))
                statePosition = i;
        }
        // mobile and email must be non-null here. Only the text "null" is treated as absent, so a
        // blank value is still written into the field.
        Log.e("xxx", mobile);
        if (!mobile.trim().equals("null")) {
            etMobile.setText(mobile);
        }
        if (!email.trim().equals("null")) {
            etEmail.setText(email);
        }

    }

    private Response.Listener<String> profileResponseListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {
                    Log.e("RESPONSE UPDATE", response);
                    // The server answers with the bare text "true" on success. Any other body is
                    // parsed as a JSON object, and the first entry of its "Errors" array is shown.
                    if (response.equals("true")) {
                        Toast.makeText(getActivity(), getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
                        // Success closes the whole host activity, not just this fragment.
                        getActivity().finish();
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Errors");
                        Toast.makeText(getActivity(), jsonArray.get(0).toString(), Toast.LENGTH_SHORT).show();

                    }

                    // Reached only when no exception is thrown above; on a parse failure the
                    // exception is logged and nothing is shown to the user.
                    pDialog.hide();
                } catch (Exception ex) {
                    Log.e("ERROR Profile Data", "" + ex);

                }
            }
        };
    }

    private Response.ErrorListener profileErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures reported by Volley with one generic message;
                // the form stays open for another try.
                Toast.makeText(getActivity(), getResources().getString(R.string.errorConnect), Toast.LENGTH_LONG).show();
            }
        };
    }

    private class ReadJsonAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread, so it touches only fields and resources, never views.
            String JSON = null;
            try {
                InputStream is = getResources().openRawResource(R.raw.countries);
                Writer writer = new StringWriter();
                // The resource is copied into a string in 1024-char chunks decoded as UTF-8. The
                // stream is closed in the finally block even when reading fails.
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(
                            new InputStreamReader(is, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    is.close();
                }
                String jsonString = writer.toString();


                // Each array element must have CountryID, Name and CountryCallingCode; a missing
                // key throws and ends the parse, keeping only the countries added so far.
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CountryTO countryTO = new CountryTO();
                    countryTO.setCountryID(jsonObject.getString("CountryID"));
                    countryTO.setName(jsonObject.getString("Name"));
                    // The stored country name is compared exactly. When several entries match, the
                    // last one sets country_position.
                    if (jsonObject.getString("Name").equals(country)) {
                        Log.e("aaaaa", "" + i);
                        country_position = i;
                    }
                    countryTO.setCountryCallingCode(jsonObject.getString("CountryCallingCode"));
                    countryTOList.add(countryTO);
                }

                // Names are rebuilt from countryTOList in the same order, so list.get(i) always
                // names countryTOList.get(i).
                list = new ArrayList<>();
                list.clear();
                for (CountryTO temp : countryTOList) {
                    list.add(temp.getName());
                }
            } catch (Exception ex) {

            }
            return JSON;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the parse, so both lists are complete and views can be
            // touched safely.
            SpinAdapter adapter = new SpinAdapter(getActivity(), R.layout.spinner_country, countryTOList);
            adapter.setDropDownViewResource(R.layout.spinner_country);


            spinnerCountry.setAdapter(adapter);
            // Setting the selection triggers the country listener registered in onCreateView,
            // which sets countryCode and chooses between the province spinner and the text field.
            spinnerCountry.setSelection(country_position);
        }
    }
}
