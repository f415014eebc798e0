/*
 * Runs the app's home screen. It restores saved preferences for night mode, language and login,
 * fetches the main feed through callMainDataApi in an AsyncTask, and turns the JSON response into
 * two static lists: platters for the tabbed ViewPager and entries for the navigation drawer.
 * Parsed stories are written to ConfigMain.dbController, which is emptied first when the daily
 * auto-clean flag is set. onPostExecute calls loadData to rebuild the ad, banner, drawer and pager
 * from those lists, then schedules the next refreshData through handler_AutoRefresh using the
 * refresh interval sent by the server. Options-menu handlers update SharedPreferences, and a
 * language switch points ConfigMain.SERVERIP at the other server, logs the user out and reloads.
 */
package tellatix.plater.edit.editpaltter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.arch.lifecycle.Lifecycle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.adapter.NavDrawerListAdapter;
import tellatix.plater.edit.bean.Platters;
import tellatix.plater.edit.webservice.callMainDataApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private NavDrawerListAdapter adapterCategory = null;
	/**
	 * Static so the pager adapter, the tab listener and the drawer all read the same lists;
	 * AsyncData clears and refills both on each handled response, and the lists outlive this
	 * activity instance within the process.
	 */
	public static ArrayList<Platters> mArrPlatters = new ArrayList<Platters>();
	public static ArrayList<Platters> mArrCategory = new ArrayList<Platters>();

	/**
	 * Index of the selected tab, kept in step by onPageSelected; being static, it lets loadData
	 * reopen the same tab after a reload or after the activity is recreated.
	 */
	public static int posPlatterCurrent = 0;
	String ADMOBID = "";
	/**
	 * Time in milliseconds of the last back press that only showed the exit toast; zero until the
	 * first press.
	 */
	private static long back_pressed;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	/**
	 * Set true while onPostExecute parses a response and back to false when parsing finishes or
	 * fails; onResume also resets it.
	 */
	boolean isLoading = false;
	private int currentColor = Color.WHITE;
	SharedPreferences settings;
	public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
	SharedPreferences.Editor editor;
	/**
	 * Set when the stored autoClean date is at least a difference of 1 from today, or when the key
	 * is missing; the next handled response then empties the database before inserting stories and
	 * clears the flag.
	 */
	boolean isAutoClean = false;
	LinearLayout llAds;
	int isCheckLanguage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences hold strings: flags are stored as "true" or "false", compared
		// case-insensitively, and every write is committed synchronously.
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		// Night mode is applied before super.onCreate and setContentView, so whatever MoodSetting
		// changes is in place before the layout is inflated; a missing key is stored as "false".
		if (settings.contains("isNightMood")) {
			if (settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")) {
				MoodSetting.setNightMood(MainActivityMain.this, true);
			} else {
				MoodSetting.setNightMood(MainActivityMain.this, false);
			}
		} else {
			editor.putString("isNightMood", "false");
			editor.commit();
			MoodSetting.setNightMood(MainActivityMain.this, false);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content);
		ConfigMain.dbController = new EditPaltterDB(this);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mTitle = mDrawerTitle = getTitle();
		llAds = findViewById(R.id.llAds);
		home_main_logo = findViewById(R.id.home_main_logo);

		// GCM setup runs only while no registration id has been saved and the device is online;
		// once initGcm stores GCM_REG_ID, this block is skipped on later launches.
		if (!settings.contains("GCM_REG_ID")) {
			if (Utility.isInternetAvailable(MainActivityMain.this)) {
				if (ConfigMain.GCM_REG_ID.equals("")) {
					initGcm();
				}
			}
		}
		imgMainBanner = findViewById(R.id.imgMainBanner);
		tabs = findViewById(R.id.tabs_info);
		imageLoaderBanner = ImageLoader.getInstance();
		// Banner images are cached in memory and on disk, and the bundled banner drawable is shown
		// for an empty URL or a failed load.
		optionsBanner = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.banner).showImageOnFail(R.drawable.banner).build();
		imageLoaderBanner.init(ImageLoaderConfiguration.createDefault(MainActivityMain.this));
		// The saved language picks the server for every later API call. onCreate starts the first
		// data request only when a language has already been stored. On the first launch the key
		// is absent, so the English server is selected, "false" is stored and no request is made
		// here.
		if (settings.contains("isHindi")) {
			if (settings.getString("isHindi", null).toString().equalsIgnoreCase("true")) {
				ConfigMain.SERVERIP = ConfigMain.SERVERIP_HINDI;
				editor.putString("isHindi", "true");
				editor.commit();
				home_main_logo.setImageResource(R.drawable.home_logo_hindi);
			} else {
				ConfigMain.SERVERIP = ConfigMain.SERVERIP_ENGLISH;
				editor.putString("isHindi", "false");
				editor.commit();
				home_main_logo.setImageResource(R.drawable.home_logo_english);
			}
			if (Utility.isInternetAvailable(MainActivityMain.this)) {
				// Today's date in MM/dd/yyyy is compared with the stored autoClean date. If
				// Utility.printDifference reports 1 or more, today is stored and isAutoClean is
				// set; a missing key also triggers a clean, while an empty stored value skips the
				// check.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String strDate = sdf.format(c.getTime());
				if (settings.contains("autoClean")) {
					if (!settings.getString("autoClean", null).toString().equalsIgnoreCase("")) {
						String eDate = settings.getString("autoClean", null).toString();
						String differ = Utility.printDifference(eDate, strDate);
						if (Integer.parseInt(differ) >= 1) {
							editor.putString("autoClean", strDate);
							editor.commit();
							isAutoClean = true;
						}
					}
				} else {
					isAutoClean = true;
					editor.putString("autoClean", strDate);
					editor.commit();
				}
				// Passing true shows the blocking progress dialog until the response arrives.
				new AsyncData(true).execute();
			} else {
				Utility.showMessage(MainActivityMain.this, false, "Please check internet.");
			}
		} else {
			ConfigMain.SERVERIP = ConfigMain.SERVERIP_ENGLISH;
			editor.putString("isHindi", "false");
			editor.commit();
		}
		// Guests and logged-out users get user_id "0", which makes the parser store every story's
		// liked value as "false".
		if (settings.contains("isLogin")) {
			if (settings.getString("isLogin", null).toString().equalsIgnoreCase("true")) {
				ConfigMain.user_id = settings.getString("user_id", null).toString();
			} else {
				ConfigMain.user_id = "0";
			}
		} else {
			ConfigMain.user_id = "0";
		}
		// The banner opens a detail screen only after an editors-take response has set bannerId;
		// until then a click does nothing.
		imgMainBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isInternetAvailable(MainActivityMain.this)) {
					if (!ConfigMain.bannerId.equals("")) {
						Intent i = new Intent(MainActivityMain.this, BannerDetailDisplay.class);
						i.putExtra("pos", "" + ConfigMain.bannerId);
						i.putExtra("pos_name", "" + ConfigMain.bannerTitle);
						startActivity(i);
					}
				} else {
					Utility.showMessage(MainActivityMain.this, false, "Please check internet.");
				}
			}
		});
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pos) {
				// Records the tab and recolors the indicator from that platter's tab color, which
				// the parser sets either to a seven-character heading_color or to #F58D17.
				posPlatterCurrent = pos;
				tabs.setIndicatorColor(Color.parseColor(mArrPlatters.get(pos).getTab_color()));
			}
		});
		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.list_slidermenu);
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		// The first toggle links the toolbar's drawer button to the drawer and syncs its icon. The
		// drawer listener it sets is then replaced by mDrawerToggle below, whose open and close
		// callbacks invalidate the options menu so onPrepareOptionsMenu runs again.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.setDrawerListener(toggle);
		toggle.syncState();
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both stop and destroy cancel any pending refresh, and onResume posts one again. A
		// request already in flight does not reschedule, because onPostExecute checks that the
		// activity is at least STARTED.
		handler_AutoRefresh.removeCallbacks(m_Runnable_AutoRefresh);
		handler_AutoRefresh.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler_AutoRefresh.removeCallbacks(m_Runnable_AutoRefresh);
		handler_AutoRefresh.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms of the toast exits. For example, presses at t=0 and t=1500
		// exit, while presses at t=0 and t=2500 show the toast again and restart the window.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isLoading = false;
		// refreshTime is in seconds, taken from the server's refresh field; for example, 30
		// schedules refreshData(false) after 30000 ms. Zero, set when the field is missing,
		// disables auto refresh.
		if(ConfigMain.refreshTime!=0){
			handler_AutoRefresh.postDelayed(m_Runnable_AutoRefresh, ConfigMain.refreshTime*1000);
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Consumes the event without acting on it; drawer clicks are handled by
		// SlideMenuClickListener on the ListView instead.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Check marks mirror the stored flags. A missing notification key defaults to checked and
		// is saved as "true".
		if (settings.contains("isNightMood")) {
			if (settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")) {
				menu.findItem(R.id.night_mood).setChecked(true);
			} else {
				menu.findItem(R.id.night_mood).setChecked(false);
			}
		} else {
			menu.findItem(R.id.night_mood).setChecked(false);
		}
		if (settings.contains("notification")) {
			if (settings.getString("notification", null).toString().equalsIgnoreCase("true")) {
				menu.findItem(R.id.notification).setChecked(true);
			} else {
				menu.findItem(R.id.notification).setChecked(false);
			}
		} else {
			menu.findItem(R.id.notification).setChecked(true);
			editor.putString("notification", "true");
			editor.commit();
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle sees the item first, so the home button opens or closes the drawer
		// instead of reaching the switch.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.notification:
				Log.d("night_mood---", "" + item.getItemId());
				// Checkable menu items do not flip themselves, so the current state is read,
				// inverted, stored and set back by hand.
				if (item.isChecked()) {
					editor.putString("notification", "false");
					editor.commit();
					item.setChecked(false);
				} else {
					editor.putString("notification", "true");
					editor.commit();
					item.setChecked(true);
				}
				break;
			case R.id.night_mood:
				Log.d("night_mood---", "" + item.getItemId());
				if (item.isChecked()) {
					editor.putString("isNightMood", "false");
					editor.commit();
					item.setChecked(false);
					MoodSetting.setNightMood(MainActivityMain.this, false);
				} else {
					editor.putString("isNightMood", "true");
					editor.commit();
					item.setChecked(true);
					MoodSetting.setNightMood(MainActivityMain.this, true);
				}
				break;
			case R.id.move:
				Log.d("move", "" + item.getItemId());
				moveTo();
				break;
			case R.id.menu_myplatte:
				// Logged-in users open ExtraMenuDetailDisplay; everyone else goes to Login with
				// isMenu "false", while the sign-in item below passes "true".
				if (settings.contains("isLogin")) {
					if (settings.getString("isLogin", null).toString().equalsIgnoreCase("true")) {
						Intent ii = new Intent(MainActivityMain.this, ExtraMenuDetailDisplay.class);
						startActivity(ii);
					} else {
						Intent ii = new Intent(MainActivityMain.this, Login.class);
						ii.putExtra("isMenu", "false");
						startActivity(ii);
					}
				} else {
					Intent ii = new Intent(MainActivityMain.this, Login.class);
					ii.putExtra("isMenu", "false");
					startActivity(ii);

				}
				break;
			case R.id.menu_language_Hindi:
				// Relies on onCreate having stored isHindi, so getString does not return null
				// here. Switching language repoints the server, reloads with the progress dialog
				// and logs the user out, which clears the cache; choosing the language already in
				// use does nothing.
				if (!settings.getString("isHindi", null).toString().equalsIgnoreCase("true")) {
					ConfigMain.SERVERIP = ConfigMain.SERVERIP_HINDI;
					editor.putString("isHindi", "true");
					editor.commit();
					isLoading = false;
					refreshData(true);
					userLogout();
				}
				break;
			case R.id.menu_language_English:
				if (settings.getString("isHindi", null).toString().equalsIgnoreCase("true")) {
					ConfigMain.SERVERIP = ConfigMain.SERVERIP_ENGLISH;
					editor.putString("isHindi", "false");
					editor.commit();
					refreshData(true);
					userLogout();
				}
				break;
			case R.id.signin_reg:
				Intent i = new Intent(MainActivityMain.this, Login.class);
				i.putExtra("isMenu", "true");
				startActivity(i);
				break;
			case R.id.logout:
				userLogout();
				break;
		}
		return true;
	}

	/**
	 * Marks the user logged out, reverts user_id to the guest value "0" and deletes the whole
	 * cache directory; any exception is swallowed, so a partial delete leaves the remaining files
	 * in place.
	 */
	public void userLogout() {
		try {
			editor.putString("isLogin", "false");
			editor.commit();
			ConfigMain.user_id = "0";
			// clear the app cache
			File dir = getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	public void moveTo() {
		// Opens this package's app details screen; if no activity handles that screen, it falls
		// back to the general application list.
		String packageName = "tellatix.plater.edit.editpaltter";
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + packageName));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			startActivity(intent);
		}
	}

	/**
	 * Depth-first delete: children are removed before their directory, and the first child that
	 * fails to delete stops the walk and returns false, leaving later entries untouched. Null or
	 * non-existent paths return false, and an empty directory is simply deleted.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// Visibility is recomputed each time the menu is invalidated. Fixed items are hidden, the
		// language item shown is the one not in use, and sign-in or logout appears depending on
		// isLogin.
		menu.findItem(R.id.action_settings).setVisible(false);
		menu.findItem(R.id.open_browser).setVisible(false);
		menu.findItem(R.id.night_mood).setVisible(false);
		menu.findItem(R.id.move).setVisible(false);
		menu.findItem(R.id.menu_myplatte).setVisible(true);
		menu.findItem(R.id.notification).setVisible(true);
		if (settings.contains("isHindi")) {
			if (settings.getString("isHindi", null).toString().equalsIgnoreCase("true")) {
				menu.findItem(R.id.menu_language_English).setVisible(true);
				menu.findItem(R.id.menu_language_Hindi).setVisible(false);
			} else {
				menu.findItem(R.id.menu_language_English).setVisible(false);
				menu.findItem(R.id.menu_language_Hindi).setVisible(true);
			}
		} else {
			menu.findItem(R.id.menu_language_English).setVisible(false);
			menu.findItem(R.id.menu_language_Hindi).setVisible(true);
		}
		if (settings.contains("isLogin")) {
			if (settings.getString("isLogin", null).toString().equalsIgnoreCase("true")) {
				menu.findItem(R.id.signin_reg).setVisible(false);
				menu.findItem(R.id.logout).setVisible(true);
			} else {
				menu.findItem(R.id.signin_reg).setVisible(true);
				menu.findItem(R.id.logout).setVisible(false);
			}
		} else {
			menu.findItem(R.id.signin_reg).setVisible(true);
			menu.findItem(R.id.logout).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Routes a drawer entry by its flags. Page entries (other_menu_item "yes") open
	 * AboutDetailDisplay, entries of type "category" open MenuDetailDisplay, and all others open
	 * ViewAllPlatterDetailDisplay with their list position. The drawer closes in every case, even
	 * offline.
	 */
	private void displayView(int position) {
		if (Utility.isInternetAvailable(MainActivityMain.this)) {
			if (mArrCategory.get(position).getOther_menu_item().equals("yes")) {
				Intent i = new Intent(MainActivityMain.this, AboutDetailDisplay.class);
				i.putExtra("pos", "" + mArrCategory.get(position).getC_id());
				i.putExtra("pos_name", "" + mArrCategory.get(position).getTitle());
				startActivity(i);
			} else {
				if (mArrCategory.get(position).getC_type().equals("category")) {
					Intent i = new Intent(MainActivityMain.this, MenuDetailDisplay.class);
					i.putExtra("id", "" + mArrCategory.get(position).getC_id());
					i.putExtra("pos_name", "" + mArrCategory.get(position).getTitle());
					startActivity(i);
				} else {
					Intent i = new Intent(MainActivityMain.this, ViewAllPlatterDetailDisplay.class);
					i.putExtra("pos", "" + position);
					i.putExtra("platter_id", "" + mArrCategory.get(position).getC_id());
					i.putExtra("pos_name", "" + mArrCategory.get(position).getTitle());
					i.putExtra("type", "category");
					startActivity(i);
				}
			}
		} else {
			Utility.showMessage(MainActivityMain.this, false, "Please check internet");
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	/**
	 * Repeats the onCreate auto-clean date check and logo choice, then starts AsyncData. isRefresh
	 * true shows the blocking dialog; false, as used by the auto-refresh runnable, loads silently.
	 * When offline only a message is shown, and since rescheduling happens in onPostExecute, auto
	 * refresh then stops until onResume posts it again.
	 */
	public void refreshData(boolean isRefresh) {
		try {
			Log.w("user_id", ConfigMain.user_id);
			if (Utility.isInternetAvailable(MainActivityMain.this)) {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				String strDate = sdf.format(c.getTime());
				if (settings.contains("autoClean")) {
					if (!settings.getString("autoClean", null).toString().equalsIgnoreCase("")) {
						String eDate = settings.getString("autoClean", null).toString();
						String differ = Utility.printDifference(eDate, strDate);
						if (Integer.parseInt(differ) >= 1) {
							editor.putString("autoClean", strDate);
							editor.commit();
							isAutoClean = true;
						}
					}
				} else {
					isAutoClean = true;
					editor.putString("autoClean", strDate);
					editor.commit();
				}
				if (settings.contains("isHindi")) {
					if (settings.getString("isHindi", null).toString().equalsIgnoreCase("true")) {
						home_main_logo.setImageResource(R.drawable.home_logo_hindi);
					} else {
						home_main_logo.setImageResource(R.drawable.home_logo_english);
					}
				}
				new AsyncData(isRefresh).execute();
			} else {
				Utility.showMessage(MainActivityMain.this, false, "Please check internet.");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Fetches the main feed off the UI thread and parses it on the UI thread in onPostExecute;
	 * each request needs a new instance, since an AsyncTask can be executed only once.
	 */
	public class AsyncData extends AsyncTask<Void, Void, String> {
		CustomProgressDialog dialog;
		boolean isRefresh = false;

		/**
		 * The dialog is created and shown in the constructor, so callers must construct this on
		 * the UI thread. It cannot be cancelled and stays up until onPostExecute dismisses it.
		 */
		public AsyncData(boolean isRefresh) {
			this.isRefresh = isRefresh;
			if (isRefresh) {
				dialog = new CustomProgressDialog(MainActivityMain.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Any exception leaves Data null, which onPostExecute treats as no response: nothing
			// is parsed, but the dialog is still dismissed and the next refresh still scheduled.
			String Data = null;
			try {
				callMainDataApi loadData = new callMainDataApi();
				Data = loadData.getData();
			} catch (Exception e) {
			}
			return Data;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					// another response is being processed: skip this one and release the flag
					if (MainActivityMain.this.isLoading) {
						MainActivityMain.this.isLoading = false;
					} else {
						MainActivityMain.this.isLoading = true;
						JSONArray jArrayPlatters = null;
						JSONObject jResult = new JSONObject(result);
						// Only refresh and admob depend on status "ok"; the platters and menu
						// sections below are parsed whatever the status.
						if (jResult.getString("status").equalsIgnoreCase("ok")) {
							try {
								if(jResult.has("refresh")){
									// A non-numeric refresh value throws into the catch below,
									// which keeps the previous refreshTime and skips reading
									// admob.
									ConfigMain.refreshTime = Integer.parseInt(jResult.getString("refresh"));

								}else{
									ConfigMain.refreshTime = 0;
								}
								ADMOBID = jResult.getString("admob");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Parsed before the lists are cleared, so a missing or malformed platters
						// field jumps to the outer catch: the previous lists and screen stay
						// intact and loadData is not called.
						jArrayPlatters = new JSONArray(jResult.getString("platters"));
						mArrPlatters.clear();
						mArrCategory.clear();
						// The auto-clean empties the database once, before this response's stories
						// are inserted.
						if (isAutoClean) {
							ConfigMain.dbController.deleteAll();
							isAutoClean = false;
						}
						for (int i = 0; i < jArrayPlatters.length(); i++) {
							// A platter missing a field is skipped, like a failing drawer entry.
							try {
							JSONObject jObj = jArrayPlatters.getJSONObject(i);
							Platters beanPlatter = new Platters();
							beanPlatter.setTitle(jObj.getString("title"));
							beanPlatter.setHeading_color(jObj.getString("heading_color"));
							beanPlatter.setApp_icon(jObj.getString("app_icon"));
							// The tab color falls back to #F58D17 for white or for any value not
							// seven characters long. For example, "#1E88E5" is used as is, while
							// "#FFF" or "#ffffff" gets the fallback.
							if (jObj.getString("heading_color") == "null") {
								beanPlatter.setTab_color("#F58D17");
							} else if (jObj.getString("heading_color").equalsIgnoreCase("#ffffff")) {
								beanPlatter.setTab_color("#F58D17");
							} else if (jObj.getString("heading_color").length() == 7) {
								beanPlatter.setTab_color(jObj.getString("heading_color"));
							} else {
								beanPlatter.setTab_color("#F58D17");
							}
							// Optional fields default to empty strings, so these bean fields are
							// always set.
							if (jObj.has("url")) {
								beanPlatter.setShare_url(jObj.getString("url"));
							} else {
								beanPlatter.setShare_url("");
							}
							if (jObj.has("id")) {
								beanPlatter.setPlatter_id(jObj.getString("id"));
							} else {
								beanPlatter.setPlatter_id("");
							}
							if (jObj.has("View_all")) {
								beanPlatter.setView_all(jObj.getString("View_all"));
							} else {
								beanPlatter.setView_all("");
							}
							if (jObj.has("text")) {
								beanPlatter.setViewall_text(jObj.getString("text"));
							} else {
								beanPlatter.setViewall_text("");
							}
							// The platter is added before its stories are parsed, so a bad stories
							// field still leaves its tab in place.
							mArrPlatters.add(beanPlatter);
							JSONObject jObjPlatterStories = new JSONObject(jObj.getString("stories"));
							try {
								JSONArray jArrayFeatured = new JSONArray(jObjPlatterStories.getString("featured"));
								String ppid = "";
								for (int j = 0; j < jArrayFeatured.length(); j++) {
									try {
										JSONObject jObjFeatured = jArrayFeatured.getJSONObject(j);
										String isLike = "";
										// Guests (user_id "0") always store liked as "false";
										// signed-in users take the server's liked value.
										if (ConfigMain.user_id.equals("0")) {
											isLike = "false";
										} else {
											isLike = jObjFeatured.getString("liked");
										}
										// Collects the featured pids comma-separated; for example,
										// pids 12, 15 and 20 become "12,15,20", which is passed
										// with the platter title to deleteOtherData after the
										// loop.
										if (ppid.length() > 0) {
											ppid = ppid + ",";
										}
										ppid = ppid + jObjFeatured.getString("pid");
										// Stories are keyed by the platter title with apostrophes
										// removed plus the story title. A new pair is inserted
										// with "no" and its source ("" when absent); an existing
										// pair only gets its liked value updated.
										if (!ConfigMain.dbController.CheckIsDataAlreadyInDBorNotFeatures(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"))) {
											String source = "";
											if (jObjFeatured.has("source")) {
												source = jObjFeatured.getString("source");
											} else {
												source = "";
											}
											ConfigMain.dbController.insertPlatterFeatured(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"), jObjFeatured.getString("image"), jObjFeatured.getString("url"), "no", source, jObjFeatured.getString("pid"), isLike);
										} else {
											ConfigMain.dbController.updateFeaturedStories(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"), isLike);
										}
									} catch (Exception e) {
									}
								}
								// Runs once per platter after all featured items, with the pids
								// just collected; if the featured array fails to parse, this call
								// is skipped.
								ConfigMain.dbController.deleteOtherData(jObj.getString("title").replaceAll("'", ""), ppid);
							} catch (Exception e) {
							}
							try {
								// Other stories follow the same insert-or-update rule as featured
								// ones but collect no pids and trigger no delete.
								JSONArray jArrayOther = new JSONArray(jObjPlatterStories.getString("other"));
								for (int j = 0; j < jArrayOther.length(); j++) {
									try {
										JSONObject jObjFeatured = jArrayOther.getJSONObject(j);
										String isLike = "";
										if (ConfigMain.user_id.equals("0")) {
											isLike = "false";
										} else {
											isLike = jObjFeatured.getString("liked");
										}
										if (!ConfigMain.dbController.CheckIsDataAlreadyInDBorNotOther(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"))) {
											String source = "";
											if (jObjFeatured.has("source")) {
												source = jObjFeatured.getString("source");
											} else {
												source = "";
											}
											ConfigMain.dbController.insertPlatterOther(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"), jObjFeatured.getString("image"), jObjFeatured.getString("url"), "no", source, jObjFeatured.getString("pid"), isLike);
										} else {
											ConfigMain.dbController.updateOtherStories(jObj.getString("title").replaceAll("'", ""), jObjFeatured.getString("title"), isLike);
										}
									} catch (Exception e) {
									}
								}
							} catch (Exception e) {
							}
							} catch (Exception e) {
							}
						}
						try {
							// Drawer entries come from four sections in a fixed order:
							// category_main, custom, category_secondary, then page. Each section
							// and each entry fails on its own, so a bad entry is simply left out.
							JSONArray jArrayCategory = new JSONArray(jResult.getString("category_main"));
							for (int i = 0; i < jArrayCategory.length(); i++) {
								try {
									JSONObject jObj = jArrayCategory.getJSONObject(i);
									Platters beanPlatter = new Platters();
									beanPlatter.setTitle(jObj.getString("title"));
									beanPlatter.setC_id(jObj.getString("id"));
									beanPlatter.setApp_icon(jObj.getString("app_icon"));
									beanPlatter.setMenu_devider("0");
									beanPlatter.setOther_menu_item("no");
									beanPlatter.setC_type(jObj.getString("type"));
									mArrCategory.add(beanPlatter);
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
						try {
							JSONArray jArrayCategorycustom = new JSONArray(jResult.getString("custom"));
							for (int i = 0; i < jArrayCategorycustom.length(); i++) {
								try {
									JSONObject jObj = jArrayCategorycustom.getJSONObject(i);
									Platters beanPlatter = new Platters();
									beanPlatter.setTitle(jObj.getString("title"));
									beanPlatter.setC_id(jObj.getString("id"));
									if (jObj.has("app_icon")) {
										beanPlatter.setApp_icon(jObj.getString("app_icon"));
									} else {
										beanPlatter.setApp_icon("");
									}
									// The first custom entry gets divider flag "1" only when
									// earlier entries exist, so the drawer never starts with a
									// divider from this section; category_secondary uses the same
									// rule.
									if (i == 0) {
										if (mArrCategory.size() > 0) {
											beanPlatter.setMenu_devider("1");
										} else {
											beanPlatter.setMenu_devider("0");
										}
									} else {
										beanPlatter.setMenu_devider("0");
									}
									beanPlatter.setOther_menu_item("no");
									beanPlatter.setC_type(jObj.getString("type"));
									mArrCategory.add(beanPlatter);
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
						try {
							JSONArray jArrayCategorySecondary = new JSONArray(jResult.getString("category_secondary"));
							for (int i = 0; i < jArrayCategorySecondary.length(); i++) {
								try {
									JSONObject jObj = jArrayCategorySecondary.getJSONObject(i);
									Platters beanPlatter = new Platters();
									beanPlatter.setTitle(jObj.getString("title"));
									beanPlatter.setC_id(jObj.getString("id"));
									if (jObj.has("app_icon")) {
										beanPlatter.setApp_icon(jObj.getString("app_icon"));
									} else {
										beanPlatter.setApp_icon("");
									}
									if (i == 0) {
										if (mArrCategory.size() > 0) {
											beanPlatter.setMenu_devider("1");
										} else {
											beanPlatter.setMenu_devider("0");
										}
									} else {
										beanPlatter.setMenu_devider("0");
									}
									beanPlatter.setOther_menu_item("no");
									beanPlatter.setC_type(jObj.getString("type"));
									mArrCategory.add(beanPlatter);
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
						try {
							JSONArray jArrayPage = new JSONArray(jResult.getString("page"));
							for (int i = 0; i < jArrayPage.length(); i++) {
								try {
									JSONObject jObj = jArrayPage.getJSONObject(i);
									Platters beanPlatter = new Platters();
									beanPlatter.setTitle(jObj.getString("title"));
									beanPlatter.setC_id(jObj.getString("id"));
									beanPlatter.setApp_icon("");
									// Page entries always start with a divider, get no icon or
									// type, and are flagged other_menu_item "yes", which
									// displayView routes to AboutDetailDisplay.
									if (i == 0) {
										beanPlatter.setMenu_devider("1");
									} else {
										beanPlatter.setMenu_devider("0");
									}
									beanPlatter.setOther_menu_item("yes");
									beanPlatter.setC_type("");
									mArrCategory.add(beanPlatter);
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
						}
						try {
							// With display "true" the banner fields are refreshed, and bannerURL
							// changes only when a banner is present, so a missing one keeps the
							// old URL; otherwise bannerURL becomes empty and loadData hides the
							// banner.
							JSONObject jObjEditorsTake = new JSONObject(jResult.getString("editors-take"));
							if (jObjEditorsTake.getString("display").equalsIgnoreCase("true")) {
								if (jObjEditorsTake.has("banner")) {
									ConfigMain.bannerURL = jObjEditorsTake.getString("banner");
								}
								ConfigMain.bannerId = jObjEditorsTake.getString("id");
								ConfigMain.bannerAPI = jObjEditorsTake.getString("api_end_point");
								ConfigMain.bannerTitle = jObjEditorsTake.getString("title");
							} else {
								ConfigMain.bannerURL = "";
							}
						} catch (Exception e) {
						}
						// loadData rebuilds the UI from the freshly filled lists before isLoading
						// is released.
						loadData();
						MainActivityMain.this.isLoading = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					MainActivityMain.this.isLoading = false;
				}
			}
			// Only requests created with isRefresh true own a dialog, so only they dismiss one.
			if (isRefresh) {
				dialog.dismiss();
			}
			// Each response, handled or not, schedules the next refresh while the activity is
			// started, so refreshes repeat every refreshTime seconds until onStop or onDestroy
			// clears the handler; onResume schedules again after a stop.
			if(ConfigMain.refreshTime!=0 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
				handler_AutoRefresh.postDelayed(m_Runnable_AutoRefresh, ConfigMain.refreshTime*1000);
			}
		}
	}

	ImageView imgMainBanner;
	ImageView home_main_logo;
	ImageLoader imageLoaderBanner;
	DisplayImageOptions optionsBanner;

	public void loadData() {
		try {
			// The ad view is created once, using the admob id from the response being handled at
			// that time; later reloads leave it alone.
			if (llAds.getChildCount() == 0) {
				AdView adView = new AdView(MainActivityMain.this);
				adView.setAdUnitId(ADMOBID);
				adView.setAdSize(AdSize.SMART_BANNER);
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				adView.loadAd(adRequest);
				llAds.addView(adView);
			}
			// An empty bannerURL, set when editors-take has display other than "true", hides the
			// banner view entirely.
			if (!ConfigMain.bannerURL.equals("")) {
				imgMainBanner.setVisibility(View.VISIBLE);
				try {
					imageLoaderBanner.displayImage(ConfigMain.bannerURL, imgMainBanner, optionsBanner);
				} catch (Exception e) {
				}
			} else {
				imgMainBanner.setVisibility(View.GONE);
			}
			// A new drawer adapter and a new pager adapter are built on every reload rather than
			// notified, so each reload shows the lists exactly as just parsed.
			adapterCategory = new NavDrawerListAdapter(getApplicationContext(), mArrCategory);
			mDrawerList.setAdapter(adapterCategory);
			if (mArrPlatters.size() > 0) {
				viewPager = findViewById(R.id.viewpager);
				MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
				viewPager.setAdapter(adapter);
				// 4 dp converted to pixels, for example 8 px at a display density of 2.0.
				final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
				viewPager.setPageMargin(pageMargin);
				tabs.setBackgroundColor(Color.WHITE);
				tabs.setDividerColor(0xFFCFCFCF);
				// The indicator starts with the first platter's color; setCurrentItem then
				// restores the remembered tab, and onPageSelected recolors the indicator when the
				// selected page changes.
				tabs.setIndicatorColor(Color.parseColor(mArrPlatters.get(0).getTab_color()));
				tabs.setViewPager(viewPager);
				viewPager.setCurrentItem(posPlatterCurrent);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Serves one HomeFragment per platter, passing only its index; titles and page count are read
	 * from the static mArrPlatters each time they are asked for.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mArrPlatters.get(position).getTitle();
		}


		@Override
		public int getCount() {
			return mArrPlatters.size();
		}

		@Override
		public Fragment getItem(int position) {
			return HomeFragment.newInstance(position);
		}
	}

	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// display view for selected nav drawer item
			displayView(position);
		}
	}

	/**
	 * Main-thread handler for the auto-refresh loop. Its runnable reloads without a dialog;
	 * onPostExecute and onResume post it, and onStop and onDestroy remove it.
	 */
	Handler handler_AutoRefresh = new Handler();
	public Runnable m_Runnable_AutoRefresh = new Runnable() {
		public void run() {
			refreshData(false);
		}
	};
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	/**
	 * Reads any existing registration id. An empty id starts registration through GCMRegistrar. A
	 * known id is saved under GCM_REG_ID, which stops onCreate from calling this again, and
	 * AsyncSaveToken is then started with ConfigMain.mac_addr when online.
	 */
	public void initGcm(){
		GCMRegistrar.checkDevice(MainActivityMain.this);
		GCMRegistrar.checkManifest(MainActivityMain.this);
		ConfigMain.GCM_REG_ID = GCMRegistrar.getRegistrationId(MainActivityMain.this);
		if (ConfigMain.GCM_REG_ID.equals("")) {
			GCMRegistrar.register(MainActivityMain.this, "YOUR_GCM_SENDER_ID");
		} else {
			editor.putString("GCM_REG_ID", ConfigMain.GCM_REG_ID);
			editor.commit();
			if (Utility.isInternetAvailable(MainActivityMain.this)) {
new AsyncSaveToken(ConfigMain.mac_addr).execute();
			}
		}
	}
}
