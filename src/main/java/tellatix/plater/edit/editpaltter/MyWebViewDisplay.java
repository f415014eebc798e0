/*
 * Shows a web page inside the app, taking the page address and title from the extras of the Intent
 * that started it. onCreate first applies the stored night-mode choice, then sets up the toolbar,
 * the shortened title and address labels and a share button, and then starts loading the page. The
 * page's load progress goes to MyThread's static methods along with the progress bar, and
 * onDestroy sets MyThread's flag to true. The full title and address are kept in static fields, so
 * the share button uses whichever values the most recent onCreate stored.
 */
package tellatix.plater.edit.editpaltter;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import edit.plater.util.ContentFormat;

public class MyWebViewDisplay extends AppCompatActivity {
    private WebView webView;
    MyThread progressThread;
    Boolean loadingFinished = true;
    Boolean redirect = false;
    private ProgressBar myProgressBar;
    private TextView url_text_view, title_text_view, share_text_view;
    private ImageView back_button;
    /**
     * Static, so every instance of this activity shares one title and one address, and each
     * onCreate overwrites them.
     */
    private static String sTitle, sUrl;
    public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
    SharedPreferences.Editor editor;
    int increment;
    private Toolbar toolbar;
    SharedPreferences settings;
    int myprocess = 0;
    boolean fullpageload = false;

    Bundle bundle = null;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        // Night mode is on only when the stored string equals "true", ignoring case; a missing key
        // or any other value gives day mode.
        if (settings.contains("isNightMood")) {
            if (settings.getString("isNightMood", null).toString().equalsIgnoreCase("true")) {
                MoodSetting.setNightMood(MyWebViewDisplay.this, true);
            } else {
                MoodSetting.setNightMood(MyWebViewDisplay.this, false);
            }
        } else {
            MoodSetting.setNightMood(MyWebViewDisplay.this, false);
        }

        super.onCreate(savedInstanceState);
        UiModeManager uiManager = (UiModeManager) getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);

        // The system mode follows the stored preference, as the local mode above does.
        uiManager.setNightMode("true".equalsIgnoreCase(settings.getString("isNightMood", null)) ? UiModeManager.MODE_NIGHT_YES : UiModeManager.MODE_NIGHT_NO);
        setContentView(R.layout.activity_web_view);
        Log.d("WEB VIEW", "ACTIVITY");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setProgressBarIndeterminate(true);


        // The launching Intent must carry extras with a URL string, because the length checks
        // below dereference it and would throw on null.
        bundle = getIntent().getExtras();

        final String myurl = bundle.getString("URL");
        // Html.fromHtml turns the title's markup into styled text, and appending "" turns that
        // back into a plain String with the tags gone.
        String mytitle = Html.fromHtml(bundle.getString("TITLE")) + "";
        Log.d("WEB VIEW", mytitle + "----" + myurl);

        String titleshow, urlshow;
        // Text of 30 or more characters is cut to its first 30, so a 45-character title shows
        // characters 0 to 29, while a 12-character title shows in full.
        if (mytitle.length() >= 30) {

            titleshow = mytitle.substring(0, 30);
            Log.d("titleshow---", titleshow);

        } else {
            titleshow = mytitle;
            Log.d("titleshow---", titleshow);

        }
        // The address label is shortened by the same 30-character rule as the title.
        if (myurl.length() >= 30) {

            urlshow = myurl.substring(0, 30);
            Log.d("urlshow---", urlshow);

        } else {
            urlshow = myurl;
            Log.d("urlshow---", urlshow);

        }

        webView = findViewById(R.id.webView);
        myProgressBar = findViewById(R.id.progresss_bar);
        myProgressBar.setVisibility(View.VISIBLE);
        url_text_view = findViewById(R.id.url);
        title_text_view = findViewById(R.id.title_text);
        share_text_view = findViewById(R.id.share);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Log.d("title_text_view", "" + title_text_view);
        title_text_view.setText(Html.fromHtml(titleshow));
        url_text_view.setText(urlshow);
        // The full title and address, not the shortened label text, are what the share button
        // sends.
        sTitle = ContentFormat.removerTags(mytitle);
        sUrl = myurl;
        Log.d("sTitle", "" + sTitle);

        // A maximum of 100 matches the 0 to 100 range that WebView reports for load progress.
        myProgressBar.setMax(100);
        // The flag is cleared before loading begins, reversing the value that onDestroy sets.
        MyThread.setFlag(false);



        // The toolbar's up arrow closes the activity, just as the back key does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading starts only after the progress bar has been found, because the callbacks set up
        // in startWebView use myProgressBar.
        startWebView(myurl);

        share_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // share content
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the title, two spaces, then the address, so a title of Title
                // and an address of url give "Title  url".
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sTitle + "  " + sUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling threads that the progress callbacks started.
        MyThread.setFlag(true);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity and does not step back through pages visited inside the
        // WebView.
        finish();
    }
    /**
     * Opens the system App Info page for this package, and if no activity handles that screen,
     * opens the general list of apps instead.
     */
    public void moveTo(){
        String pkg= "tellatix.plater.edit.editpaltter";
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkg));
            startActivity(intent);

        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);

        }
    }

    private void startWebView(final String url) {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Each progress callback creates and starts a new MyThread for the bar, so one
                // page load can start many threads before the new value is set.
                MyThread progressThread = new MyThread(myProgressBar);
                progressThread.start();
                MyThread.setProgress(progress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handle the error
                Toast.makeText(getApplicationContext(), "Oh no! some technical problem" + description, Toast.LENGTH_SHORT).show();
                // On an error, the progress is pushed to its maximum and the bar is hidden, so the
                // bar does not stay stuck partway through.
                MyThread.setProgress(100);
                myProgressBar.setVisibility(View.INVISIBLE);
                Log.d("onReceivedError", "-----");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A followed link shows the bar again after the last page hid it.
                myProgressBar.setVisibility(View.VISIBLE);
                Log.d("onPageStarted", "-----");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.d("onLoadResource", "-----");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("onPageFinished", "-----");
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }

        });

        // JavaScript is enabled before loadUrl, so scripts already run on the first page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

}
