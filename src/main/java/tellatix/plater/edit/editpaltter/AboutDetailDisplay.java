/*
 * Screen that shows one about page. It first applies the night-mode preference, then sets up the
 * toolbar with a title passed in the intent. It then starts a background fetch keyed by the "pos"
 * extra. The fetch shows a blocking progress dialog, parses the JSON reply and renders the page
 * content as HTML into one text view, dismissing the dialog however the reply turns out.
 */
package tellatix.plater.edit.editpaltter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.webservice.callAboutDataApi;

import org.json.JSONObject;

public class AboutDetailDisplay extends AppCompatActivity{

	private Toolbar toolbar;
	TextView txtDetail_aboutus;
	String mypos;
	public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		
		// Night mode is stored as a string; only a case-insensitive "true" turns it on, and a
		// missing key means off.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = settings.edit();
        // This runs before super.onCreate and setContentView, so whatever MoodSetting applies is
        // in place before the layout is inflated.
        if(settings.contains("isNightMood")){
        	if(settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")){
        		MoodSetting.setNightMood(AboutDetailDisplay.this, true);
        	}else{
        		MoodSetting.setNightMood(AboutDetailDisplay.this, false);
        	}
        }else{
        	MoodSetting.setNightMood(AboutDetailDisplay.this, false);
        }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutmenudetail);
		
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setProgressBarIndeterminate(true);
		
		// The background task reads mypos, so it must be set before the task starts.
		mypos = getIntent().getStringExtra("pos");
		String myposName = getIntent().getStringExtra("pos_name");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(myposName);
		toolbar.setTitleTextColor(Color.parseColor("#000000"));
		
		// The toolbar's up arrow simply finishes the screen, the same as the back button.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
		
		txtDetail_aboutus = findViewById(R.id.txtDetail_aboutus);
		// Started last because onPostExecute writes to txtDetail_aboutus, which must already be
		// found.
		new AsyncViewExtraData().execute();
	}
	
	@Override
	   public void onBackPressed() { 
	     
	      finish();
	   }
	
	
	/**
	 * A non-static inner class, so it reads mypos and writes txtDetail_aboutus of the enclosing
	 * activity.
	 */
	public class AsyncViewExtraData extends AsyncTask<Void, Void, String> {
		
		 CustomProgressDialog dialog = new CustomProgressDialog(AboutDetailDisplay.this);
		/**
		 * The dialog is shown in the constructor, on the thread that creates the task, before
		 * execute; it cannot be cancelled, so the screen waits until onPostExecute dismisses it.
		 */
		public AsyncViewExtraData() {
       	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            //show dialog
            dialog.show();
		}
        
		@Override
		protected String doInBackground(Void... params) {
			// Any exception from the call leaves s null, which onPostExecute treats as no data.
			String s = null;
			try {
				callAboutDataApi loadData = new callAboutDataApi();
				s = loadData.viewAboutData(mypos);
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
			if (result != null) {
				try {
					
					JSONObject jResult = new JSONObject(result);
					// Any status other than "ok" leaves the text view unchanged. getString on
					// "page" returns JSON text whether page is a nested object or a string, so
					// both forms parse.
					if(jResult.getString("status").equalsIgnoreCase("ok")){
						
					
						JSONObject jObjPage = new JSONObject(jResult.getString("page"));
						txtDetail_aboutus.setText(Html.fromHtml(jObjPage.getString("content")));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Outside the try, so the dialog closes on a null result, a bad status and a parse
			// error alike.
			dialog.dismiss();
		}
	}
}
