/*
 * onCreate parses the bundled JSON into the static categoryUtilTOs list, onCreateView binds
 * CategoryItemAdapter to it, and a tap stores the chosen id in MP4Shared and replaces
 * frame_content with CategoryContent, passing the id and name as arguments. The adapter reads the
 * list directly by position, so the list must be filled before the view is shown.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Scanner;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.model.CategoryUtilTO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the video categories shipped in raw/channel_type; a tap saves the category id as
 * "cat_Id" and opens CategoryContent for it.
 */
public class FragmentCategory extends Fragment {

    public static final String PREFS_NAME = "MP4Shared";
    /**
     * Static, so every instance of this fragment and any other class share one list; each onCreate
     * clears and refills it.
     */
    public static ArrayList<CategoryUtilTO> categoryUtilTOs = new ArrayList<>();
    ListView lvCategory;
    View view;
    CategoryItemAdapter adapter;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate, which runs before onCreateView, so the adapter's first getCount
        // already sees the full list.
        loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, container, false);
        lvCategory = (ListView) view.findViewById(R.id.lvCategory);
        adapter = new CategoryItemAdapter();
        lvCategory.setAdapter(adapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                editor = settings.edit();
                // The id is kept in preferences as well as in the arguments passed below.
                editor.putString("cat_Id", categoryUtilTOs.get(i).getCatId());
                editor.apply();

                CategoryContent categoryContent = new CategoryContent();
                Bundle bundle = new Bundle();
                bundle.putString("cat_Id", categoryUtilTOs.get(i).getCatId());
                bundle.putString("cat_Name", categoryUtilTOs.get(i).getCatName());
                categoryContent.setArguments(bundle);
                // addToBackStack lets back return to this list instead of leaving the screen.
                getFragmentManager().beginTransaction().replace(R.id.frame_content, categoryContent)
                        .addToBackStack(CategoryContent.class.getName()).commit();
            }
        });
        return view;
    }

    private void loadCategories() {
        try {
            // The \A delimiter makes Scanner return the whole resource as one token. Parsing
            // happens before clear(), so an unreadable or invalid resource leaves the previous
            // contents in place.
            JSONArray jsonArray = new JSONArray(new Scanner(getResources().openRawResource(R.raw.channel_type), "UTF-8").useDelimiter("\\A").next());
            categoryUtilTOs.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each object needs ChannelCategoryId and ChannelCategoryName; a missing key
                // throws, stops the loop and keeps only the entries added so far.
                categoryUtilTOs.add(new CategoryUtilTO(jsonObject.getString("ChannelCategoryId"),
                        jsonObject.getString("ChannelCategoryName")));
            }
        } catch (Exception e) {
            Log.e("ERROR CATEGORY :", "" + e);
        }
    }

    public class CategoryItemAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CategoryItemAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return categoryUtilTOs.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the category; the click listener reads categoryUtilTOs by
            // position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused and only their text is reset below.
            if (view == null) {
                view = inflater.inflate(R.layout.item_category, viewGroup, false);
            }
            TextView tvItemCategory = (TextView) view.findViewById(R.id.tvItemCategory);
            tvItemCategory.setText(categoryUtilTOs.get(i).getCatName());
            return view;
        }
    }
}
