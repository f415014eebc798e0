/*
 * Shows one tab of the home screen: the platter at `position` in MainActivityMain.mArrPlatters,
 * with its featured stories in a swipeable pager and its other stories as list rows, both read
 * from the local database. onCreate sets up the database controller and image loaders, and
 * onCreateView fills the two story lists, adds an optional "view all" footer and picks the list
 * adapter from what was found. The pager adapter and both list adapters read the shared story
 * lists at bind and click time. Taps mark a story read and open it in a web view, and like taps
 * write the new like state to the database and start a network call. A horizontal drag on the
 * pager turns pull-to-refresh off until the pager is idle, and pull-to-refresh asks the activity
 * to reload.
 */
package tellatix.plater.edit.editpaltter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.bean.Platters;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the tab index and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";
    public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
    /**
     * Index into MainActivityMain.mArrPlatters; every database query and footer value for this tab
     * is keyed by the title found at this index.
     */
    private int position = 0;
    ListView oneListVew;
    CustomAdapter customAdapter = null;
    /**
     * Featured stories of this platter, shared by the pager adapter and the click handlers, which
     * clear and refill it from the database after a story is opened.
     */
    ArrayList<Platters> mArrPlattersfFeatured = new ArrayList<Platters>();
    /**
     * Other stories of this platter; AdapterCategory shows one row per entry, so this list's size
     * decides the row count.
     */
    ArrayList<Platters> mArrPlattersfOther = new ArrayList<Platters>();
    ViewPager viewPager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set only when other stories exist; AdapterFeatured below is set only when just featured
     * stories exist.
     */
    AdapterCategory adapterCategory=null;
    AdapterFeatured AdapterFeatured=null;
    ImageLoader imageLoader;
    ImageLoader imageLoaderOther;
    /**
     * Both option sets cache in memory and on disc and reset the view before loading; they differ
     * only in the placeholder drawable used for empty or failed URIs.
     */
    DisplayImageOptions options,optionsOhter;
    SharedPreferences settings;
    SharedPreferences.Editor editor;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them; the tab
     * index travels in the arguments instead.
     */
    public HomeFragment() {

    }

    /**
     * Puts the index in the arguments bundle so it survives recreation, e.g. newInstance(2) makes
     * a fragment that shows MainActivityMain.mArrPlatters.get(2).
     */
    public static HomeFragment newInstance(int position) {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so building it any
        // other way fails here.
        this.position = getArguments().getInt(ARG_POSITION);
        // Replaces the static controller that every adapter and click handler in this class uses,
        // so each tab's onCreate leaves a fresh database controller in ConfigMain.
        ConfigMain.dbController = new EditPaltterDB(getActivity());

        // ImageLoader.getInstance() returns the library's single shared loader, so imageLoader and
        // imageLoaderOther refer to the same object; only the option sets differ.
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.featured_holder) // resource or drawable
                .showImageOnFail(R.drawable.featured_holder) // resource or drawable
                .build();

        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        imageLoaderOther = ImageLoader.getInstance();
        optionsOhter = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.other_holder) // resource or drawable
                .showImageOnFail(R.drawable.other_holder) // resource or drawable
                .build();

        imageLoaderOther.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Opens the private preferences file named by PREFS_NAME and keeps an editor for it.
        settings = getActivity().getSharedPreferences(PREFS_NAME,getActivity().MODE_PRIVATE);
        editor = settings.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.one_fragment, null);
        oneListVew = v.findViewById(R.id.list_view_one);
        mSwipeRefreshLayout=v.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh spinner cycles through these three colours while refreshing.
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.parseColor("#F58D17"), Color.parseColor("#4f9ca8"));
        mSwipeRefreshLayout.setRefreshing(false);
        LinearLayout datanotavailable = v.findViewById(R.id.datanoavailable);

            // The fragment instance and its lists can outlive its view, so both lists are emptied
            // before every reload from the database.
            mArrPlattersfFeatured.clear();
            mArrPlattersfOther.clear();
            // Any failure here, such as an index past the end of mArrPlatters, is swallowed and
            // leaves the list empty, which later leads to the no-data layout.
            try {
                // Single quotes are stripped from the title before each database call in this
                // class, so the same key is used for reads and updates.
                mArrPlattersfFeatured.addAll(ConfigMain.dbController.getAllFeaturedStories(MainActivityMain.mArrPlatters.get(position).getTitle().replaceAll("'", "")));
            } catch (Exception e) {
            }

            try {
                mArrPlattersfOther.clear();
                mArrPlattersfOther.addAll(ConfigMain.dbController.getAllOtherStories(MainActivityMain.mArrPlatters.get(position).getTitle().replaceAll("'", "")));

            } catch (Exception e) {
            }
            try {
                // The footer is added only when the platter's view_all value is "true", compared
                // ignoring case.
                if (MainActivityMain.mArrPlatters.get(position).getView_all().equalsIgnoreCase("true")) {
                    View footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.one_fragment_footer, null, false);
                    // The footer is added before setAdapter runs below; older platform versions of
                    // ListView accept footers only before an adapter is set.
                    oneListVew.addFooterView(footerView);
                    TextView txtViewAllPlatter = footerView.findViewById(R.id.txtViewAllPlatter);
                    ImageView imgPlatterShare = footerView.findViewById(R.id.imgPlatterShare);
                    txtViewAllPlatter.setText(MainActivityMain.mArrPlatters.get(position).getViewall_text());
                    // Color.parseColor throws on a malformed or null colour string; the catch then
                    // uses the same orange as the refresh spinner.
                    try {
                    txtViewAllPlatter.setBackgroundColor(Color.parseColor(MainActivityMain.mArrPlatters.get(position).getTab_color()));
                    } catch (Exception e) {
                        txtViewAllPlatter.setBackgroundColor(0xFFF58D17);
                    }

                    imgPlatterShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Concatenating with "" turns the share URL into a String; it is
                                // sent as plain text through the system chooser.
                                String sUrl = "" + MainActivityMain.mArrPlatters.get(position).getShare_url();
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, "" + sUrl);
                                startActivity(Intent.createChooser(intent, "Share with"));

                            } catch (Exception e) {
                            }
                        }
                    });

                    txtViewAllPlatter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All extras are passed as Strings, including the tab index; type is
                            // fixed to "platter".
                            Intent i = new Intent(getActivity(), ViewAllPlatterDetailDisplay.class);
                            i.putExtra("pos", "" + position);
                            i.putExtra("platter_id", "" + MainActivityMain.mArrPlatters.get(position).getPlatter_id());
                            i.putExtra("pos_name", "" + MainActivityMain.mArrPlatters.get(position).getTitle());
                            i.putExtra("type", "platter");
                            startActivity(i);

                        }
                    });
                }
            } catch (Exception e) {
            }
        // Adapter choice: any other stories give AdapterCategory (its first row also carries the
        // featured pager), only featured stories give the one-row AdapterFeatured, and neither
        // shows the no-data layout. E.g. 0 other and 4 featured gives AdapterFeatured with a
        // 4-page pager.
        try {
            if (mArrPlattersfOther.size() > 0) {
                datanotavailable.setVisibility(View.GONE);
                oneListVew.setVisibility(View.VISIBLE);
                adapterCategory = new AdapterCategory(getActivity());
                oneListVew.setAdapter(adapterCategory);

            } else if (mArrPlattersfFeatured.size() > 0) {
                datanotavailable.setVisibility(View.GONE);
                oneListVew.setVisibility(View.VISIBLE);
                AdapterFeatured = new AdapterFeatured(getActivity());
                oneListVew.setAdapter(AdapterFeatured);
            } else {
                datanotavailable.setVisibility(View.VISIBLE);
                oneListVew.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is delegated to the activity only when a connection is available;
                // otherwise the spinner is stopped at once and a message is shown.
                if(Utility.isInternetAvailable(getActivity()))
                {
                    ((MainActivityMain) getActivity()).refreshData(false);
                }else
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utility.showMessage(getActivity(),false,"Please check internet");
                }
            }
        });
        return v;
    }

    /**
     * Called by the pager's scroll-state listeners so a sideways drag on the pager is not taken as
     * a pull-to-refresh gesture.
     */
    public void enableDisableSwipeRefresh(boolean state) {
        if(state) {
            mSwipeRefreshLayout.setEnabled(true);
        }else{
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Opens the web view for the clicked story.
     */
    public void getShowDataFromPager(String storyTitle, String storyUrl) {
        // The story is handed to MyWebViewDisplay as the "URL" and "TITLE" extras; both the pager
        // pages and the other-story rows open stories through this method.
        Bundle bundle = new Bundle();
         bundle.putString("URL", storyUrl);
        bundle.putString("TITLE", storyTitle);
        Intent i = new Intent(getActivity(), MyWebViewDisplay.class);
        i.putExtras(bundle);
        getActivity().startActivity(i);
    }

    /**
     * Pages over mArrPlattersfFeatured, one page per featured story; each page shows image,
     * source, title and like icon and handles open and like taps.
     */
    private class CustomAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        boolean isStory=false;

        public CustomAdapter(Context mContext,boolean isStory) {
            this.mContext = mContext;
            this.isStory=isStory;
            inflater = LayoutInflater.from(this.mContext);

        }

        @Override
        public int getCount() {
            // Reads the live list size, so the page count follows whatever the shared list holds
            // at the time the pager asks.
            return mArrPlattersfFeatured.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page root inflated from view_pager_item must be a RelativeLayout, because
            // destroyItem casts to it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false because the page is added to the container
            // explicitly at the end of this method.
            View itemView = inflater.inflate(R.layout.view_pager_item, container,
                    false);

            final ImageView imgFeaturedLike=itemView.findViewById(R.id.imgFeaturedLike);
            ImageView pagerImageView = itemView.findViewById(R.id.pager_image_view);
            final TextView pagerTextView = itemView.findViewById(R.id.pager_text_view);
            TextView txtFeaturedScourceName = itemView.findViewById(R.id.txtFeaturedScourceName);
            LinearLayout layout=itemView.findViewById(R.id.llpagerline);
            // The story is looked up by page index; the click handlers look it up again through
            // the view tag, so they act on the list entry present at tap time.
            Platters data = mArrPlattersfFeatured.get(position);

            try {
                imageLoader.displayImage(data.getFeatured_image(), pagerImageView, options);
            }catch (Exception e) {
            }
            // An empty source string hides the source label; otherwise it is shown with the source
            // text.
            if(data.getFeatured_source().equals(""))
            {
                txtFeaturedScourceName.setVisibility(View.GONE);
            }else
            {
                txtFeaturedScourceName.setVisibility(View.VISIBLE);
            }

            txtFeaturedScourceName.setText(data.getFeatured_source());
            // Read stories ("yes", ignoring case) get a dark gray title, unread ones white.
            if (data.getRead().equalsIgnoreCase("yes")) {
                pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));
            } else {
                pagerTextView.setTextColor(getResources().getColor(R.color.white));
            }

            pagerTextView.setText(Html.fromHtml(data.getFeatured_title()));
            // Only the exact string "false" shows the dislike icon; any other value shows the like
            // icon.
            if(data.getIsLike().equals("false"))
            {
                imgFeaturedLike.setImageResource(R.drawable.dislike);
            }else
            {
                imgFeaturedLike.setImageResource(R.drawable.like);
            }


            itemView.setTag(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a story needs a connection; offline the tap only shows a message.
                    if(Utility.isInternetAvailable(getActivity())) {
                        int pp = (Integer) v.getTag();
                        Platters data = mArrPlattersfFeatured.get(pp);

                        // Marks the story read in the database while keeping its current like
                        // value.
                        ConfigMain.dbController.updateFeaturedStories(data.getTitle().replaceAll("'", ""), data.getFeatured_title(), "yes", data.getIsLike());
                        getShowDataFromPager(data.getFeatured_title(), data.getFeatured_url());
                        mArrPlattersfFeatured.clear();
                        // The adapter's position parameter shadows the fragment field, so the
                        // outer index is named explicitly to reload the same platter's featured
                        // stories.
                        mArrPlattersfFeatured.addAll(ConfigMain.dbController.getAllFeaturedStories(MainActivityMain.mArrPlatters.get(HomeFragment.this.position).getTitle().replaceAll("'", "")));

                        // The page view is not rebound after the reload, so the read colour is
                        // applied directly.
                        pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));
                    }else
                    {
                        Utility.showMessage(getActivity(),false,"Please check internet");
                    }
                }
            });

            imgFeaturedLike.setTag(position);
            imgFeaturedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(Utility.isInternetAvailable(getActivity())) {
                        // A user id of "0" sends the tap to the Login screen with isMenu "true"
                        // instead of changing the like.
                        if (!ConfigMain.user_id.equals("0")) {

                            int pp = (Integer) v.getTag();
                            Platters data = mArrPlattersfFeatured.get(pp);
                            // A new Platters is filled with the fields copied below plus the
                            // flipped like flag, and replaces the list entry; fields not copied
                            // keep whatever a new Platters starts with.
                            Platters bean = new Platters();
                            bean.setP_id(data.getP_id());
                            bean.setTitle(data.getTitle());
                            bean.setFeatured_title(data.getFeatured_title());
                            bean.setFeatured_image(data.getFeatured_image());
                            bean.setFeatured_url(data.getFeatured_url());
                            bean.setRead(data.getRead());
                            bean.setFeatured_source(data.getFeatured_source());
                            bean.setStorie_id(data.getStorie_id());
                            // Toggle order: the database row is updated with the read flag kept,
                            // the icon is switched, then AsyncLike or AsyncDisLike is started for
                            // the story id.
                            if (data.getIsLike().equals("false")) {
                                ConfigMain.dbController.updateFeaturedStories(data.getTitle().replaceAll("'", ""), data.getFeatured_title(), data.getRead(), "true");
                                imgFeaturedLike.setImageResource(R.drawable.like);
                                bean.setIsLike("true");
                                new AsyncLike(getActivity(), data.getStorie_id()
                                ).execute();

                            } else {
                                ConfigMain.dbController.updateFeaturedStories(data.getTitle().replaceAll("'", ""), data.getFeatured_title(), data.getRead(), "false");
                                imgFeaturedLike.setImageResource(R.drawable.dislike);
                                bean.setIsLike("false");
                                new AsyncDisLike(getActivity(), data.getStorie_id()
                                ).execute();

                            }
                            // Replacing the entry means the next tap on this page reads the new
                            // like state and toggles back.
                            mArrPlattersfFeatured.set(pp,bean);
                        } else {
                            Intent i = new Intent(getActivity(), Login.class);
                            i.putExtra("isMenu", "true");
                            startActivity(i);

                        }
                    }else
                    {
                        Utility.showMessage(getActivity(),false,"Please check internet");
                    }
                }
            });
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

    }

    /**
     * One list row per other story; the first row also hosts the featured pager when featured
     * stories exist.
     */
    public class AdapterCategory extends BaseAdapter {
        private LayoutInflater mInflater;


        public AdapterCategory(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return mArrPlattersfOther.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index rather than the story; callers get the story from
            // mArrPlattersfOther.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View vi, ViewGroup parent) {
            // A recycled row view is reused, so every part is hidden below before this row's state
            // is applied.
            if (vi == null)
                vi = mInflater.inflate(R.layout.one_list_item, null);

            final ImageView imgFeaturedLike=vi.findViewById(R.id.imgFeaturedLike);
            final TextView otherText = vi.findViewById(R.id.other_story_text_View);
            final TextView scourceText = vi.findViewById(R.id.other_story_textscource_View);

            ImageView other_story_img_View = vi.findViewById(R.id.other_story_img_View);
            RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
            LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);
            // The fragment's viewPager field is reassigned on every bind and ends up pointing at
            // the last bound row's pager view.
            viewPager = vi.findViewById(R.id.pager);
            layoutSecondItem.setVisibility(View.GONE);
            layoutFirstItem.setVisibility(View.GONE);
            otherText.setVisibility(View.GONE);
            other_story_img_View.setVisibility(View.GONE);
            vi.setTag(pos);



            // The tag was just set to pos, so this tests whether this is the first row.
            if(((Integer) vi.getTag())==0) {
                if (mArrPlattersfFeatured.size() > 0) {

                    layoutFirstItem.setVisibility(View.VISIBLE);
                    layoutSecondItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                    other_story_img_View.setVisibility(View.GONE);

                    // Each bind of the first row builds a new pager adapter over the shared
                    // featured list and replaces the customAdapter field.
                    customAdapter = new CustomAdapter(getActivity(),true);
                    viewPager.setAdapter(customAdapter);
                    CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
                    view_pager_indicator.setViewPager(viewPager);
                    // Black marks the current page dot and gray the others.
                    view_pager_indicator.setFillColor(Color.parseColor("#000000"));
                    view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));

                    // A rebound row keeps its pager, so the listener of the last bind is dropped first.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // Dragging and settling disable pull-to-refresh; reaching idle enables
                            // it again.
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                enableDisableSwipeRefresh(true);
                            } else {
                                enableDisableSwipeRefresh(false);
                            }
                        }
                    });

                } else {
                    layoutSecondItem.setVisibility(View.GONE);
                    layoutFirstItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                }
            }
            // These run for every row, including the first, so with 3 other and 2 featured stories
            // the list has 3 rows and row 0 shows the 2-page pager above other story 0.
            other_story_img_View.setVisibility(View.VISIBLE);
            layoutSecondItem.setVisibility(View.VISIBLE);
            otherText.setVisibility(View.VISIBLE);

            Platters object = mArrPlattersfOther.get(pos);
            if(object.getOther_source().equals(""))
            {
                scourceText.setVisibility(View.GONE);
            }else
            {
                scourceText.setVisibility(View.VISIBLE);
            }

            if(object.getIsLike().equals("false"))
            {
                imgFeaturedLike.setImageResource(R.drawable.dislike);
            }else
            {
                imgFeaturedLike.setImageResource(R.drawable.like);
            }
            // Source and title HTML are reduced to plain text with toString, which drops any
            // markup styling.
            scourceText.setText(Html.fromHtml(object.getOther_source()).toString());
            otherText.setText(Html.fromHtml(object.getOther_title()).toString());

            // Read stories get a gray title, unread ones black.
            if (object.getRead().equalsIgnoreCase("yes")) {
                otherText.setTextColor(getResources().getColor(R.color.gray));
            } else {
                otherText.setTextColor(getResources().getColor(R.color.black));
            }

            // The image field is compared with the text "null"; that value hides the image view,
            // any other value is loaded with the other-story placeholder.
            if (!object.getOther_image().equals("null")) {
                try {
                    imageLoaderOther.displayImage(object.getOther_image(), other_story_img_View, optionsOhter);
                }catch (Exception e) {
                }
            }else
            {
                other_story_img_View.setVisibility(View.GONE);
            }


            // The row index is stored on the tapped layout so the handler reads the current list
            // entry at tap time.
            layoutSecondItem.setTag(pos);

            layoutSecondItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(Utility.isInternetAvailable(getActivity())) {
                        int pp = (Integer) v.getTag();

                        Platters data = mArrPlattersfOther.get(pp);

                        // Marks the story read in the database with its like value unchanged
                        // before opening it.
                        ConfigMain.dbController.updateOtherStories(data.getTitle().replaceAll("'", ""), data.getOther_title(), "yes", data.getIsLike());

                        getShowDataFromPager(data.getOther_title(), data.getOther_url());
                        mArrPlattersfOther.clear();
                        // This adapter has no position field and the parameter is named pos, so
                        // position here is the fragment's tab index.
                        mArrPlattersfOther.addAll(ConfigMain.dbController.getAllOtherStories(MainActivityMain.mArrPlatters.get(position).getTitle().replaceAll("'", "")));
                        // The row is not rebound after the reload, so the read colour is set
                        // directly.
                        otherText.setTextColor(getResources().getColor(R.color.gray));
                    }else
                    {
                        Utility.showMessage(getActivity(),false,"Please check internet");
                    }
                }
            });

            imgFeaturedLike.setTag(pos);
            imgFeaturedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(Utility.isInternetAvailable(getActivity())) {
                        // Same login gate as the pager: a user id of "0" opens Login instead of
                        // toggling.
                        if (!ConfigMain.user_id.equals("0")) {
                            int pp = (Integer) v.getTag();

                            Platters data = mArrPlattersfOther.get(pp);
                            // Copies the other-story fields into a new Platters that replaces the
                            // entry with the flipped like flag.
                            Platters bean = new Platters();
                            bean.setP_id(data.getP_id());
                            bean.setTitle(data.getTitle());
                            bean.setOther_title(data.getOther_title());
                            bean.setOther_image(data.getOther_image());
                            bean.setOther_url(data.getOther_url());
                            bean.setRead(data.getRead());
                            bean.setOther_source(data.getOther_source());
                            bean.setStorie_id(data.getStorie_id());
                            // Database update with the read flag kept, then icon switch, then the
                            // like or dislike call for the story id.
                            if (data.getIsLike().equals("false")) {
                                ConfigMain.dbController.updateOtherStories(data.getTitle().replaceAll("'", ""), data.getOther_title(), data.getRead(), "true");
                                imgFeaturedLike.setImageResource(R.drawable.like);
                                bean.setIsLike("true");
                                new AsyncLike(getActivity(), data.getStorie_id()
                                ).execute();

                            } else {
                                ConfigMain.dbController.updateOtherStories(data.getTitle().replaceAll("'", ""), data.getOther_title(), data.getRead(), "false");
                                imgFeaturedLike.setImageResource(R.drawable.dislike);
                                bean.setIsLike("false");
                                new AsyncDisLike(getActivity(), data.getStorie_id()
                                ).execute();

                            }
                            // Replacing the entry lets the next tap on this row see the new like
                            // state.
                            mArrPlattersfOther.set(pp, bean);
                        } else {
                            Intent i = new Intent(getActivity(), Login.class);
                            i.putExtra("isMenu", "true");
                            startActivity(i);

                        }
                    }else
                    {
                        Utility.showMessage(getActivity(),false,"Please check internet");
                    }
                }
            });
            return vi;
        }

    }
    /**
     * Used when a platter has featured stories but no other stories: a single row that holds only
     * the featured pager.
     */
    public class AdapterFeatured extends BaseAdapter {
        private LayoutInflater mInflater;


        public AdapterFeatured(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            // Always one row, so getView is only asked for position 0.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View vi, ViewGroup parent) {
            if (vi == null)
                vi = mInflater.inflate(R.layout.one_list_item, null);
            TextView  otherText = vi.findViewById(R.id.other_story_text_View);
            RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
            LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);
            // All parts are hidden first; only the pager part is shown below, and the other-story
            // part stays hidden.
            layoutSecondItem.setVisibility(View.GONE);
            layoutFirstItem.setVisibility(View.GONE);
            otherText.setVisibility(View.GONE);
            vi.setTag(pos);

            // With one row, pos and so the tag are 0, and this branch always runs.
            if(((Integer) vi.getTag())==0) {
                if (mArrPlattersfFeatured.size() > 0) {

                    layoutFirstItem.setVisibility(View.VISIBLE);
                    layoutSecondItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);

                    viewPager = vi.findViewById(R.id.pager);
                    // Same pager setup as AdapterCategory's first row, with isStory set to false.
                    customAdapter = new CustomAdapter(getActivity(),false);
                    viewPager.setAdapter(customAdapter);
                    CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
                    view_pager_indicator.setViewPager(viewPager);
                    view_pager_indicator.setFillColor(Color.parseColor("#000000"));
                    view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));

                    // A rebound row keeps its pager, so the listener of the last bind is dropped first.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            if (state == ViewPager.SCROLL_STATE_IDLE) {
                                enableDisableSwipeRefresh(true);
                            } else {
                                enableDisableSwipeRefresh(false);
                            }
                        }
                    });

                } else {
                    // The list only gets this adapter when featured stories exist, so this branch
                    // runs only if the list is emptied before the row is bound.
                    layoutSecondItem.setVisibility(View.GONE);
                    layoutFirstItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                }
            }
            return vi;
        }

    }
}
