/*
 * Shows the platter list for ConfigMain.user_id as a paged, endlessly scrolling card list, with an
 * optional banner above it. onCreate applies the stored night-mode setting, sets up the toolbar
 * and banner, and binds CardViewDataAdapter to the list field mArrPlattersfOther. It then starts
 * AsyncViewExtraData for page 1; each later page is requested by the scroll listener when the end
 * is reached and max_pages allows it. AsyncViewExtraData fetches one page through
 * callMyPlatterApi, turns the JSON into Platters beans and appends them through addMore, or rolls
 * current_page back when the page fails. Tapping a card opens its URL in MyWebViewDisplay, and the
 * close icon sends AsyncDisLike and drops the card.
 */
package tellatix.plater.edit.editpaltter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.bean.Platters;
import tellatix.plater.edit.webservice.callMyPlatterApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ExtraMenuDetailDisplay extends AppCompatActivity {
	/**
	 * Both pairs are filled from ImageLoader.getInstance(), which returns one shared singleton, so
	 * the two names differ only in the options passed with each call: the card placeholder or the
	 * banner placeholder.
	 */
	ImageLoader imageLoader, imageLoaderBanner;
	DisplayImageOptions options, optionsBanner;
	ProgressBar pbrExtraData;
	/**
	 * current_page is the last page requested and is shared with the scroll listener and every
	 * AsyncViewExtraData. max_pages stays 0 until the first successful response, so no
	 * scroll-triggered fetch can pass the max_pages check before then.
	 */
	int current_page = 1;int max_pages = 0;int per_page = 0;
	int total_page = 0;
	CardViewDataAdapter mAdapter = null;
	LinearLayoutManager mLayoutManager;
	/**
	 * The adapter keeps this same list object, so items appended by addMore or removed by the
	 * close icon change this field too.
	 */
	ArrayList<Platters> mArrPlattersfOther = new ArrayList<>();
	RecyclerView mRecyclerView;SharedPreferences settings;
	EndlessRecyclerOnScrollListener scrollListener;
	SharedPreferences.Editor editor;
	/**
	 * GCMIntentService opens the same preferences name, so the "notification" and "isHindi"
	 * settings it reads live in the same store as "isNightMood".
	 */
	public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
	private Toolbar toolbar;ImageView imgMainBanner;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// get preferences object
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();
        // Night mode is turned on only when the stored string equals "true", ignoring case; a
        // missing key or any other value turns it off. The call is made before super.onCreate and
        // setContentView.
        if(settings.contains("isNightMood")){
            if(settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")){
                MoodSetting.setNightMood(ExtraMenuDetailDisplay.this, true);
            }else{
                MoodSetting.setNightMood(ExtraMenuDetailDisplay.this, false);
            }
        }else{
            MoodSetting.setNightMood(ExtraMenuDetailDisplay.this, false);
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extramenudetail);

		// Set Toolbar
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		this.setProgressBarIndeterminate(true);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.other_holder)
				.showImageOnFail(R.drawable.other_holder)
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Banner
		imageLoaderBanner = ImageLoader.getInstance();
		optionsBanner = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.banner)
				.showImageOnFail(R.drawable.banner)
				.build();
		imageLoaderBanner.init(ImageLoaderConfiguration.createDefault(this));
		//Banner
		imgMainBanner = findViewById(R.id.imgMainBanner);
				// The banner is shown only for a non-empty ConfigMain.bannerURL; an empty URL
				// hides the view entirely instead of showing the placeholder.
				if(!ConfigMain.bannerURL.equals("")){
					imgMainBanner.setVisibility(View.VISIBLE);
					try {
						imageLoaderBanner.displayImage(ConfigMain.bannerURL, imgMainBanner,optionsBanner);
					}catch (Exception e){}
				}else{imgMainBanner.setVisibility(View.GONE);}
				// A tap does nothing when bannerId is empty, and only shows a message when there
				// is no connection. Both extras are passed as strings.
				imgMainBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utility.isInternetAvailable(ExtraMenuDetailDisplay.this)) {
							if (!ConfigMain.bannerId.equals("")) {
								Intent i = new Intent(ExtraMenuDetailDisplay.this, BannerDetailDisplay.class);
								i.putExtra("pos", "" + ConfigMain.bannerId);
								i.putExtra("pos_name", "" + ConfigMain.bannerTitle);
								startActivity(i);
							}
						} else {
							Utility.showMessage(ExtraMenuDetailDisplay.this, false, "Please check internet.");
						}

					}
				});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("My Platter");
		toolbar.setTitleTextColor(Color.parseColor("#000000"));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExtraMenuDetailDisplay.this.finish();
			}
		});

		pbrExtraData = findViewById(R.id.pbrExtraData);
		LinearLayout layout = findViewById(R.id.datanoavailable);
		// recyclerView
		mRecyclerView = findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new CardViewDataAdapter(mArrPlattersfOther);
		mRecyclerView.setAdapter(mAdapter);
		// page is ignored; paging is driven by current_page. Example: with max_pages 3 and
		// current_page 1, the first call moves to 2 and fetches it. After page 3, the next call
		// moves to 4, 3 >= 4 fails, and nothing is fetched.
		mRecyclerView.setOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int page) {
				ExtraMenuDetailDisplay.this.current_page = ExtraMenuDetailDisplay.this.current_page + 1;
				if (ExtraMenuDetailDisplay.this.max_pages >= ExtraMenuDetailDisplay.this.current_page) {
					int temp = ExtraMenuDetailDisplay.this.current_page - 1;
					if (temp != ExtraMenuDetailDisplay.this.current_page) {
						ExtraMenuDetailDisplay.this.pbrExtraData.setVisibility(View.VISIBLE);
						new AsyncViewExtraData(ExtraMenuDetailDisplay.this.current_page).execute();
					}
				}
			}
		});
		// Page 1 is requested directly here, which also shows the blocking dialog that later pages
		// skip.
		new AsyncViewExtraData(current_page).execute();
	}

	@Override
	public void onBackPressed() {finish();}
	/**
	 * Passes the title and link to MyWebViewDisplay under the keys "URL" and "TITLE", which are
	 * the keys GCMIntentService also uses for "other" notifications.
	 */
	public void getShowDataFromPager(String title,String url) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("TITLE", title);

		// Intent to MyWebView
		Intent i = new Intent(ExtraMenuDetailDisplay.this, MyWebViewDisplay.class);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Renders each Platters bean as a card and handles the card and close-icon taps. Row positions
	 * are kept as view tags so the click handlers can find their bean later.
	 */
	public class CardViewDataAdapter extends
			RecyclerView.Adapter<CardViewDataAdapter.ViewHolder> {
		ArrayList<Platters> mArrPlattersfOtherList = new ArrayList<>();

		public CardViewDataAdapter(ArrayList<Platters> mArrPlattersfOtherList) {
			this.mArrPlattersfOtherList = mArrPlattersfOtherList;
		}
		/**
		 * Appends one page's beans to the shared list and redraws every row.
		 */
		public void addMore(ArrayList<Platters> mArrPlattersfOtherList) {
			this.mArrPlattersfOtherList.addAll(mArrPlattersfOtherList);
			notifyDataSetChanged();
		}
		// Create new views
		@Override
		public CardViewDataAdapter.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			// inflate the layout
			View itemLayoutView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.menu_category_item, null);

			// create ViewHolder
			CardViewDataAdapter.ViewHolder viewHolder = new CardViewDataAdapter.ViewHolder(
					itemLayoutView);
			return viewHolder;
		}

		// Replace the contents of a view
		@Override
		public void onBindViewHolder(final CardViewDataAdapter.ViewHolder viewHolder,
				final int position) {
			// The position is stored on the row view and read straight back, so the bean looked up
			// is the one at position; the same tag tells the click handler which bean was tapped.
			viewHolder.layout_second_item.setTag(position);
			Platters object = mArrPlattersfOtherList
					.get(Integer.parseInt(viewHolder.layout_second_item.getTag()
							.toString()));
			// An empty source hides the source line; any other value shows it.
			if (object.getOther_source().equals("")) {
				viewHolder.scourceText.setVisibility(View.GONE);
			}else {viewHolder.scourceText.setVisibility(View.VISIBLE);}
			// Source and title
			viewHolder.scourceText.setText(Html.fromHtml(object.getOther_source()).toString());
			// Html.fromHtml turns entities and tags in the server text into plain characters
			// before display.
			viewHolder.otherText.setText(Html.fromHtml(object.getOther_title()).toString());
			// The image URL is kept on the view as a tag and read back as the address to load.
			viewHolder.other_story_img_View.setTag(object.getOther_image());
			viewHolder.other_story_img_View.setVisibility(View.VISIBLE);
			// Any exception from the image load is swallowed, so a bad URL leaves the placeholder
			// behavior to the loader options.
			try{ imageLoader.displayImage(viewHolder.other_story_img_View.getTag().toString(),viewHolder.other_story_img_View, options);
			}catch (Exception e){	}
			// featured
			viewHolder.imgFeaturedLike.setImageResource(R.drawable.close_news);
			// text color depends on read state
			if (object.getRead().equalsIgnoreCase("yes"))
				viewHolder.otherText.setTextColor(getResources().getColor(R.color.gray));
			else
				viewHolder.otherText.setTextColor(getResources().getColor(R.color.black));
			viewHolder.layout_second_item
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Utility.isInternetAvailable(ExtraMenuDetailDisplay.this)) {
								// The tag holds the position from the last bind, so the bean at
								// that index is the one opened.
								int pp = (Integer) v.getTag();
								Platters object = mArrPlattersfOtherList.get(pp);
								getShowDataFromPager(object.getOther_title(), object.getOther_url());
							}else {Utility.showMessage(ExtraMenuDetailDisplay.this,false,"Please check internet");}
						}
					});
			// The close icon carries its own copy of the position for its click handler.
			viewHolder.imgFeaturedLike.setTag(position);
			viewHolder.imgFeaturedLike
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dislike request is started first, then the bean is removed
							// locally without waiting for its outcome.
							if (Utility.isInternetAvailable(ExtraMenuDetailDisplay.this)) {
								int pp = (Integer) v.getTag();
								Platters object = mArrPlattersfOtherList.get(pp);
								new AsyncDisLike(ExtraMenuDetailDisplay.this, object.getStorie_id()).execute();
								mArrPlattersfOtherList.remove(pp);
								// notifyDataSetChanged rebinds every visible row, which rewrites
								// the position tags of the rows after the removed one. Example:
								// removing index 2 of 5 makes the old index 3 row carry tag 2.
								mAdapter.notifyDataSetChanged();
							}else {Utility.showMessage(ExtraMenuDetailDisplay.this,false,"Please check internet");}

						}
					});

		}

		@Override
		public int getItemCount() {
			return mArrPlattersfOtherList.size();
		}

		// for each data item
		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView otherText, scourceText;
			ImageView imgFeaturedLike, other_story_img_View;
			LinearLayout layout_second_item;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);
				imgFeaturedLike = itemView
						.findViewById(R.id.imgFeaturedLike);
				otherText = itemView.findViewById(R.id.other_story_text_View);
				scourceText = itemView.findViewById(R.id.other_story_textscource_View);
				other_story_img_View = itemView.findViewById(R.id.other_story_img_View);
				layout_second_item = itemView.findViewById(R.id.layout_second_item);
			}
		}
	}

	/**
	 * Loads one page of the platter and merges it into the adapter on the main thread. Its
	 * current_page field hides the activity's field of the same name, so the page number is fixed
	 * when the task is created.
	 */
	public class AsyncViewExtraData extends AsyncTask<Void, Void, String> {
	    Integer current_page;CustomProgressDialog dialog;
		ArrayList<Platters> mArrPlattersfOtherList;

		/**
		 * The blocking progress dialog is built for every task but shown, and later dismissed,
		 * only for page 1; later pages use the inline pbrExtraData bar instead. The per-task list
		 * collects just this page's beans.
		 */
		public AsyncViewExtraData(Integer current_page) {
			this.current_page = current_page;
			dialog = new CustomProgressDialog(ExtraMenuDetailDisplay.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(false);
			if(current_page ==1)
				dialog.show();
			mArrPlattersfOtherList = new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any exception from the API call is swallowed and null is returned, which
			// onPostExecute treats as a failed page with a connection message.
			String s = null;
			try {
				callMyPlatterApi loadData = new callMyPlatterApi();
				s = loadData.viewMyPlatter(ConfigMain.user_id,
						String.valueOf(current_page));
			} catch (Exception e) {
			}
			return s;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// loaded becomes true only when the status is "ok" and the counters parse. A non-"ok"
			// status or an exception leaves it false and takes the failure path below.
			boolean loaded = false;
			if (result != null) {
				try {
					// Number parsing or a missing key throws to the outer catch. The list is then
					// left unchanged and the page counts as failed.
					JSONObject jResult = new JSONObject(result);
					if (jResult.getString("status")
							.equalsIgnoreCase("ok")) {
						// max_pages bounds later scroll fetches. total_page adds per_page for each
						// successful page, so two pages with per_page 10 give 20.
						max_pages = Integer.parseInt(jResult.getString("max_pages"));
						per_page = Integer.parseInt(jResult.getString("per_page"));
						total_page = total_page + Integer.parseInt(jResult.getString("per_page"));
						// An error in one item ends the loop, but the items already built are
						// still appended below and the page still counts as loaded.
						try{
							JSONArray jArrayPlatters = new JSONArray(jResult.getString("platter"));
							for (int i = 0; i < jArrayPlatters.length(); i++) {
								JSONObject jObjViewPlatter = jArrayPlatters.getJSONObject(i);
			                            {
											// The "liked" value is not kept; for a non-"0" user, a
											// missing "liked" key makes getString throw, which
											// ends the item loop through the inner catch.
											if(!ConfigMain.user_id.equals("0")){
				                					jObjViewPlatter.getString("liked");
			                				}
											String source = "";
											if(jObjViewPlatter.has("source"))
												source = jObjViewPlatter.getString("source");

			                				Platters bean = new Platters();
											// The title joins the fixed text, the user id and the
											// page. Example: user "42" on page 2 gives "My
											// Patter422".
											bean.setTitle("My Patter" + ConfigMain.user_id + current_page);
											bean.setOther_title(jObjViewPlatter.getString("title"));
											bean.setOther_image(jObjViewPlatter.getString("image"));
											bean.setOther_url(jObjViewPlatter.getString("url"));
											// Every loaded bean starts unread, so its title is
											// drawn in black until something sets the read state
											// to "yes".
											bean.setRead("no");
											bean.setOther_source(source);
											bean.setStorie_id(jObjViewPlatter.getString("pid"));
											bean.setIsLike("true");
											mArrPlattersfOtherList.add(bean);
									}
							} // ends main for loop
						} catch (Exception e){}
			                	mAdapter.addMore(mArrPlattersfOtherList);
			                	loaded = true;
					}
					pbrExtraData.setVisibility(View.GONE);
				}catch (Exception e) {	e.printStackTrace();}
			}
			// A page that failed is asked for again by the next scroll to the end.
			if (!loaded) {
				pbrExtraData.setVisibility(View.GONE);
				// Rolls the activity's page counter back so the next onLoadMore increments to the
				// same page. Example: if page 3 fails, current_page becomes 2, and the next
				// load-more asks for 3 again.
				ExtraMenuDetailDisplay.this.current_page = current_page - 1;
				scrollListener.retry();
				if (result == null) Utility.showMessage(ExtraMenuDetailDisplay.this, false, "Please check internet");
			}
			// Page 1 dismisses the dialog whether it loaded or failed.
			if(current_page ==1) dialog.dismiss();
		}
	}

}
