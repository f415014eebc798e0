/*
 * Shows the items of one platter in a swipeable pager and loads them from a web API one page at a
 * time. onCreate reads the intent extras and sets up the image loaders, the banner and the
 * database controller. It then empties the static mArrKey list and starts an AsyncViewAllData task
 * for page 1. Each finished task appends Platters beans to mArrKey, stores their featured and
 * other stories in the database, and sets a new adapter on the pager, chosen by type. Selecting
 * the last loaded item requests the next page. The arrow buttons and the share action act on the
 * item at current_pagePOS. The listeners and the task share the counters current_page, total_page
 * and max_pages.
 */
package tellatix.plater.edit.editpaltter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.bean.Platters;
import tellatix.plater.edit.webservice.callViewAllPlatterApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAllPlatterDetailDisplay extends AppCompatActivity{


    public static ImageLoader imageLoaderF;
    public static DisplayImageOptions optionsF;
    String type="";
    /**
     * Set from the pos_name extra; it becomes the toolbar title and the first half of the database
     * key myposName+platter_id under which stories are stored.
     */
    public static String myposName = "";
    /**
     * Set from the platter_id extra and sent with every page request.
     */
    public static String platter_id = "";
    /**
     * Index of the selected pager item within mArrKey; it also picks the share URL and restores
     * the position after the pager is rebound.
     */
    int current_pagePOS=0;
    /**
     * Next API page number to request, starting at 1; moved forward by onPageSelected and moved
     * back by a failed task.
     */
    int current_page=1;
    /**
     * Page count reported by the most recent successful response.
     */
    int max_pages=0;
    int per_page=0;
    /**
     * Running count of loaded items, grown by each successful page's item count; the arrows and
     * the next-page check compare positions against it.
     */
    int total_page=0;
    /**
     * Static list that both adapters, the page listener and the share button index by position; it
     * outlives the activity and is cleared in onCreate.
     */
    public static ArrayList<Platters> mArrKey =new ArrayList<Platters>();
    private ViewPager viewPager;
    private Toolbar toolbar;
    private int currentColor = -1;
    ImageView imgNext,imgPrevious;
    TextView title_textviewDate,mShare;
    String myposc;
    public static ImageLoader imageLoaderOther;
    public static DisplayImageOptions optionsOhter;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    ImageLoader imageLoaderBanner;
    DisplayImageOptions optionsBanner;


    /**
     * Name of the private preferences file that holds the isNightMood setting.
     */
    public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    ImageView imgMainBanner;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Night mode is applied before super.onCreate and setContentView, so the choice is in
        // place before the layout is inflated; a missing key or any value other than "true" (case
        // ignored) means day mode.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();
        if(settings.contains("isNightMood")) {
            if(settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")){
                MoodSetting.setNightMood(this, true);
            }else{
                MoodSetting.setNightMood(this, false);
            }
        }else{
            MoodSetting.setNightMood(this, false);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewallplatterdetail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setProgressBarIndeterminate(true);

        // getInstance returns the library's single shared loader, so imageLoader,
        // imageLoaderBanner, imageLoaderF and imageLoaderOther are one object and only the options
        // sets differ; this set falls back to other_holder for an empty or failed image.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.other_holder)
                .showImageOnFail(R.drawable.other_holder)
                .build();
        // The library keeps the first configuration it is given, so the later init calls on the
        // same instance leave it unchanged.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));




        imageLoaderBanner = ImageLoader.getInstance();
        optionsBanner = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.banner)
                .showImageOnFail(R.drawable.banner)
                .build();
        imageLoaderBanner.init(ImageLoaderConfiguration.createDefault(this));

        // Unlike the first two sets, optionsF and optionsOhter add exact scaling, EXIF rotation,
        // RGB_565 decoding and a 300 ms fade-in; being public static, they can be read without a
        // reference to this activity.
        imageLoaderF = ImageLoader.getInstance();
        optionsF = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.featured_holder)                       //used for empty image url
                .showImageOnFail(R.drawable.featured_holder)                                   // used when not able to load image from url
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoaderF.init(ImageLoaderConfiguration.createDefault(this));


        imageLoaderOther = ImageLoader.getInstance();
        optionsOhter = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.other_holder)                       //used for empty image url
                .showImageOnFail(R.drawable.other_holder)                                   // used when not able to load image from url
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoaderOther.init(ImageLoaderConfiguration.createDefault(this));



        // The banner is shown only when ConfigMain.bannerURL is non-empty; an exception from
        // displayImage is ignored, and a failed load shows the banner drawable.
        imgMainBanner=findViewById(R.id.imgMainBanner);
        // Set banner image
        if (!ConfigMain.bannerURL.equals("")) {
            imgMainBanner.setVisibility(View.VISIBLE);

            try {
                imageLoaderBanner.displayImage(ConfigMain.bannerURL, imgMainBanner,optionsBanner);
            }catch(Exception e){
            }
        }else{
            imgMainBanner.setVisibility(View.GONE);
        }


        imgMainBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection a message is shown; with one, the detail screen opens only
                // when a banner id is set, and it receives the id and title as strings under pos
                // and pos_name.
                if(Utility.isInternetAvailable(ViewAllPlatterDetailDisplay.this)){
                    if(!(ConfigMain.bannerId.equals(""))) {
                        Intent i = new Intent(ViewAllPlatterDetailDisplay.this, BannerDetailDisplay.class);
                        i.putExtra("pos", "" + ConfigMain.bannerId);
                        i.putExtra("pos_name", "" + ConfigMain.bannerTitle);
                        ViewAllPlatterDetailDisplay.this.startActivity(i);
                    }
                }else{
                    Utility.showMessage(ViewAllPlatterDetailDisplay.this,false,"Please check internet.");
                }


            }
        });



        // type picks the pager adapter in onPostExecute, platter_id goes with every request, and
        // pos_name becomes the toolbar title and part of the story database key.
        type=getIntent().getStringExtra("type");
        platter_id = getIntent().getStringExtra("platter_id");
        myposName = getIntent().getStringExtra("pos_name");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(myposName);

        toolbar.setTitleTextColor(Color.parseColor("#000000"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow closes this screen rather than opening a parent activity.
                finish();
            }
        });



        title_textviewDate=findViewById(R.id.title_textviewDate);
        viewPager=findViewById(R.id.viewpagerViewAll);
        imgPrevious=findViewById(R.id.imgPrevious);
        imgNext=findViewById(R.id.imgNext);
        mShare=findViewById(R.id.share);


        // The controller must exist before the first task finishes, because onPostExecute writes
        // every story through it.
        ConfigMain.dbController=new EditPaltterDB(this);


        // mArrKey is static and outlives this activity, so it is emptied before page 1 is
        // requested; otherwise items from an earlier screen would stay at the front of the pager.
        mArrKey.clear();
        new AsyncViewAllData(current_page).execute();


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The title line shows the selected item's title after a leading space.
                title_textviewDate.setText(" "+mArrKey.get(position).getTitle());

                current_pagePOS=position;


                // Reached the last loaded item: load the next page if there is one
                if (position>=total_page-1)
                {
                    // total_page counts loaded items, not server pages, while current_page is the
                    // next API page number, starting at 1. With 10 items loaded, selecting
                    // position 9 moves current_page from 1 to 2 and fetches page 2 only if
                    // max_pages is at least 2. The number advances on each such selection even
                    // when nothing is fetched; a page that fails to load moves it back.
                    current_page=current_page+1;

                    if(max_pages>=current_page) {
                        new AsyncViewAllData(current_page).execute();
                    }
                }

                // Previous shows from the second item onward, and next hides on the last loaded
                // item; with 10 items loaded, position 9 hides next until a new page raises
                // total_page and the user moves again.
                if (current_pagePOS>0)
                    imgPrevious.setVisibility(View.VISIBLE);
                else
                    imgPrevious.setVisibility(View.GONE);

                if (current_pagePOS>=total_page-1)
                    imgNext.setVisibility(View.GONE);
                else
                    imgNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem fires onPageSelected, which updates current_pagePOS and both
                // arrows, so this handler only has to move the pager.
                if (current_pagePOS>0)
                {
                    imgPrevious.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(current_pagePOS-1);
                }else {
                    imgPrevious.setVisibility(View.GONE);
                }
            }
        });

        // Hidden at the start because the pager opens on the first item.
        imgPrevious.setVisibility(View.GONE);

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last loaded item the click only hides the arrow; otherwise the pager
                // moves one item forward, and onPageSelected may then request the next page.
                if (current_pagePOS>=total_page-1) {
                    imgNext.setVisibility(View.GONE);
                }else {
                    imgNext.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(current_pagePOS + 1);
                }
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Shares the share_url of the selected item as plain text; if nothing is
                    // loaded, get throws and the catch makes the click do nothing.
                    String sUrl = "" + mArrKey.get(current_pagePOS).getShare_url();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "" + sUrl);
                    startActivity(Intent.createChooser(intent, "Share with"));
                } catch (Exception e) {
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Finishes directly, the same as the toolbar arrow.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("currentColor", currentColor);
    }


    /**
     * Opens MyWebViewDisplay for one story, passing its URL and title in a bundle under the keys
     * URL and TITLE.
     */
    public void getShowDataFromPager(String storyTitle, String storyUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", storyUrl);
        bundle.putString("TITLE", storyTitle);
        Intent i = new Intent(this, MyWebViewDisplay.class);
        i.putExtras(bundle);
        startActivity(i);
    }


    /**
     * Pager adapter used when type is not "category"; it has one page per entry in mArrKey and
     * takes each page title from that entry.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public CharSequence getPageTitle(int position) {

            return mArrKey.get(position).getTitle();
        }
        @Override
        public int getCount() {
            return mArrKey.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Only the index is passed; the item's data is whatever mArrKey holds at that
            // position.
            return ViewAllFragment.newInstance(position);
        }
    }


    /**
     * Same as MyPagerAdapter, but used when type is "category" and builds MenuDetailFragment
     * pages.
     */
    public class MyPagerCategoryAdapter extends FragmentPagerAdapter {

        public MyPagerCategoryAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mArrKey.get(position).getTitle();
        }
        @Override
        public int getCount() {
            return mArrKey.size();
        }
        @Override
        public Fragment getItem(int position) {
            return MenuDetailFragment.newInstance(position);
        }
    }







    /**
     * Fetches one API page in the background, then on the main thread merges it into mArrKey and
     * the database and rebinds the pager.
     */
    public class AsyncViewAllData extends AsyncTask<Void, Void, String> {


        CustomProgressDialog dialog;
        /**
         * Shadows the activity's current_page: it holds the page this task requests, which
         * onPostExecute uses to roll the activity's counter back after a failure.
         */
        Integer current_page;

        public AsyncViewAllData(Integer current_page) {
            this.current_page=current_page;
                // The dialog appears as soon as the task is constructed, before execute; it cannot
                // be cancelled and is dismissed at the end of onPostExecute.
                dialog = new CustomProgressDialog(ViewAllPlatterDetailDisplay.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCancelable(false);
                dialog.show();

        }


        /**
         * Any exception during the request yields null, which onPostExecute treats as a failed page.
         */
        protected String doInBackground(Void... params) {
            String result=null;
            try {
                callViewAllPlatterApi loadData = new callViewAllPlatterApi();
                // The page number is sent as a string, together with the platter id.
                result = loadData.viewAllPlatter(platter_id,String.valueOf(current_page));
            }
            catch (Exception e) {

            }
            return result;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Stays false unless the pager is rebound, and that decides whether the page counter
            // is rolled back.
            boolean loaded = false;

            if (result != null)
            {
                try {

                    JSONObject jResult = new JSONObject(result);

                    // Any status other than "ok" (case ignored) leaves mArrKey and the counts
                    // unchanged, and the page is asked for again.
                    if (jResult.getString("status").equalsIgnoreCase(("ok"))) {


                        // max_pages arrives as a string and is parsed; a non-numeric value throws,
                        // and the page counts as failed.
                        max_pages=Integer.parseInt(jResult.getString("max_pages"));

                        JSONArray jArrayPlatters =new JSONArray(jResult.getString("platter"));

                        // total_page accumulates across pages; two pages of 10 and 7 items give
                        // 17.
                        per_page=jArrayPlatters .length();
                        total_page=total_page+per_page;

                        for (int i = 0; i < jArrayPlatters.length(); i++)
                        {
                            JSONObject jObjViewPlatter = jArrayPlatters.getJSONObject(i);

                            // The platter title is the key that ties each stored story to this
                            // platter, alongside myposName+platter_id.
                            String key =jObjViewPlatter.getString("title");

                            // The bean is added before its stories are parsed, so a platter whose
                            // story arrays fail still appears in the pager.
                            Platters bean=new Platters();
                            bean.setTitle(key);
                            bean.setShare_url(jObjViewPlatter.getString("url"));
                            Log.w("title",""+key);
                            mArrKey.add(bean);


                            // A platter with missing or broken story arrays is skipped, not the whole page
                            try {
                            // Featured and other stories share one try, so a bad featured array
                            // also skips this platter's other stories.
                            JSONArray jArrayFeatured = new JSONArray(jObjViewPlatter.getString("featured"));

                            for (int j = 0; j < jArrayFeatured.length(); j++)
                            {

                                try {
                                    JSONObject jObjFeatured = jArrayFeatured.getJSONObject(j);

                                    String mylikeTemp = "";

                                    // A user_id of "0" stores every like as "false"; any other
                                    // user keeps the server's liked value as text.
                                    if(ConfigMain.user_id.equals("0")) {
                                        mylikeTemp = "false";
                                    }else{
                                        mylikeTemp = ""+jObjFeatured.getString("liked");
                                    }

                                    // A story is matched by screen key, story title and platter
                                    // title; a new one is inserted with the fixed value "no",
                                    // while an existing one has only its like value refreshed, so
                                    // its other stored fields keep their first values.
                                    if (!(ConfigMain.dbController.CheckIsDataAlreadyInDBorNotViewFeatured(myposName+platter_id,jObjFeatured.getString("title"),key))) {

                                        String source = "";
                                        // source is optional and stored as an empty string when
                                        // absent; title, image, url and pid are required, and a
                                        // missing one skips only this story.
                                        if(jObjFeatured.has("source")){
                                            source = jObjFeatured.getString("source");
                                        }
                                        ConfigMain.dbController.insertViewAllFeaturedStories(myposName+platter_id,
                                                                                            jObjFeatured.getString("title"),
                                                                                             jObjFeatured.getString("image"),
                                                                                             jObjFeatured.getString("url"),
                                                                                             "no",
                                                                                            source,
                                                                                             key,
                                                                                             jObjFeatured.getString("pid"),
                                                                                             mylikeTemp
                                        );
                                    }else{
                                        ConfigMain.dbController.updateViewFeaturedStoriesLike(myposName+platter_id,
                                                                                                jObjFeatured.getString("title"),
                                                                                                key,
                                                                                                mylikeTemp
                                        );

                                    }


                                } catch(Exception ex) {
                                }
                            }

                            // Other stories follow the same like, match and insert rules as
                            // featured ones, through the database methods for other stories.
                            JSONArray jArrayOther = new JSONArray(jObjViewPlatter.getString("other"));

                            for (int j = 0; j < jArrayOther.length(); j++) {

                                try {

                                    JSONObject jObjOther = jArrayOther.getJSONObject(j);

                                    String mylikeTemp="";
                                    if(ConfigMain.user_id.equals("0")) {
                                        mylikeTemp = "false";
                                    }else{
                                        mylikeTemp = ""+jObjOther.getString("liked");
                                    }


                                    if (!(ConfigMain.dbController.CheckIsDataAlreadyInDBorNotViewOther(myposName+platter_id,jObjOther.getString("title"),key))) {

                                        String source = "";
                                        if(jObjOther.has("source")){
                                            source = jObjOther.getString("source");
                                        }

                                        ConfigMain.dbController.insertViewAllOtherStories(myposName+platter_id,
                                                                                            jObjOther.getString("title"),
                                                                                            jObjOther.getString("image"),
                                                                                            jObjOther.getString("url"),
                                                                                            "no",
                                                                                            source,
                                                                                            key,
                                                                                            jObjOther.getString("pid"),
                                                                                            mylikeTemp
                                        );
                                    }else{

                                        ConfigMain.dbController.updateViewOtherStoriesLike(myposName+platter_id,
                                                jObjOther.getString("title"),
                                                key,
                                                mylikeTemp
                                        );

                                    }

                                }catch(Exception ex){
                                }
                            }
                            } catch (Exception ex) {
                            }

                        }

                            // This runs after the loop even for an empty array; if mArrKey is
                            // still empty, get throws, the page counts as failed and current_page
                            // rolls back.
                            title_textviewDate.setText(" "+mArrKey.get(current_pagePOS).getTitle());
                            // The adapter is chosen by the type extra: "category" builds
                            // MenuDetailFragment pages, and any other value builds ViewAllFragment
                            // pages.
                            if(type.equals("category"))
                            {
                                MyPagerCategoryAdapter adapter = new MyPagerCategoryAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(adapter);
                            }else{
                                MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(adapter);
                            }

                            // 4 dp converted to pixels, for example 8 px on a screen with density
                            // 2.0.
                            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                            viewPager.setPageMargin(pageMargin);
                            // A new adapter is set on every load, which sends the pager back to
                            // the first item, so the selected item is restored here.
                            viewPager.setCurrentItem(current_pagePOS);
                            loaded = true;
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A page that failed is asked for again the next time the last item is selected.
            if (!loaded) {
                // The counter goes back to one before this page; a failed page 3 sets current_page
                // to 2, so the next step raises it to 3 again.
                ViewAllPlatterDetailDisplay.this.current_page = current_page - 1;
                // Only a missing response shows a message; a bad status or a parse error fails
                // silently.
                if (result == null) {
                    Utility.showMessage(ViewAllPlatterDetailDisplay.this, false, "Please check internet");
                }
            }
            // Reached on every path, so the dialog shown by the constructor is always dismissed.
            dialog.dismiss();

        }
    }






}
