/*
 * Fetches a user's channel list from a web service and shows it as a single-column list that opens
 * a channel's video list when a row is tapped. On the first view creation the fragment reads
 * "user_id_users" from its arguments, posts it as "UserName" through VolleyGeneric, and the
 * success listener parses the JSON reply into ChannelProfileTO rows appended to channelsAll. The
 * inner SimpleAdapter holds that same list object, so appending to channelsAll and then attaching
 * or notifying the adapter is what makes rows appear. The fragment must be nested in a parent
 * fragment, and its host activity must implement FragmentChannel.
 */
package mp4.group.pishtaz.com.mp4.ui.lists;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import mp4.group.pishtaz.com.mp4.R;
import mp4.group.pishtaz.com.mp4.adapters.PicasaEntryMain;
import mp4.group.pishtaz.com.mp4.model.ChannelProfileTO;
import mp4.group.pishtaz.com.mp4.model.Profile;
import mp4.group.pishtaz.com.mp4.model.VideoTo;
import mp4.group.pishtaz.com.mp4.networks.VolleyGeneric;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list lives in the fragment because the cached view is reused on re-creation.
 */
public class ListOfFollowedChannels1 extends Fragment {

	public static final String PREFS_NAME = "MP4Shared";
	public final static String URL_USER_VIDEOS = "http://newwebservice.example/AndroidService.asmx/UserProfile";

	View view;
	FragmentChannel activity;

	LayoutInflater inflater2;

	String user_id_users;

	ProgressDialog pDialog;

	boolean refresh_flag = false;

	private int currentPage = 0;

	int pageNum;

	UltimateRecyclerView lvReview;

	GridLayoutManager gridLayoutManager;

	LayoutInflater inflater;

	SharedPreferences.Editor editor;

	SharedPreferences settings;

	private HashMap<String, String> hashMap;

	private ArrayList<PicasaEntryMain> mEntries = new ArrayList<PicasaEntryMain>();

	Bundle bundle;
	
	ArrayList<ChannelProfileTO> channels = new ArrayList<ChannelProfileTO>();
	ArrayList<ChannelProfileTO> channelsAll = new ArrayList<ChannelProfileTO>();

	SimpleAdapter simpleRecyclerViewAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the request sent only once per fragment instance, so returning
		// from the back stack shows the already loaded list without a second network call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_user_videos, container,
					false);
			try {
				// If there are no arguments the exception is only logged, user_id_users stays
				// null, and the request still goes out with a null "UserName".
				user_id_users = getArguments().getString("user_id_users");
			} catch (Exception ex) {
				Log.e("ereeeee", "" + ex);
			}
			Log.e("OOOOOOO222222", "" + user_id_users);
			// The list is emptied before the adapter is built on it, because the adapter keeps
			// this same list object.
			channelsAll.clear();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("در حال بارگذاری...");
			lvReview = (UltimateRecyclerView) view
					.findViewById(R.id.listViewTabsContent);
			lvReview.setHasFixedSize(false);
			// The adapter gets a reference to channelsAll rather than a copy, so rows appended
			// later by the listeners become visible after a notify or setAdapter.
			simpleRecyclerViewAdapter = new SimpleAdapter(channelsAll);
			gridLayoutManager = new GridLayoutManager(getActivity(), 1);
			lvReview.setLayoutManager(gridLayoutManager);
			// The sticky-header decoration asks the adapter for header ids and header views;
			// generateHeaderId and onCreateHeaderViewHolder below decide what it draws.
			StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(
					simpleRecyclerViewAdapter);
			lvReview.addItemDecoration(headersDecor);
			StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(
					lvReview.mRecyclerView, headersDecor);
			hashMap = new HashMap<String, String>();
			settings = getActivity().getSharedPreferences(PREFS_NAME,
					getActivity().MODE_PRIVATE);
			Log.e("OOOOOOO222222", "" + user_id_users);
			String name = settings.getString("UserName", "");
			hashMap.put("UserName", user_id_users);
			// getParentFragment() must be non-null here, so the fragment only works nested inside
			// another fragment.
			VolleyGeneric volley = new VolleyGeneric(getParentFragment()
					.getActivity());
			volley.getJson(URL_USER_VIDEOS,
					createMyReqSuccessListenerUserVideo_Frist(),
					createMyReqErrorListenerUserVideo(), hashMap);

		} else {
			Log.e("PPPPPP", "PPPPPPPPPPPPPPP");
		}
		return view;
	}

	private Response.Listener<String> createMyReqSuccessListenerUserVideo_Frist() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("iiiiiiiiiii", "" + response);

				try {
					// Only the exact body "[]" counts as empty; any other body is parsed as a JSON
					// object.
					if (response.equals("[]")) {
						simpleRecyclerViewAdapter.notifyDataSetChanged();
					} else {
						Log.e("TTTTTTT", "" + response);
						lvReview.setRefreshing(false);
						channels = new ArrayList<ChannelProfileTO>();
						// Expects an object with NickName, Image, Cover and a Channels array; a
						// missing key throws, the catch only logs, and channels parsed before the
						// failure stay in channelsAll.
						JSONObject jsonObject = new JSONObject(response);
						Profile profile = new Profile();
						profile.setUserName(jsonObject.getString("NickName"));
						profile.setProfileImage(jsonObject.getString("Image"));
						profile.setCoverImage(jsonObject.getString("Cover"));
						JSONArray jsonArrayAlbums = jsonObject
								.getJSONArray("Channels");

						for (int j = 0; j < jsonArrayAlbums.length(); j++) {
							JSONObject objAlbum = jsonArrayAlbums
									.getJSONObject(j);
							ChannelProfileTO ChannelProfileTO1 = new ChannelProfileTO();
							ChannelProfileTO1.setChannelId(objAlbum
									.getString("ChannelId"));
							ChannelProfileTO1.setChannelName(objAlbum
									.getString("ChannelName"));
							ChannelProfileTO1.setLastImage(objAlbum
									.getString("LastImage"));
							ChannelProfileTO1.setVideoCount(objAlbum
									.getString("VideoCount"));
							channels.add(ChannelProfileTO1);
							// channels holds only this reply's rows, while channelsAll keeps
							// growing and is the list the adapter displays.
							channelsAll.add(ChannelProfileTO1);
						}
						// The adapter is attached only after the rows are filled in, so the first
						// draw already has the data.
						lvReview.setAdapter(simpleRecyclerViewAdapter);
						Log.d("TAB CONTENT :", "" + response);
					}
				} catch (Exception ex) {
					Log.e("ERROR REGISTER :", "" + ex);
				}
			}
		};
	}

	private Response.Listener<String> createMyReqSuccessListenerUserVideo() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					Log.e("oooooooooooooooooooooo", "" + response);
					if (response.equals("[]")) {
						lvReview.setRefreshing(false);
						simpleRecyclerViewAdapter.notifyDataSetChanged();
					} else {
						// When a refresh was requested the old rows are cleared before the new
						// reply is appended, and the flag is reset so later replies append
						// instead.
						if (refresh_flag) {
							channelsAll.clear();
							channels.clear();
							refresh_flag = false;
						}
						lvReview.setRefreshing(false);
						channels = new ArrayList<ChannelProfileTO>();
						JSONObject jsonObject = new JSONObject(response);
						Profile profile = new Profile();
						profile.setUserName(jsonObject.getString("NickName"));
						profile.setProfileImage(jsonObject.getString("Image"));
						profile.setCoverImage(jsonObject.getString("Cover"));
						JSONArray jsonArrayAlbums = jsonObject
								.getJSONArray("Channels");

						for (int j = 0; j < jsonArrayAlbums.length(); j++) {
							JSONObject objAlbum = jsonArrayAlbums
									.getJSONObject(j);
							ChannelProfileTO ChannelProfileTO1 = new ChannelProfileTO();
							ChannelProfileTO1.setChannelId(objAlbum
									.getString("ChannelId"));
							ChannelProfileTO1.setChannelName(objAlbum
									.getString("ChannelName"));
							ChannelProfileTO1.setLastImage(objAlbum
									.getString("LastImage"));
							ChannelProfileTO1.setVideoCount(objAlbum
									.getString("VideoCount"));
							channels.add(ChannelProfileTO1);
							channelsAll.add(ChannelProfileTO1);
						}
						// The adapter is already attached here, so a notify is enough to redraw
						// with the appended rows.
						simpleRecyclerViewAdapter.notifyDataSetChanged();

						Log.d("TAB CONTENT :", "" + response);
					}
				} catch (Exception ex) {
					Log.e("ERROR REGISTER :", "" + ex);
				}
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListenerUserVideo() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Stops the refresh indicator so a failed request does not leave the list
				// spinning.
				lvReview.setRefreshing(false);
				Log.e("VOLLEY ERROR : ", "" + error);
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement FragmentChannel.
		this.activity = (FragmentChannel) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// =================================AdapterStart=========================================//

	public class SimpleAdapter extends
			UltimateViewAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

		/**
		 * Refers to the list passed to the constructor, which is the fragment's channelsAll and
		 * not the outer channels field.
		 */
		private ArrayList<ChannelProfileTO> channels;

		public final ImageLoader imageLoader2 = ImageLoader.getInstance();

		public final DisplayImageOptions options2;

		public SimpleAdapter(ArrayList<ChannelProfileTO> channels) {
			this.channels = channels;
			// Images are cached in memory and on disk and decoded at a power-of-two reduced size
			// to save memory.
			this.options2 = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.cacheOnDisk(true).build();
			// ImageLoader is a process-wide singleton, so it is initialised only the first time
			// any adapter is built.
			if (!imageLoader2.isInited()) {
				imageLoader2.init(ImageLoaderConfiguration
						.createDefault(getActivity()));
			}
		}

		@Override
		public void onBindViewHolder(final SimpleAdapterViewHolder holder,
				final int position) {
			// Binds only when the position is within the adapter count and the channel list; with
			// a custom header view position 0 is skipped. With three channels and no header,
			// positions 0 to 2 bind.
			if (position < getItemCount()
					&& (customHeaderView != null ? position <= channels.size()
							: position < channels.size())
					&& (customHeaderView == null || position > 0)) {
				holder.tvAlbumName.setText(channels.get(position)
						.getChannelName());
				holder.tvPhotoCountInAlbum.setText(channels.get(position)
						.getVideoCount());
				// Loads the channel's LastImage URL into the row through the shared ImageLoader
				// instance.
				ImageLoader
						.getInstance()
						.displayImage(channels.get(position).getLastImage(),
								holder.ivAlbumImage);

			}
		}

		@Override
		public int getAdapterItemCount() {
			return channels.size();
		}

		@Override
		public SimpleAdapterViewHolder getViewHolder(View view) {
			// Holders made here pass false, so their view fields stay null and must not be bound
			// as channel rows.
			return new SimpleAdapterViewHolder(view, false);
		}

		@Override
		public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
			// Inflating the layout
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_channel_user, parent, false);
			// Passing true makes the holder look up the image and text views of item_channel_user.
			SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v, true);
			return vh;
		}

		public void remove(int position) {
			remove(channels, position);
		}

		public void clear() {
			clear(channels);
		}

		@Override
		public void toggleSelection(int pos) {
			super.toggleSelection(pos);
		}

		@Override
		public void setSelected(int pos) {
			super.setSelected(pos);
		}

		@Override
		public void clearSelection(int pos) {
			super.clearSelection(pos);
		}

		public void swapPositions(int from, int to) {
			swapPositions(channels, from, to);
		}

		@Override
		public long generateHeaderId(int position) {
			// Using the position as header id gives every row its own header, each one the hidden
			// view below.
			return position;
		}

		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(
				ViewGroup viewGroup) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.emty_header, viewGroup, false);
			// The header view is inflated but hidden, so the sticky decoration takes up no visible
			// space.
			view.setVisibility(View.GONE);
			return new RecyclerView.ViewHolder(view) {

			};
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder,
				int position) {

		}

		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			// The list is reordered first, then the base class handles the move notification.
			swapPositions(fromPosition, toPosition);
			super.onItemMove(fromPosition, toPosition);
		}

		@Override
		public void onItemDismiss(int position) {
			// The row is removed from the backing list before the base class handles the
			// dismissal.
			remove(position);
			super.onItemDismiss(position);
		}

		public void setOnDragStartListener(OnStartDragListener dragStartListener) {
			mDragStartListener = dragStartListener;
		}

		public String getItem(int position) {
			// With a custom header, adapter position 1 maps to channel 0; positions past the end
			// return an empty string.
			if (customHeaderView != null)
				position--;
			return position < channels.size() ? channels.get(position)
					.getChannelName() : "";
		}

		public class SimpleAdapterViewHolder extends
				UltimateRecyclerviewViewHolder implements OnClickListener {
			View item_view;
			public ImageView ivAlbumImage;
			public TextView tvAlbumName, tvAlbumCatName, tvPhotoCountInAlbum;

			public SimpleAdapterViewHolder(View itemView, boolean isItem) {
				super(itemView);
				if (isItem) {
					this.ivAlbumImage = (ImageView) itemView
							.findViewById(R.id.ivAlbumImage);
					this.tvAlbumName = (TextView) itemView
							.findViewById(R.id.tvAlbumName);
					this.tvPhotoCountInAlbum = (TextView) itemView
							.findViewById(R.id.tvPhotoCountInAlbum);
				}
				// Every holder, item or not, handles its own clicks.
				itemView.setOnClickListener(this);
			}

			@Override
			public void onItemSelected() {
				// Selected rows are shown with a light grey background, and onItemClear resets it
				// to transparent.
				itemView.setBackgroundColor(Color.LTGRAY);
			}

			@Override
			public void onItemClear() {
				itemView.setBackgroundColor(0);
			}

			@Override
			public void onClick(View view) {
				ListOfChannels listOfChannels = new ListOfChannels();
				Bundle b = new Bundle();
				// getPosition() is used directly as the index into channels, with no header
				// offset.
				b.putString("channelTitle", channels.get(getPosition())
						.getChannelName());
				b.putString("channelId", channels.get(getPosition())
						.getChannelId());
				b.putString("Page", "1");
				Log.d("CAHNNNNNN", ""
						+ channels.get(getPosition()).getChannelId());
				listOfChannels.setArguments(b);

				// The current fragment in frame_content is looked up in the parent fragment's
				// manager so it can be removed in the same transaction.
				Fragment fragment = getParentFragment().getFragmentManager()
						.findFragmentById(R.id.frame_content);

				getParentFragment()
						.getFragmentManager()
						.beginTransaction()
						.remove(fragment)
						.replace(R.id.frame_content, listOfChannels)

						.addToBackStack(ListOfChannels.class.getName())
						.commit();

			}
		}

	}

	/**
	 * Contract the host activity must implement; onAttach casts the activity to this type and
	 * keeps it in the activity field.
	 */
	public interface FragmentChannel {
		public void replaceFragment();

		public void goToChannelList(String channelId, String channelTitle);

		public void clickMovie(int position, VideoTo videoTo);

	}

}
