/*
 * Shows a paged list of stories for the banner whose id is in ConfigMain.bannerId, under a toolbar
 * titled from the "pos_name" extra. onCreate applies the stored night-mode choice, sets up the
 * image loader and the list, then starts AsyncViewExtraData for page 1, and the endless scroll
 * listener starts later pages. Each response is written to ConfigMain.dbController under the group
 * key "Banner" plus the page number, and that group is then read back and appended to the adapter,
 * so rows show the stored read and like state. The activity's current_page, max_pages and the list
 * backing the adapter are shared by the task, the listener and the adapter. Tapping a row opens
 * the story in MyWebViewDisplay, and tapping the heart toggles its like for a signed-in user.
 */
package tellatix.plater.edit.editpaltter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import tellatix.plater.edit.webservice.callBannerDataApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerDetailDisplay extends AppCompatActivity {

    /**
     * Name of the private preferences file that holds the "isNightMood" flag.
     */
    public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    /**
     * Last page requested. The load task lowers it again when a page fails.
     */
    int current_page = 1;
    /**
     * Page count reported by the server. It stays 0 until a page loads with status "ok", so no
     * scroll-triggered load can start before the first page succeeds.
     */
    int max_pages = 0;
    int per_page = 0;
    /**
     * Running sum of the per_page values from every successful response.
     */
    int total_page = 0;

    ProgressBar pbrExtraData;
    private Toolbar toolbar;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ImageView imgMainBanner;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    CardViewDataAdapter mAdapter = null;
    /**
     * The adapter keeps this same list object and appends each loaded page to it.
     */
    ArrayList<Platters> mArrPlattersfOther = new ArrayList<Platters>();
    String mypos;
    EndlessRecyclerOnScrollListener scrollListener;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // The night-mode choice is applied here, before super.onCreate and setContentView. A
        // stored "true" in any letter case turns it on. Any other stored string, or a missing key,
        // turns it off.
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        if (settings.contains("isNightMood")) {
            if (settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")) {
                MoodSetting.setNightMood(BannerDetailDisplay.this, true);
            } else {
                MoodSetting.setNightMood(BannerDetailDisplay.this, false);
            }
        } else {
            MoodSetting.setNightMood(BannerDetailDisplay.this, false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extramenudetail);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setProgressBarIndeterminate(true);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.other_holder)
                .showImageOnFail(R.drawable.other_holder)
                .build();
        // The loader is configured with defaults tied to this activity before any row asks it for
        // an image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(
                BannerDetailDisplay.this));

        imgMainBanner = findViewById(R.id.imgMainBanner);
        // The banner image view stays hidden on this screen.
        imgMainBanner.setVisibility(View.GONE);

        mypos = getIntent().getStringExtra("pos");
        String myposName = getIntent().getStringExtra("pos_name");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(myposName);

        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        pbrExtraData = findViewById(R.id.pbrExtraData);
        LinearLayout layout = findViewById(R.id.datanoavailable);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CardViewDataAdapter(mArrPlattersfOther);
        mRecyclerView.setAdapter(mAdapter);
        // The counter moves up on every call, even when no request follows. For example, with
        // max_pages 3, two calls load pages 2 and 3, and a third call takes the counter to 4 and
        // sends nothing.
        mRecyclerView.setOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                current_page = current_page + 1;
                if(max_pages>=current_page) {
                    pbrExtraData.setVisibility(View.VISIBLE);
                    new AsyncViewExtraData(current_page).execute();
                }
            }
        });
        // The first page is requested at once. Its constructor shows the blocking dialog because
        // the page is 1.
        new AsyncViewExtraData(current_page).execute();




    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Loads one page off the UI thread and merges it into the list on the UI thread. Its own
     * current_page field hides the activity's field of the same name, so the page it loads stays
     * fixed even if the activity counter moves on.
     */
    public class AsyncViewExtraData extends AsyncTask<Void, Void, String> {
        CustomProgressDialog dialog;
        Integer current_page;

        ArrayList<Platters> mArrPlattersfOtherList = new ArrayList<Platters>();

        /**
         * Runs on the caller's thread. The non-cancelable dialog is shown only for page 1, and
         * onPostExecute dismisses it only for page 1, so the two always match.
         */
        public AsyncViewExtraData(Integer current_page) {
            this.current_page = current_page;

            dialog = new CustomProgressDialog(BannerDetailDisplay.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            if(current_page==1) {
                dialog.show();
            }
            mArrPlattersfOtherList  = new ArrayList<Platters>();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Any exception from the API call is swallowed and leaves s null. onPostExecute
            // reports that case as a connection problem.
            String s = null;
            try {
                callBannerDataApi loadData = new callBannerDataApi();
                s = loadData.viewBannerData(ConfigMain.bannerId, String.valueOf(current_page));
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
            boolean loaded = false;

            if (result != null) {
                try {
                    JSONObject jResult = new JSONObject(result);
                    // A non-"ok" status skips the merge and leaves loaded false, so the page is
                    // rolled back without a message.
                    if(jResult.getString("status").equalsIgnoreCase("ok")) {
                        max_pages = Integer.parseInt(jResult.getString("max_pages"));
                        per_page = Integer.parseInt(jResult.getString("per_page"));
                        // This adds per_page, not the number of stories actually returned.
                        total_page = total_page + Integer.parseInt(jResult.getString("per_page"));
                        try {
                            JSONArray jArrayPlatters = new JSONArray(jResult.getString("stories"));
                            for(int i=0;i<jArrayPlatters.length();i++)
                            {
                                JSONObject jObjViewPlatter = jArrayPlatters.getJSONObject(i);
                                String isLike;
                                // The user id "0" marks a guest, whose rows are always stored as
                                // not liked whatever the server's "liked" says.
                                if(ConfigMain.user_id.equals("0")) {
                                    isLike = "false";
                                }else {
                                    isLike = jObjViewPlatter.getString("liked");
                                }
                                // Stories are matched by page group and title. A new title is
                                // inserted with read set to "no" and an empty source if none is
                                // sent. A known title only has its like flag refreshed, so its
                                // stored read state is kept.
                                if(ConfigMain.dbController.CheckIsDataAlreadyInDBorNotOther("Banner"+current_page,jObjViewPlatter.getString("title"))==false)
                                {
                                    String source;
                                    if(jObjViewPlatter.has("source")){
                                         source = jObjViewPlatter.getString("source");
                                    }else {
                                        source = "";
                                    }
                                    ConfigMain.dbController.insertPlatterOther("Banner"+current_page,jObjViewPlatter.getString("title"),jObjViewPlatter.getString("image"),jObjViewPlatter.getString("url"),"no",source,jObjViewPlatter.getString("pid"),isLike);
                                }else
                                {
                                    ConfigMain.dbController.updateOtherStories("Banner"+current_page,jObjViewPlatter.getString("title"),isLike);
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // The rows are read back from the database instead of the JSON, so the
                            // read flags come from storage. If the story loop above failed
                            // partway, the rows stored so far are still shown and the page still
                            // counts as loaded.
                            mArrPlattersfOtherList.addAll(ConfigMain.dbController.getAllOtherStories("Banner"+current_page));
                        } catch (Exception e) {

                        }
                        // pbrExtraData is hidden here once a non-null result has been parsed
                        // without an exception, and below for a page that failed.
                        mAdapter.addMore(mArrPlattersfOtherList);
                        loaded = true;
                    }
                    // Hides the footer spinner for any parsed result, whether or not the status
                    // was "ok".
                    pbrExtraData.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A page that failed is asked for again by the next scroll to the end.
            if (!loaded) {
                pbrExtraData.setVisibility(View.GONE);
                // The right side is this task's page, so a failed page 3 sets the activity counter
                // to 2, and the next onLoadMore raises it back to 3.
                BannerDetailDisplay.this.current_page = current_page - 1;
                scrollListener.retry();
                // Only a null result gets the message. A bad status or bad JSON fails without a
                // message.
                if (result == null) {
                    Utility.showMessage(BannerDetailDisplay.this, false, "Please check internet");
                }
            }
            if(current_page==1) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Shares the activity's list instead of copying it, so addMore and the like handler change the
     * data the activity holds.
     */
    public class CardViewDataAdapter extends RecyclerView.Adapter<CardViewDataAdapter.ViewHolder> {
        ArrayList<Platters> mArrPlattersfOtherList = new ArrayList<Platters>();
        public CardViewDataAdapter(ArrayList<Platters> mArrPlattersfOtherList) {
            this.mArrPlattersfOtherList = mArrPlattersfOtherList;
        }
        public void addMore(ArrayList<Platters> mArrPlattersfOtherList) {
            this.mArrPlattersfOtherList.addAll(mArrPlattersfOtherList);
            // The whole list is refreshed after each append.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.menu_category_item, null);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The bind position is stored as a tag and read back both here and by the row's click
            // handler.
            viewHolder.layout_second_item.setTag(position);
            final Platters object = mArrPlattersfOtherList.get(Integer.parseInt(viewHolder.layout_second_item.getTag().toString()));

            // Rows with an empty source hide the source line.
            if(object.getOther_source().equals("")) {
                viewHolder.scourceText.setVisibility(View.GONE);
            } else {
                viewHolder.scourceText.setVisibility(View.VISIBLE);
            }

            if(object.getIsLike().equals("false")){
                viewHolder.imgFeaturedLike.setImageResource(R.drawable.dislike);
            }else {
                viewHolder.imgFeaturedLike.setImageResource(R.drawable.like);
            }

            if(object.getIsLike().equals("false")){
                viewHolder.imgFeaturedLike.setImageResource(R.drawable.dislike);
            }else {
                viewHolder.imgFeaturedLike.setImageResource(R.drawable.like);
            }

            // Html.fromHtml followed by toString keeps only the plain text of the title and
            // source.
            viewHolder.scourceText.setText(Html.fromHtml(object.getOther_source()).toString());
            viewHolder.otherText.setText(Html.fromHtml(object.getOther_title()).toString());
            viewHolder.other_story_img_View.setTag(object.getOther_image());
            viewHolder.other_story_img_View.setVisibility(View.VISIBLE);
            try {
                imageLoader.displayImage(viewHolder.other_story_img_View.getTag().toString(), viewHolder.other_story_img_View, options);
            }catch (Exception e){}

            // Both colours are set explicitly because a recycled row keeps the colour from its
            // last bind.
            if(object.getRead().equalsIgnoreCase("yes"))
            {
                viewHolder.otherText.setTextColor(getResources().getColor(R.color.gray));
            }else
            {
                viewHolder.otherText.setTextColor(getResources().getColor(R.color.black));
            }


            viewHolder.layout_second_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The read flag is written to the database, the story opens, and the title
                    // turns gray at once. Without a connection nothing changes and only the
                    // message appears.
                    if (Utility.isInternetAvailable(BannerDetailDisplay.this)) {
                        int pp = (Integer) v.getTag();
                        Platters data = mArrPlattersfOtherList.get(pp);
                        ConfigMain.dbController.updateOtherStories(data.getTitle(),data.getOther_title(),"yes",data.getIsLike());
                        getShowDataFromPager(data.getOther_title(),data.getOther_url());
                        viewHolder.otherText.setTextColor(getResources().getColor(R.color.gray));

                    } else {
                        Utility.showMessage(BannerDetailDisplay.this, false, "Please check internet");
                    }

                }
            });

            viewHolder.imgFeaturedLike.setTag(position);
            viewHolder.imgFeaturedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is copied with the like flag flipped, the database and icon are
                    // updated, and the matching like or dislike request is sent with the story id.
                    // The copy then replaces the item at the tagged position, so later binds show
                    // the new state.
                    if (Utility.isInternetAvailable(BannerDetailDisplay.this)) {
                        if (!ConfigMain.user_id.equals("0")) {
                            int pp = (Integer) v.getTag();
                            Platters data = mArrPlattersfOtherList.get(pp);

                            Platters bean = new Platters();
                            bean.setP_id(data.getP_id());
                            bean.setTitle(data.getTitle());
                            bean.setOther_title(data.getOther_title());
                            bean.setOther_image(data.getOther_image());
                            bean.setOther_url(data.getOther_url());
                            bean.setRead(data.getRead());
                            bean.setOther_source(data.getOther_source());
                            bean.setStorie_id(data.getStorie_id());

                            if(data.getIsLike().equals("false")) {
                                ConfigMain.dbController.updateOtherStories(data.getTitle(),data.getOther_title(),data.getRead(),"true");
                                viewHolder.imgFeaturedLike.setImageResource(R.drawable.like);
                                bean.setIsLike("true");
                                new AsyncLike(BannerDetailDisplay.this, data.getStorie_id()).execute();
                            }else {
                                ConfigMain.dbController.updateOtherStories(data.getTitle(),data.getOther_title(),data.getRead(),"false");
                                viewHolder.imgFeaturedLike.setImageResource(R.drawable.dislike);
                                bean.setIsLike("false");
                                new AsyncDisLike(BannerDetailDisplay.this, data.getStorie_id()).execute();
                            }
                            mArrPlattersfOtherList.set(pp,bean);

                        } else {
                            // Guests are sent to Login with "isMenu" set to "true" instead of
                            // liking.
                            Intent i = new Intent(BannerDetailDisplay.this, Login.class);
                            i.putExtra("isMenu", "true");
                            startActivity(i);
                        }
                    } else {
                        Utility.showMessage(BannerDetailDisplay.this, false, "Please check internet");
                    }
                }

            });

        }

        @Override
        public int getItemCount() {
            // The count is taken from the shared list, so it grows after each addMore.
            return mArrPlattersfOtherList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgFeaturedLike;
            TextView otherText,scourceText;
            ImageView other_story_img_View;
            LinearLayout layout_second_item;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                imgFeaturedLike = itemView.findViewById(R.id.imgFeaturedLike);
                otherText = itemView.findViewById(R.id.other_story_text_View);
                scourceText = itemView.findViewById(R.id.other_story_textscource_View);
                other_story_img_View = itemView.findViewById(R.id.other_story_img_View);
                layout_second_item = itemView.findViewById(R.id.layout_second_item);
            }
        }
    }

    /**
     * Opens MyWebViewDisplay with the story's URL and title passed under the keys "URL" and
     * "TITLE".
     */
    public void getShowDataFromPager(String storyTitle, String storyUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", storyUrl);
        bundle.putString("TITLE", storyTitle);
        Intent i = new Intent(BannerDetailDisplay.this, MyWebViewDisplay.class);
        i.putExtras(bundle);
        startActivity(i);
    }
}
