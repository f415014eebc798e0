/*
 * Shows, for one tab, the stories stored locally for the current platter and one key. onCreateView
 * loads featured and other stories from the database into two lists and picks one list adapter.
 * AdapterCategory gives one row per other story, and row 0 also hosts a ViewPager of featured
 * stories. AdapterFeatured gives a single row holding only that pager. CustomAdapter supplies the
 * pager pages. All three adapters read and replace entries in the fragment's two lists, and taps
 * mark a story read or toggle its like, both in the database and in the list.
 */
package tellatix.plater.edit.editpaltter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.viewpagerindicator.CirclePageIndicator;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.bean.Platters;

import java.util.ArrayList;

/**
 * A fragment for one tab position; build it through newInstance so onCreate finds its arguments.
 */
public class ViewAllFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the tab position that onCreate reads back.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Only one of the two adapters is created in each onCreateView call, chosen by which list has
     * data.
     */
    AdapterFeatured AdapterFeatured;
    AdapterCategory adapterCategory;
    ListView oneListVew;

    /**
     * getArguments() returns null for an instance built directly, so onCreate would throw without
     * this setup.
     */
    public static ViewAllFragment newInstance(int position) {
        ViewAllFragment f = new ViewAllFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    /**
     * Index into ViewAllPlatterDetailDisplay.mArrKey; the key title at this index selects which
     * stories the database queries return.
     */
    private int position=0;
    /**
     * Reassigned by the adapters each time a row is drawn, so it points at the pager of the row
     * drawn last.
     */
    ViewPager viewPager;
    /**
     * Replaced with a new CustomAdapter each time row 0 is drawn.
     */
    CustomAdapter customAdapter=null;
    /**
     * Both lists are created once, then cleared and refilled on each onCreateView; adapters read
     * them directly, so changes are made in place with set rather than by swapping in new lists.
     */
    ArrayList<Platters> mArrPlattersfFeatured;
    ArrayList<Platters> mArrPlattersfOther;
    public ViewAllFragment() {

        mArrPlattersfFeatured=new ArrayList<>();
        mArrPlattersfOther=new ArrayList<>();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which uses position and the database controller set here.
        position = getArguments().getInt(ARG_POSITION);
        // A new EditPaltterDB is put into the shared static field on each onCreate, and every
        // later database call in this fragment goes through whatever that field holds.
        ConfigMain.dbController = new EditPaltterDB(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        View v = inflater.inflate(R.layout.viewallone_fragment, null);
        this.oneListVew = v.findViewById(R.id.list_view_one);
        LinearLayout datanotavailable= v.findViewById(R.id.datanoavailable);


        // Clearing first keeps a repeated onCreateView, such as one on returning to this fragment,
        // from appending duplicate stories.
        mArrPlattersfFeatured.clear();
        mArrPlattersfOther.clear();
        try {
            // The first query argument joins the current platter's title with platter_id, so title
            // "News" and id "7" give "News7"; the second is this tab's key title. Any exception,
            // such as an index out of range, is swallowed and leaves the list empty.
            mArrPlattersfFeatured.addAll(ConfigMain.dbController.getViewAllFeaturedStories(MainActivityMain.mArrPlatters.get(MainActivityMain.posPlatterCurrent).getTitle() + ViewAllPlatterDetailDisplay.platter_id, ViewAllPlatterDetailDisplay.mArrKey.get(position).getTitle()));
        } catch (Exception e) {
        }

        try {
            mArrPlattersfOther.clear();
            // Same arguments as the featured query, reading the other-stories set instead.
            mArrPlattersfOther.addAll(ConfigMain.dbController.getViewAllOtherStories(MainActivityMain.mArrPlatters.get(MainActivityMain.posPlatterCurrent).getTitle()+ViewAllPlatterDetailDisplay.platter_id,ViewAllPlatterDetailDisplay.mArrKey.get(position).getTitle()));
        } catch (Exception e) {
        }


        try {

            // Other stories take precedence: with 3 other and 2 featured, AdapterCategory shows 3
            // rows and row 0 carries a 2-page pager; with 0 other and 2 featured, AdapterFeatured
            // shows one pager row; with both empty, only the placeholder is visible.
            if(mArrPlattersfOther.size() > 0)
            {
                datanotavailable.setVisibility(View.GONE);
                oneListVew.setVisibility(View.VISIBLE);

                adapterCategory = new AdapterCategory(getActivity());
                oneListVew.setAdapter(adapterCategory);

            }
            else if(mArrPlattersfFeatured.size() > 0)
            {
                datanotavailable.setVisibility(View.GONE);
                oneListVew.setVisibility(View.VISIBLE);

                AdapterFeatured = new AdapterFeatured(getActivity());
                oneListVew.setAdapter(AdapterFeatured);
            }
            else
            {
                datanotavailable.setVisibility(View.VISIBLE);
                oneListVew.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Opens MyWebViewDisplay with the story's URL and title under the keys "URL" and "TITLE"; it
     * calls getActivity(), so the fragment must be attached.
     */
    public void getShowDataFromPager( String storyTitle, String storyUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putString("URL", storyUrl);
        bundle.putString("TITLE", storyTitle);

        Intent i=new Intent(getActivity(),MyWebViewDisplay.class);
        i.putExtras(bundle);
        getActivity().startActivity(i);
    }

    /**
     * Adapter class
     */
    private class CustomAdapter extends PagerAdapter
    {
        private Context mContext;
        boolean isStory;
        /**
         * Layout Inflater
         */
        private LayoutInflater inflater;
        /**
         * The context is kept for the system inflater that instantiateItem fetches on each page.
         */
        public CustomAdapter(Context context,boolean isStory) {
            mContext = context;
            this.isStory=isStory;
            inflater =  LayoutInflater.from(mContext);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        @Override
        public int getCount() {
            // One page per featured story, read from the live list at the moment the pager asks.
            return mArrPlattersfFeatured.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the inflated view itself, as returned from
            // instantiateItem.
            return view == object;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater is fetched again for every page, overwriting the one set in the
            // constructor.
            inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final   View itemView = inflater.inflate(R.layout.view_pager_item, container,false);

            final ImageView imgFeaturedLike = itemView.findViewById(R.id.imgFeaturedLike);

            ImageView pagerImageView = itemView.findViewById(R.id.pager_image_view);
            final TextView pagerTextView = itemView.findViewById(R.id.pager_text_view);
            // position runs from 0 to getCount() minus one, so it always indexes an existing
            // featured story.
            final Platters data = mArrPlattersfFeatured.get(position);


            try {
                ViewAllPlatterDetailDisplay.imageLoaderF.displayImage(data.getFeatured_image(), pagerImageView, ViewAllPlatterDetailDisplay.optionsF);
            } catch (Exception e) {

            }
            // Compared without case, so "yes" and "YES" both give dark gray; any other value gives
            // white.
            if (data.getRead().equalsIgnoreCase("yes")) {
                pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));
            } else {
                pagerTextView.setTextColor(getResources().getColor(R.color.white));
            }
            pagerTextView.setText(Html.fromHtml(data.getFeatured_title()));
            // Exact match only: "false" shows the dislike icon, while any other string, including
            // "False", shows the like icon.
            if (data.getIsLike().equals("false")) {
                imgFeaturedLike.setImageResource(R.drawable.dislike);
            } else {
                imgFeaturedLike.setImageResource(R.drawable.like);
            }

            TextView txtFeaturedScourceName = itemView.findViewById(R.id.txtFeaturedScourceName);
            // An empty source hides the source label, so no blank line is left under the title.
            if(data.getFeatured_source().equals("")){txtFeaturedScourceName.setVisibility(View.GONE);}else{txtFeaturedScourceName.setVisibility(View.VISIBLE);}
            txtFeaturedScourceName.setText(data.getFeatured_source());

            // The page index is stored on the view, and the listener reads it back as pp to pick
            // the story.
            itemView.setTag(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.isInternetAvailable(getActivity())) {

                        // A copy of the story with read set to "yes" replaces the list entry, so a
                        // page drawn again later shows the read color.
                        int pp = (int) v.getTag();
                        Platters data = mArrPlattersfFeatured.get(pp);

                        Platters bean = new Platters();
                        bean.setP_id(data.getP_id());
                        bean.setTitle(data.getTitle());
                        bean.setFeatured_title(data.getFeatured_title());
                        bean.setFeatured_image(data.getFeatured_image());
                        bean.setFeatured_url(data.getFeatured_url());
                        bean.setRead("yes");
                        bean.setFeatured_source(data.getFeatured_source());
                        bean.setViewAllDate(data.getViewAllDate());
                        bean.setStorie_id(data.getStorie_id());
                        bean.setIsLike(data.getIsLike());
                        mArrPlattersfFeatured.set(pp, bean);

                        // The stored row is found by platter title, featured title and view-all
                        // date, and marked read before the web view opens.
                        ConfigMain.dbController.updateViewFeaturedStories(data.getTitle(), data.getFeatured_title(),"yes",data.getViewAllDate());
                        getShowDataFromPager(data.getFeatured_title(),data.getFeatured_url());
                        // Recolors the captured title view at once rather than waiting for the
                        // page to be drawn again.
                        pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));

                    } else {
                        Utility.showMessage(getActivity(), false, "Please check internet");
                    }
                }
            });

            imgFeaturedLike.setTag(position);
            imgFeaturedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utility.isInternetAvailable(getActivity())) {
                        // When user_id is "0", the Login screen opens with isMenu "true" instead
                        // of toggling the like.
                        if (!ConfigMain.user_id.equals("0")) {
                            int pp = (int) v.getTag();
                            Platters data = mArrPlattersfFeatured.get(pp);

                            Platters bean = new Platters();
                            bean.setP_id(data.getP_id());
                            bean.setTitle(data.getTitle());
                            bean.setFeatured_title(data.getFeatured_title());
                            bean.setFeatured_image(data.getFeatured_image());
                            bean.setFeatured_url(data.getFeatured_url());
                            bean.setRead(data.getRead());
                            bean.setFeatured_source(data.getFeatured_source());
                            bean.setViewAllDate(data.getViewAllDate());
                            bean.setStorie_id(data.getStorie_id());


                            // Toggle: "false" stores "true", shows the like icon and starts
                            // AsyncLike; any other value stores "false", shows dislike and starts
                            // AsyncDisLike. The database and icon change without waiting for the
                            // async task.
                            if (data.getIsLike().equals("false")) {
                                ConfigMain.dbController.updateViewFeaturedStoriesLike(data.getTitle(), data.getFeatured_title(), data.getViewAllDate(), "true");
                                imgFeaturedLike.setImageResource(R.drawable.like);
                                bean.setIsLike("true");
                                new AsyncLike(getActivity(), data.getStorie_id()).execute();
                            } else {
                                ConfigMain.dbController.updateViewFeaturedStoriesLike(data.getTitle(), data.getFeatured_title(), data.getViewAllDate(), "false");
                                imgFeaturedLike.setImageResource(R.drawable.dislike);
                                bean.setIsLike("false");
                                new AsyncDisLike(getActivity(), data.getStorie_id()).execute();
                            }
                            // Replacing the entry makes the next tap read the toggled value;
                            // without it a second tap would repeat the same direction.
                            mArrPlattersfFeatured.set(pp, bean);
                        } else {
                            Intent i = new Intent(getActivity(), Login.class);
                            i.putExtra("isMenu", "true");
                            startActivity(i);
                        }
                    } else {
                        Utility.showMessage(getActivity(), false, "Please check internet");
                    }
                }
            });
            // The page is added to the pager here and removed again in destroyItem.
            container.addView(itemView);

            return itemView;
        }
    }


    /**
     * Used only when there are featured stories but no other stories; its one row carries the
     * featured pager.
     */
    public class AdapterFeatured extends BaseAdapter {
        private LayoutInflater mInflater;

        public AdapterFeatured(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater =(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        /**
         * A single row that hosts the featured stories pager.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return 1;
        }

        /**
         * Returns the row index as the item.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }
        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }




        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int pos, View vi, ViewGroup parent) {
            if (vi == null) {
                // Inflated without a parent, as in onCreateView.
                vi = mInflater.inflate(R.layout.one_list_item, null);

            }

            TextView otherText = vi.findViewById(R.id.other_story_text_View);

            RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
            LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);
            // All three parts are hidden first so a reused row view does not keep visibility from
            // an earlier draw.
            layoutSecondItem.setVisibility(View.GONE);
            layoutFirstItem.setVisibility(View.GONE);
            otherText.setVisibility(View.GONE);

            vi.setTag(pos);
            // The tag was just set to pos, so this tests pos == 0, which is every call here since
            // getCount is 1.
            if((Integer)vi.getTag() == 0 )
            {
                if(mArrPlattersfFeatured.size() > 0)
                {
                    layoutFirstItem.setVisibility(View.VISIBLE);
                    layoutSecondItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);

                    viewPager = vi.findViewById(R.id.pager);
                    // Set Custom Adapter Class
                    customAdapter = new CustomAdapter(getActivity(),false);
                    viewPager.setAdapter(customAdapter);

                    CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
                    view_pager_indicator.setViewPager(viewPager);
                    // Black marks the current page dot and gray the others.
                    view_pager_indicator.setFillColor(Color.parseColor("#000000"));
                    view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));

                }
                else {
                    layoutSecondItem.setVisibility(View.GONE);
                    layoutFirstItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                }
            }
            return vi;
        }
    }






    /**
     * Used whenever other stories exist: one row per story, with the featured pager added above
     * the first one.
     */
    public class AdapterCategory extends BaseAdapter {
        private LayoutInflater mInflater;

        public AdapterCategory(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater =(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        }

        /**
         * One row per other story.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return mArrPlattersfOther.size();
        }

        /**
         * Returns the row index as the item.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }
        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int pos, View vi, ViewGroup parent) {
            if (vi == null) {
                vi = mInflater.inflate(R.layout.one_list_item, null);
            }
            // Views are looked up on each call, since row views carry no cached holder.
            final ImageView imgFeaturedLike = vi.findViewById(R.id.imgFeaturedLike);
            final TextView otherText = vi.findViewById(R.id.other_story_text_View);
            TextView scourceText = vi.findViewById(R.id.other_story_textscource_View);
            ImageView other_story_img_View = vi.findViewById(R.id.other_story_img_View);

            RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
            LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);

            // The shared viewPager field is repointed on every row, not only row 0.
            viewPager = vi.findViewById(R.id.pager);

             // Reset before the row-specific choices so a reused row starts with everything
             // hidden.
             layoutSecondItem.setVisibility(View.GONE);
             layoutFirstItem.setVisibility(View.GONE);
             otherText.setVisibility(View.GONE);
             other_story_img_View.setVisibility(View.GONE);
            vi.setTag(pos);

            // Only row 0 may carry the pager; other rows keep layoutFirstItem hidden.
            if((Integer)vi.getTag() == 0 )
            {
                if(mArrPlattersfFeatured.size() > 0)
                {
                    layoutFirstItem.setVisibility(View.VISIBLE);
                    layoutSecondItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                    other_story_img_View.setVisibility(View.GONE);


                    // Passes true for isStory, where AdapterFeatured passes false.
                    customAdapter = new CustomAdapter(getActivity(),true);
                    viewPager.setAdapter(customAdapter);

                    CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
                    view_pager_indicator.setViewPager(viewPager);
                    view_pager_indicator.setFillColor(Color.parseColor("#000000"));
                    view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));

                }
                else {
                    layoutSecondItem.setVisibility(View.GONE);
                    layoutFirstItem.setVisibility(View.GONE);
                    otherText.setVisibility(View.GONE);
                }
            }
            // After the row-0 step, every row, row 0 included, shows the other-story block, so row
            // 0 shows the pager above the first other story.
            other_story_img_View.setVisibility(View.VISIBLE);
            layoutSecondItem.setVisibility(View.VISIBLE);
            otherText.setVisibility(View.VISIBLE);

            // pos runs from 0 to size minus one, matching getCount.
            final Platters object = mArrPlattersfOther.get(pos);


            // An empty source hides its label; both texts then go through Html.fromHtml and
            // toString, which keeps only the plain text.
            if(object.getOther_source().equals("")){scourceText.setVisibility(View.GONE);}else{scourceText.setVisibility(View.VISIBLE);}
            scourceText.setText(Html.fromHtml(object.getOther_source()).toString());
            otherText.setText(Html.fromHtml(object.getOther_title()).toString());
            // Read stories are shown in gray, all others in black.
            if (object.getRead().equalsIgnoreCase("yes")) {
                otherText.setTextColor(getResources().getColor(R.color.gray));
            } else {
                otherText.setTextColor(getResources().getColor(R.color.black));
            }
            // The image is hidden when the stored string is the literal text "null"; an empty
            // string still goes to the loader.
            if (!object.getOther_image().equals("null")) {
                try {
                    // Any image loader exception is swallowed, leaving the image view visible but
                    // not loaded.
                    ViewAllPlatterDetailDisplay.imageLoaderOther.displayImage(object.getOther_image(), other_story_img_View, ViewAllPlatterDetailDisplay.optionsOhter);
                } catch (Exception e) {
                }
            } else {
                other_story_img_View.setVisibility(View.GONE);
            }


            if (object.getIsLike().equals("false")) {
                imgFeaturedLike.setImageResource(R.drawable.dislike);
            } else {
                imgFeaturedLike.setImageResource(R.drawable.like);
            }


            // The click target is the story block, not the whole row, so row 0's pager is not
            // covered by this listener.
            layoutSecondItem.setTag(pos);
            layoutSecondItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.isInternetAvailable(getActivity())) {
                        int pp = (int) v.getTag();
                        Platters data = mArrPlattersfOther.get(pp);
                        // The database row is marked read, then the web view opens, then a read
                        // copy replaces the list entry.
                        ConfigMain.dbController.updateViewOtherStories(data.getTitle(), data.getOther_title(),"yes",data.getViewAllDate());
                        getShowDataFromPager(data.getOther_title(),data.getOther_url());
                        Platters bean = new Platters();
                        bean.setP_id(data.getP_id());
                        bean.setTitle(data.getTitle());
                        bean.setOther_title(data.getOther_title());
                        bean.setOther_image(data.getOther_image());
                        bean.setOther_url(data.getOther_url());
                        bean.setRead("yes");
                        bean.setOther_source(data.getOther_source());
                        bean.setViewAllDate(data.getViewAllDate());
                        bean.setStorie_id(data.getStorie_id());
                        bean.setIsLike(data.getIsLike());
                        mArrPlattersfOther.set(pp, bean);

                        // Recolors the captured title view right away, before any redraw.
                        otherText.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        Utility.showMessage(getActivity(), false, "Please check internet");
                    }
                }
            });


            imgFeaturedLike.setTag(pos);
            imgFeaturedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.isInternetAvailable(getActivity())) {
                        // Same login check as on the pager pages: user_id "0" opens Login instead
                        // of toggling.
                        if (!ConfigMain.user_id.equals("0")) {
                            int pp = (int) v.getTag();
                            Platters data = mArrPlattersfOther.get(pp);

                            Platters bean = new Platters();
                            bean.setP_id(data.getP_id());
                            bean.setTitle(data.getTitle());
                            bean.setOther_title(data.getOther_title());
                            bean.setOther_image(data.getOther_image());
                            bean.setOther_url(data.getOther_url());
                            bean.setRead(data.getRead());
                            bean.setOther_source(data.getOther_source());
                            bean.setViewAllDate(data.getViewAllDate());
                            bean.setStorie_id(data.getStorie_id());


                            // Same toggle as on the featured pages, but using the other-stories
                            // like update keyed by other title.
                            if (data.getIsLike().equals("false")) {
                                ConfigMain.dbController.updateViewOtherStoriesLike(data.getTitle(), data.getOther_title(), data.getViewAllDate(), "true");
                                imgFeaturedLike.setImageResource(R.drawable.like);
                                bean.setIsLike("true");
                                new AsyncLike(getActivity(), data.getStorie_id()).execute();
                            } else {
                                ConfigMain.dbController.updateViewOtherStoriesLike(data.getTitle(), data.getOther_title(), data.getViewAllDate(), "false");
                                imgFeaturedLike.setImageResource(R.drawable.dislike);
                                bean.setIsLike("false");
                                new AsyncDisLike(getActivity(), data.getStorie_id()).execute();
                            }

                            // Stores the toggled copy so the next tap and the next redraw see the
                            // new like state.
                            mArrPlattersfOther.set(pp, bean);
                        } else {
                            Intent i = new Intent(getActivity(), Login.class);
                            i.putExtra("isMenu", "true");
                            startActivity(i);
                        }
                    } else {
                        Utility.showMessage(getActivity(), false, "Please check internet");
                    }
                }
            });
            return vi;
        }
    }

}
