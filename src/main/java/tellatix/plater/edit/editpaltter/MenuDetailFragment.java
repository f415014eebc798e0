/*
 * Shows one tab of a platter's "view all" stories. When the view is created it loads featured
 * stories and other stories from the shared database controller into two lists, then chooses a
 * list adapter based on which lists are non-empty. Featured stories appear as pages of a ViewPager
 * with a circle indicator, and other stories appear as list rows. Both kinds share the same
 * behavior: a tap marks the story read in the database and opens it in MyWebViewDisplay. A like
 * toggles the stored flag, starts AsyncLike or AsyncDisLike, and replaces the in-memory entry.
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

public class MenuDetailFragment extends Fragment {
	/**
	 * Key under which newInstance stores the index that onCreate reads back.
	 */
	private static final String ARG_POSITION = "position";
	
	/**
	 * Index into ViewAllPlatterDetailDisplay.mArrKey that selects whose title's stories this
	 * fragment loads.
	 */
	private int position=0;

	/**
	 * Reassigned on every row AdapterCategory binds and on row 0 in AdapterFeatured, so it holds
	 * the most recently bound pager.
	 */
	ViewPager viewPager;
	CustomAdapter customAdapter = null;
	
	AdapterCategory adapterCategory;
	
	/**
	 * Featured stories for this tab; CustomAdapter pages read it directly and the click handlers
	 * overwrite entries by index.
	 */
	ArrayList<Platters> mArrPlattersfFeatured = new ArrayList<Platters>();
	/**
	 * Other stories for this tab; each becomes one AdapterCategory row.
	 */
	ArrayList<Platters> mArrPlattersfOther = new ArrayList<Platters>();
	ListView oneListVew;

	/**
	 * Create instances through this factory, because onCreate reads the position from the
	 * arguments bundle and fails when no bundle was set.
	 */
	public static MenuDetailFragment newInstance(int position) {
		MenuDetailFragment f = new MenuDetailFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		// Replaces the shared static controller on each fragment creation; onCreateView and every
		// click handler below go through it.
		ConfigMain.dbController = new EditPaltterDB(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewallone_fragment, null);
		oneListVew = v.findViewById(R.id.list_view_one);
		LinearLayout datanotavailable = v.findViewById(R.id.datanoavailable);
		// Cleared first so that a repeated onCreateView on the same instance does not append
		// duplicates.
		mArrPlattersfFeatured.clear();
		mArrPlattersfOther.clear();
		// The key is myposName concatenated with platter_id, and the second argument is the title
		// at this fragment's position. Any exception, such as an out-of-range position, leaves the
		// list empty and falls through to the empty-state check.
		try {
			mArrPlattersfFeatured.addAll(ConfigMain.dbController.getViewAllFeaturedStories(ViewAllPlatterDetailDisplay.myposName
					+ ViewAllPlatterDetailDisplay.platter_id, ViewAllPlatterDetailDisplay.mArrKey.get(position).getTitle()));
			
		} catch (Exception e) {
		}

		try {
			mArrPlattersfOther.clear();
			mArrPlattersfOther.addAll(ConfigMain.dbController.getViewAllOtherStories(ViewAllPlatterDetailDisplay.myposName
					+ ViewAllPlatterDetailDisplay.platter_id, ViewAllPlatterDetailDisplay.mArrKey.get(position).getTitle()));
		} catch (Exception e) {
		}
		
		// With other stories present, AdapterCategory gives one row per story and puts the
		// featured pager on row 0. With only featured stories, AdapterFeatured gives a single
		// pager row. With neither, the not-available layout replaces the list. For example, 0
		// other and 3 featured stories give one row holding a 3-page pager.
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
			}else{
				
				datanotavailable.setVisibility(View.VISIBLE);
				oneListVew.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	/**
	 * Set only in the featured-only branch of onCreateView.
	 */
	AdapterFeatured AdapterFeatured;

	/**
	 * Single-row adapter used when featured stories exist but other stories do not; its row shows
	 * only the pager section.
	 */
	public class AdapterFeatured extends BaseAdapter {
		private LayoutInflater mInflater;

		public AdapterFeatured(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Always exactly one row; the pager inside it supplies one page per featured story.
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

		public View getView(final int pos, View vi, ViewGroup parent) {
			if (vi == null) {
				vi = mInflater.inflate(R.layout.one_list_item, null);
			}

			TextView otherText = vi.findViewById(R.id.other_story_text_View);
			RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
			LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);
			// All three sections start hidden because a recycled row may keep the visibility from
			// an earlier bind.
			layoutSecondItem.setVisibility(View.GONE);
			layoutFirstItem.setVisibility(View.GONE);
			otherText.setVisibility(View.GONE);

			// The tag is set to pos and read straight back, so this test is equivalent to pos ==
			// 0.
			vi.setTag(pos);
			if ((Integer) vi.getTag() == 0) {
				if (mArrPlattersfFeatured.size() > 0) {
					layoutFirstItem.setVisibility(View.VISIBLE);
					layoutSecondItem.setVisibility(View.GONE);
					otherText.setVisibility(View.GONE);

					viewPager = vi.findViewById(R.id.pager);
					// A fresh pager adapter is created on each bind; it reads
					// mArrPlattersfFeatured as it stands when pages are instantiated.
					customAdapter = new CustomAdapter(getActivity(),false);
					viewPager.setAdapter(customAdapter);
					CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
					view_pager_indicator.setViewPager(viewPager);
					view_pager_indicator.setFillColor(Color.parseColor("#000000"));
					view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));
					
				} else {
					layoutSecondItem.setVisibility(View.GONE);
					layoutFirstItem.setVisibility(View.GONE);
					otherText.setVisibility(View.GONE);
				}

			}
			return vi;
		}
	}

	/**
	 * Pager adapter with one page per featured story. Each page shows the image, a title colored
	 * by read state, and a like icon, and wires the same tap and like behavior as the other-story
	 * rows.
	 */
	private class CustomAdapter extends PagerAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		boolean isStory = false;

		public CustomAdapter(Context context, boolean isStory) {
			this.mContext = context;
			this.isStory = isStory;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mArrPlattersfFeatured.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.view_pager_item, container, false);
			final ImageView imgFeaturedLike = itemView.findViewById(R.id.imgFeaturedLike);
			ImageView pagerImageView = itemView.findViewById(R.id.pager_image_view);
			final TextView pagerTextView = itemView.findViewById(R.id.pager_text_view);
			Platters data = mArrPlattersfFeatured.get(position);
			try {
				// A failed image load is ignored, and the page shows no image.
				ViewAllPlatterDetailDisplay.imageLoaderF.displayImage(data.getFeatured_image(), pagerImageView, ViewAllPlatterDetailDisplay.optionsF);
			} catch (Exception e) {
				
			}

			// Read state is the string "yes" in any case. Like state counts only the exact string
			// "false" as not liked; any other value shows the like icon.
			if (data.getRead().equalsIgnoreCase("yes")) {
				pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));
			} else {
				pagerTextView.setTextColor(getResources().getColor(R.color.white));
			}
			if (data.getIsLike().equals("false")) {
				imgFeaturedLike.setImageResource(R.drawable.dislike);
			} else {
				imgFeaturedLike.setImageResource(R.drawable.like);
			}
			pagerTextView.setText(Html.fromHtml(data.getFeatured_title()));

			// The position is kept in the view tag so the listener looks up the entry by index at
			// click time.
			itemView.setTag(position);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without connectivity nothing is written, and only a message is shown.
					if (Utility.isInternetAvailable(getActivity())) {

						int pp = (Integer) v.getTag();
						Platters data = mArrPlattersfFeatured.get(pp);

						// Persists read "yes", keyed by title, featured title and date, before
						// opening the story in the web view.
						ConfigMain.dbController.updateViewFeaturedStories(data.getTitle(), data.getFeatured_title(), "yes", data.getViewAllDate());
						getShowDataFromPager(data.getFeatured_title(), data.getFeatured_url());

						// The entry is replaced by a copy with read set to "yes", so a later
						// rebind draws the title grey.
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
						pagerTextView.setTextColor(getResources().getColor(R.color.darkgray));
					} else {
						Utility.showMessage(getActivity(), false,"Please check internet");
					}
				}
			});

			imgFeaturedLike.setTag(position);
			imgFeaturedLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utility.isInternetAvailable(getActivity())) {
						// A user_id of "0" opens Login with isMenu set to "true" instead of
						// toggling the like.
						if (!ConfigMain.user_id.equals("0")) {
							int pp = (Integer) v.getTag();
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
							// Toggle rule: "false" becomes "true", and anything else becomes
							// "false". Each branch writes the database, swaps the icon, records
							// the new value in the copy and starts the matching async task with
							// the story id.
							if (data.getIsLike().equals("false")) {
								ConfigMain.dbController.updateViewFeaturedStoriesLike(data.getTitle(), data.getFeatured_title(),
										data.getViewAllDate(), "true");
								imgFeaturedLike.setImageResource(R.drawable.like);
								bean.setIsLike("true");
								new AsyncLike(getActivity(), data.getStorie_id()).execute();

							} else {
								ConfigMain.dbController.updateViewFeaturedStoriesLike(data.getTitle(), data.getFeatured_title(),
										data.getViewAllDate(), "false");
								imgFeaturedLike.setImageResource(R.drawable.dislike);
								bean.setIsLike("false");
								new AsyncDisLike(getActivity(), data.getStorie_id()).execute();
							}
							// Replacing the entry makes the next tap read the new flag rather than
							// the old one.
							mArrPlattersfFeatured.set(pp, bean);
						} else {
							Intent i = new Intent(getActivity(), Login.class);
							i.putExtra("isMenu", "true");
							 startActivity(i);
						}
					} else {
						Utility.showMessage(getActivity(), false,"Please check internet");
					}
				}
			});

			// ViewPager requires instantiateItem to attach the page itself and to return the key
			// that isViewFromObject matches.
			container.addView(itemView);
			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// object is the view returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}
	}

	/**
	 * Adapter used whenever other stories exist: one row per other story, with row 0 also hosting
	 * the featured pager when featured stories exist.
	 */
	public class AdapterCategory extends BaseAdapter {
		private LayoutInflater mInflater;

		public AdapterCategory(Context context) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The count is the number of other stories only; the featured pager occupies part of
			// row 0 and adds no row.
			return mArrPlattersfOther.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int pos, View vi, ViewGroup parent) {
			if (vi == null) {
				vi = mInflater.inflate(R.layout.one_list_item, null);
			}
			final ImageView imgFeaturedLike = vi.findViewById(R.id.imgFeaturedLike);
			final TextView otherText = vi.findViewById(R.id.other_story_text_View);
			TextView scourceText = vi.findViewById(R.id.other_story_textscource_View);
			ImageView other_story_img_View = vi.findViewById(R.id.other_story_img_View);
			RelativeLayout layoutFirstItem = vi.findViewById(R.id.layout_first_item);
			LinearLayout layoutSecondItem = vi.findViewById(R.id.layout_second_item);
			viewPager = vi.findViewById(R.id.pager);

			// Sections are reset on every bind, so a recycled row-0 view does not show the pager
			// at another position.
			layoutSecondItem.setVisibility(View.GONE);
			layoutFirstItem.setVisibility(View.GONE);
			otherText.setVisibility(View.GONE);
			other_story_img_View.setVisibility(View.GONE);

			vi.setTag(pos);
			if ((Integer) vi.getTag() == 0) {
				if (mArrPlattersfFeatured.size() > 0) {
					layoutFirstItem.setVisibility(View.VISIBLE);
					layoutSecondItem.setVisibility(View.GONE);
					otherText.setVisibility(View.GONE);
					other_story_img_View.setVisibility(View.GONE);

					customAdapter = new CustomAdapter(getActivity(),true);
				     viewPager.setAdapter(customAdapter);
					CirclePageIndicator view_pager_indicator = vi.findViewById(R.id.view_pager_indicator);
					view_pager_indicator.setViewPager(viewPager);
					view_pager_indicator.setFillColor(Color.parseColor("#000000"));
					view_pager_indicator.setPageColor(Color.parseColor("#7D7D7D"));
				} else {
					layoutSecondItem.setVisibility(View.GONE);
					layoutFirstItem.setVisibility(View.GONE);
					otherText.setVisibility(View.GONE);

				}

			}
			// These are set after the row-0 branch, so every row shows its other story; row 0 with
			// featured stories shows both sections.
			other_story_img_View.setVisibility(View.VISIBLE);
			layoutSecondItem.setVisibility(View.VISIBLE);
			otherText.setVisibility(View.VISIBLE);
			final Platters object = mArrPlattersfOther.get(pos);
			
			// An empty source hides the source view, but its text is still set below.
			if(object.getOther_source().equals("")){
				scourceText.setVisibility(View.GONE);
			}else{
				scourceText.setVisibility(View.VISIBLE);
			}
			scourceText.setText(Html.fromHtml(object.getOther_source()).toString());
			
			otherText.setText(Html.fromHtml(object.getOther_title()).toString());
			if (object.getRead().equalsIgnoreCase("yes")) {
				otherText.setTextColor(getResources().getColor(R.color.gray));
			} else {
				otherText.setTextColor(getResources().getColor(R.color.black));
			}
			
			if (object.getIsLike().equals("false")) {
				imgFeaturedLike.setImageResource(R.drawable.dislike);
			} else {
				imgFeaturedLike.setImageResource(R.drawable.like);
			}
			
			// The image is skipped only when the field is the literal string "null"; any other
			// value, including an empty string, goes to the image loader.
			if (!object.getOther_image().equals("null")) {
				try {
					ViewAllPlatterDetailDisplay.imageLoaderOther.displayImage(object.getOther_image(), other_story_img_View, ViewAllPlatterDetailDisplay.optionsOhter);
				} catch (Exception e) {
				}
			} else {
				other_story_img_View.setVisibility(View.GONE);
			}
			// The tag goes on layoutSecondItem because that layout, not the whole row, is the tap
			// target.
			layoutSecondItem.setTag(pos);
			
			layoutSecondItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utility.isInternetAvailable(getActivity())) {
						int pp = (Integer) v.getTag();
						Platters data = mArrPlattersfOther.get(pp);
						// Same read-and-open sequence as the featured pages, using the other-story
						// fields and updateViewOtherStories.
						ConfigMain.dbController.updateViewOtherStories(data.getTitle(), data.getOther_title(), "yes", data.getViewAllDate());
						getShowDataFromPager(data.getOther_title(), data.getOther_url());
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
						otherText.setTextColor(getResources().getColor(R.color.gray));
					} else {
						Utility.showMessage(getActivity(), false,"Please check internet");
					}
				}
			});

			imgFeaturedLike.setTag(pos);
			imgFeaturedLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utility.isInternetAvailable(getActivity())) {
						if (!ConfigMain.user_id.equals("0")) {
							int pp = (Integer) v.getTag();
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
							// Same toggle rule as the featured pages: only "false" flips to
							// "true".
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
							mArrPlattersfOther.set(pp, bean);
						} else {
							Intent i = new Intent(getActivity(), Login.class);
							i.putExtra("isMenu", "true");
							startActivity(i);
							
						}
					} else {
						Utility.showMessage(getActivity(), false,"Please check internet");
					}
				}
			});

			return vi;
		}
	}

	/**
	 * Opens MyWebViewDisplay with the URL and title under the extras "URL" and "TITLE". It calls
	 * getActivity().startActivity, so the fragment must be attached.
	 */
	public void getShowDataFromPager(String storyTitle, String storyUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", storyUrl);
		bundle.putString("TITLE", storyTitle);
		Intent i = new Intent(getActivity(), MyWebViewDisplay.class);
		i.putExtras(bundle);
		getActivity().startActivity(i);

	}
}
