/*
 * Lists one category's stories page by page, with an optional banner and a toolbar titled from the
 * "pos_name" extra. AsyncViewExtraData fetches a page and merges each story into the local
 * database under the page key. It then appends that page's database rows to mArrCategoryFeatured,
 * the same list the adapter shows. The scroll listener drives later pages through the shared
 * current_page and max_pages fields, and a failed fetch rolls current_page back. Tapping a row
 * marks it read and opens it in MyWebViewDisplay. The like icon toggles the like locally and on
 * the server, or sends guests to Login.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.bean.Platters;
import tellatix.plater.edit.webservice.callCategoryCatDataApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged story list for the category passed as extra "id". Each page is cached in the database
 * under catId, "_" and the page number; catId "12" with page 3 gives "12_3".
 */
public class MenuDetailDisplay extends AppCompatActivity
{
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		
		// Set before super.onCreate and setContentView, so the mode is in place when the layout
		// inflates. Only a stored "true" (any case) turns it on, and a missing key means off.
		if(settings.contains("isNightMood"))
		{
			if(settings.getString("isNightMood",null).toString().equalsIgnoreCase("true"))
			{	
				MoodSetting.setNightMood(MenuDetailDisplay.this, true);	
			}	
			else
			{	
				MoodSetting.setNightMood(MenuDetailDisplay.this, false);
			}	
		}	
		else
		{	
			MoodSetting.setNightMood(MenuDetailDisplay.this, false);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menudetail);

		// Both loaders come from ImageLoader.getInstance(), so they are one object. Only the
		// option sets differ: the banner falls back to R.drawable.banner and rows to
		// R.drawable.other_holder.
		imageLoaderBanner=ImageLoader.getInstance();
		optionsBanner = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true)				
				.showImageForEmptyUri(R.drawable.banner)
				.showImageOnFail(R.drawable.banner)
				.build();

		imageLoaderBanner.init(ImageLoaderConfiguration.createDefault(this));
		
		imgMainBanner=findViewById(R.id.imgMainBanner);	
		
		// An empty bannerURL hides the banner. The click handler is still attached, but it opens
		// BannerDetailDisplay only when online and bannerId is non-empty.
		if (!ConfigMain.bannerURL.equals(""))
		{
			imgMainBanner.setVisibility(View.VISIBLE);
			try
			{
				imageLoaderBanner.displayImage(ConfigMain.bannerURL, imgMainBanner, optionsBanner);	
			}
			catch (Exception e) 
			{
			}
		}
		else
		{
			imgMainBanner.setVisibility(View.GONE);
		}		
		imgMainBanner.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				if(Utility.isInternetAvailable(MenuDetailDisplay.this))
				{
					if(!ConfigMain.bannerId.equals(""))
					{
						Intent i	=	new Intent(MenuDetailDisplay.this,BannerDetailDisplay.class);
						i.putExtra("pos",""+ConfigMain.bannerId);
						i.putExtra("pos_name",""+ConfigMain.bannerTitle);
						startActivity(i);
					}
				}
				else
				{
					Utility.showMessage(MenuDetailDisplay.this, false, "Please check internet.");
				}
			}
		});

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		setProgressBarIndeterminate(true);

		imageLoader		=ImageLoader.getInstance();
		options 		= new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)  
		.showImageForEmptyUri(R.drawable.other_holder)
		.showImageOnFail(R.drawable.other_holder)

		.build();

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// catId names the category for every request and is the first part of each page's cache
		// key.
		catId   			=	getIntent().getStringExtra("id");
		String myposName  	=	getIntent().getStringExtra("pos_name");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(myposName);
		toolbar.setTitleTextColor(Color.parseColor("#000000"));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();				
			}
		});

		pbrExtraData						=	findViewById(R.id.pbrExtraData);
		LinearLayout				layout	=	findViewById(R.id.datanoavailable);

		mRecyclerView 		= 	findViewById(R.id.list_view_one);

		mRecyclerView.setHasFixedSize(true);

		mLayoutManager 		= 	new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// The adapter gets mArrCategoryFeatured itself, so rows added to that list appear once
		// notifyDataSetChanged runs.
		mAdapter = new CardViewDataAdapter(mArrCategoryFeatured);
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.setOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) 
		{
			@Override
			public void onLoadMore(int page) 
			{
				Log.w("current_page", ""+current_page);
				current_page										=	current_page+1;
				if (max_pages >= current_page)
				{
					pbrExtraData.setVisibility(View.VISIBLE);

					int temp	=	current_page-1;					
					if(temp != current_page)
					{
						new AsyncViewExtraData(current_page).execute();
					}
				}
			}
		});		
		// The first page is fetched here; later pages come from onLoadMore.
		new AsyncViewExtraData(current_page).execute();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.e("N","N");

	}

	@Override
	public void onBackPressed() 
	{
		finish();
	}
	
	private Toolbar toolbar;

	/**
	 * Fetches and caches one page. Each task keeps its own page number, so later changes to the
	 * activity's current_page do not move the key it reads and writes.
	 */
	public class AsyncViewExtraData extends AsyncTask<Void, Void, String>
	{
		CustomProgressDialog							dialog;
		Integer											current_page;
		ArrayList<Platters>						mArrPlattersfOtherList;

		/**
		 * Runs on the UI thread. The blocking dialog is shown only for page 1; later pages show
		 * only pbrExtraData.
		 */
		public AsyncViewExtraData(Integer current_page)
		{
			this.current_page									=	current_page;
			dialog 												= 	new CustomProgressDialog(MenuDetailDisplay.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			dialog.setCancelable(false);
			if (current_page == 1)
			{
				dialog.show();
			}
			// This list stays empty, so addMore adds nothing and its effect is the
			// notifyDataSetChanged call.
			mArrPlattersfOtherList 								=	new ArrayList<>();
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			String 						response				=	null;
			callCategoryCatDataApi 		loadData				=	null;				
			try 
			{				
				loadData 											=	new callCategoryCatDataApi();
				response 											=	loadData.categoryCategotyData(catId, String.valueOf(current_page));								
			} 
			catch (Exception mException)
			{
				return response;
			}		
			return response;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);			
			boolean loaded = false;
			if (null != result)
			{
				try 
				{
					// A reply that is not "ok" skips the block. A missing field or a non-numeric
					// max_pages or per_page lands in the outer catch. Either way loaded stays
					// false.
					JSONObject 					jResult											=	new JSONObject(result);
					if (jResult.getString("status").equalsIgnoreCase("ok"))
					{
						max_pages								=	Integer.parseInt(jResult.getString("max_pages"));
						per_page								=	Integer.parseInt(jResult.getString("per_page"));
						
						// Sums per_page over loaded pages, so three pages with per_page 10 give
						// 30.
						total_page								+=	Integer.parseInt(jResult.getString("per_page"));								
						// An exception on one story ends the loop. Stories before it stay stored,
						// and the page still counts as loaded.
						try 
						{
							JSONArray 					jArrayPlatters							=	new JSONArray(jResult.getString("stories"));
							for (int i = 0;i < jArrayPlatters.length();i++)
							{
								JSONObject 				jObjFeatured	 							=	jArrayPlatters.getJSONObject(i);
								String isLike														=	"";
								// Guests (user_id "0") always get "false"; logged-in users take
								// the server's "liked" value.
								if(ConfigMain.user_id.equals("0"))
								{
									isLike															=	"false";
								}
								else
								{
									isLike															=	jObjFeatured.getString("liked");
								}
								// Stories are matched by page key and title. New ones are inserted
								// unread ("no"), with source empty when absent. Known ones only
								// have their like flag refreshed, so a stored read state survives
								// reloads.
								if (ConfigMain.dbController.CheckIsDataAlreadyInDBorNotCategory((catId+"_"+current_page), jObjFeatured.getString("title")) == false)
								{
									String source													=	"";
									if (jObjFeatured.has("source"))
									{
										source														=	jObjFeatured.getString("source");
									}

									ConfigMain.dbController.insertCategoryStories(
											(catId+"_"+current_page), 
											jObjFeatured.getString("title"),
											jObjFeatured.getString("image"), 
											jObjFeatured.getString("url"),
											"no", 
											source,
											jObjFeatured.getString("pid"),
											isLike);
								}
								else
								{
									ConfigMain.dbController.updateCategoryStoriesLike(
											(catId+"_"+current_page), 
											jObjFeatured.getString("title"),
											isLike);
								}
							}
						}
						catch (Exception e)
						{
							
						}
						
						try 
						{
							// The shown rows come from the database for this page key, not from
							// the JSON, so they carry the stored read and like states.
							mArrCategoryFeatured.addAll(ConfigMain.dbController.getAllCategoryStories(catId+"_"+current_page));	
						} 
						catch (Exception e) 
						{

						}	
						mAdapter.addMore(mArrPlattersfOtherList);
						loaded = true;
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			// A page that failed is asked for again by the next scroll to the end.
			if (!loaded)
			{
				// The next onLoadMore then asks for the same page: a failure on page 4 sets
				// current_page to 3, and the next increment gives 4 again.
				MenuDetailDisplay.this.current_page = current_page - 1;
				scrollListener.retry();
				// Only a null reply shows the connection message; a malformed or non-ok reply
				// fails silently.
				if (null == result)
				{
					Utility.showMessage(MenuDetailDisplay.this, false, "Please check internet");
				}
			}
			// Matches the constructor, which showed the dialog only for page 1.
			if (current_page == 1)
			{
				dialog.dismiss();
			}
			pbrExtraData.setVisibility(View.GONE);
		}  
	}

	CardViewDataAdapter mAdapter								=	null;
	/**
	 * current_page starts at 1 and is shared with the scroll listener; max_pages is 0 until a
	 * reply sets it.
	 */
	int current_page											=	1,max_pages=0,per_page=0,total_page=0;
	String catId												=	"";
	ArrayList<Platters> mArrCategoryFeatured 					=	new ArrayList<>();	
	public static final String PREFS_NAME							=	"EDITPALTTER_ANDROID";

	RecyclerView												mRecyclerView;
	EndlessRecyclerOnScrollListener								scrollListener;
	private  LinearLayoutManager 								mLayoutManager;	
	LinearLayout												pbrExtraData;
	ImageLoader													imageLoader,imageLoaderBanner;
	DisplayImageOptions 										options,optionsBanner;	

	SharedPreferences											settings;
	SharedPreferences.Editor									editor = null;
	ImageView imgMainBanner;

	public class CardViewDataAdapter extends RecyclerView.Adapter<CardViewDataAdapter.ViewHolder> 
	{

		ArrayList<Platters> mArrPlattersfOtherList;		 

		public class ViewHolder extends RecyclerView.ViewHolder 
		{
			/**
			 * These initializers run after super(itemLayoutView) has set itemView, so the lookups
			 * find this row's views.
			 */
			TextView																otherText=	itemView.findViewById(R.id.other_story_text_View);
			TextView																scourceText=	itemView.findViewById(R.id.other_story_textscource_View);

			ImageView						other_story_img_View					= itemView.findViewById(R.id.other_story_img_View);
			LinearLayout													layout_second_item= itemView.findViewById(R.id.layout_second_item);
			ImageView						imgFeaturedLike					= itemView.findViewById(R.id.imgFeaturedLike);

			public ViewHolder(View itemLayoutView)
			{
				super(itemLayoutView);
			}
		}

		public CardViewDataAdapter(ArrayList<Platters> mArrPlattersfOtherList) 
		{
			this.mArrPlattersfOtherList										=	mArrPlattersfOtherList;
		}

		public void addMore(ArrayList<Platters> mArrPlattersfOtherList) 
		{
			this.mArrPlattersfOtherList										.addAll(mArrPlattersfOtherList);
			notifyDataSetChanged();
		}

		@Override
		public CardViewDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
		{
			View itemLayoutView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_category_item, null);

			ViewHolder viewHolder = new ViewHolder(itemLayoutView);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) 
		{
			// The position goes into the tag so the click handlers read the row index at click
			// time. The item comes from mArrCategoryFeatured, the same list getItemCount measures.
			viewHolder.layout_second_item.setTag(position);
			Platters object										= mArrCategoryFeatured.get(Integer.parseInt(viewHolder
					.layout_second_item.getTag().toString()));

			// An empty source hides the source line. fromHtml turns markup or entities in source
			// and title into plain text.
			if(object.getFeatured_source().equals(""))
			{
				viewHolder.scourceText.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.scourceText.setVisibility(View.VISIBLE);
			}

			viewHolder.scourceText.setText(Html.fromHtml(object.getFeatured_source()).toString());
			viewHolder.otherText.setText(Html.fromHtml(object.getFeatured_title()).toString());
			viewHolder.other_story_img_View.setTag(object.getFeatured_image());
			viewHolder.other_story_img_View.setVisibility(View.VISIBLE);

			try
			{
				imageLoader.displayImage(viewHolder.other_story_img_View.getTag().toString(), viewHolder.other_story_img_View,options);
			}
			catch (Exception e)
			{

			}
			// Read stories ("yes", any case) show in gray, others in black. Any like value other
			// than "false" shows the like icon.
			if (object.getRead().equalsIgnoreCase("yes"))
			{
				viewHolder.otherText.setTextColor(getResources().getColor(R.color.gray));
			}
			else
			{
				viewHolder.otherText.setTextColor(getResources().getColor(R.color.black));
			}
			if (object.getIsLike().equals("false"))
			{
				viewHolder.imgFeaturedLike.setImageResource(R.drawable.dislike);
			}
			else
			{
				viewHolder.imgFeaturedLike.setImageResource(R.drawable.like);
			}

			// Swaps in a copy marked read "yes" that keeps the like state. It stores the read flag
			// by the row's C_id and title, opens the story, and grays the title at once without
			// rebinding.
			viewHolder.layout_second_item.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					if (Utility.isInternetAvailable(MenuDetailDisplay.this))
					{
						int pp											= (Integer) v.getTag();
						Platters data									= mArrCategoryFeatured.get(pp);
						Platters bean								= new Platters();
						bean.setP_id(data.getP_id());
						bean.setC_id(data.getC_id());
						bean.setFeatured_title(data.getFeatured_title());
						bean.setFeatured_image(data.getFeatured_image());
						bean.setFeatured_url(data.getFeatured_url());
						bean.setRead("yes");
						bean.setFeatured_source(data.getFeatured_source());
						bean.setStorie_id(data.getStorie_id());
						bean.setIsLike(data.getIsLike());
						mArrCategoryFeatured.set(pp, bean);
						ConfigMain.dbController.updateCategoryStories(
								data.getC_id(), 
								data.getFeatured_title(),
								"yes");
						getShowDataFromPager(data.getFeatured_title(),data.getFeatured_url());
						viewHolder.otherText.setTextColor(getResources().getColor(R.color.gray));
					}
					else
					{
						Utility.showMessage(MenuDetailDisplay.this, false, "Please check internet");
					}
				}
			});		

			viewHolder.imgFeaturedLike.setTag(position);
			viewHolder.imgFeaturedLike.setOnClickListener(new OnClickListener() 
			{			
				@Override
				public void onClick(View v) 
				{
					if (Utility.isInternetAvailable(MenuDetailDisplay.this))
					{
						// Guests are sent to Login with "isMenu" set. Others toggle the like in
						// the database, on the icon and on the server through AsyncLike or
						// AsyncDisLike with the story id.
						if(!ConfigMain.user_id.equals("0"))
						{	
							int pp											= (Integer) v.getTag();
							Platters data											= mArrCategoryFeatured.get(pp);
							// The replacement is also marked read "yes", so a rebind shows the
							// title gray; only the like change is written to the database here.
							Platters bean								= new Platters();
							bean.setP_id(data.getP_id());
							bean.setC_id(data.getC_id());
							bean.setFeatured_title(data.getFeatured_title());
							bean.setFeatured_image(data.getFeatured_image());
							bean.setFeatured_url(data.getFeatured_url());
							bean.setRead("yes");
							bean.setFeatured_source(data.getFeatured_source());
							bean.setStorie_id(data.getStorie_id());

							if (data.getIsLike().equals("false"))
							{
								ConfigMain.dbController.updateCategoryStoriesLike(
										data.getC_id(),
										data.getFeatured_title(),
										"true");
								viewHolder.imgFeaturedLike.setImageResource(R.drawable.like);
								bean.setIsLike("true");
								new AsyncLike(MenuDetailDisplay.this,data.getStorie_id()).execute();
							}
							else
							{
								ConfigMain.dbController.updateCategoryStoriesLike(
										data.getC_id(),
										data.getFeatured_title(),
										"false");
								viewHolder.imgFeaturedLike.setImageResource(R.drawable.dislike);
								bean.setIsLike("false");
								new AsyncDisLike(MenuDetailDisplay.this,data.getStorie_id()).execute();
							}
							mArrCategoryFeatured.set(pp, bean);
						}
						else
						{
							Intent i	=	new Intent(MenuDetailDisplay.this,Login.class);
							i.putExtra("isMenu","true");
							startActivity(i);
						}
					}
					else
					{
						Utility.showMessage(MenuDetailDisplay.this, false, "Please check internet");
					}
				}
			});					
		}

		@Override
		public int getItemCount() 
		{
			return mArrPlattersfOtherList.size();
		}

	}

	/**
	 * Passes the story's URL and title to MyWebViewDisplay as the "URL" and "TITLE" extras.
	 */
	public void getShowDataFromPager(String storyTitle,String storyUrl)
	{
		Bundle bundle		=	new Bundle();
		bundle.putString("URL", storyUrl);
		bundle.putString("TITLE", storyTitle);
		Intent i			=	new Intent(MenuDetailDisplay.this,MyWebViewDisplay.class);
		i.putExtras(bundle);
		startActivity(i);
	}
}
