/*
 * Checks that both fields are filled and that a network is up, then runs AsyncLogin. AsyncLogin
 * shows a spinner, posts the pair through callLoginApi on a background thread, and parses the JSON
 * reply back on the main thread. A "status" of "ok" in any letter case stores the user in
 * ConfigMain and in the EDITPALTTER_ANDROID preferences and then closes the screen. Any other
 * status shows the server's message, and an unreadable reply shows a fallback.
 */
package tellatix.plater.edit.editpaltter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.CustomProgressDialog;
import tellatix.plater.edit.Utils.Utility;
import tellatix.plater.edit.webservice.callLoginApi;

import org.json.JSONObject;

/**
 * Sign-in screen. A valid user is stored as isLogin "true" and user_id; with the "isMenu" extra
 * "false" (from My Platter) that screen opens on the way out.
 */
public class Login extends AppCompatActivity {
	public static final String PREFS_NAME = "EDITPALTTER_ANDROID";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	EditText edtEmail, edtPassword;
	String isMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();
		// A missing key reads as "", which gives day mode.
		MoodSetting.setNightMood(Login.this, settings.getString("isNightMood", "").equalsIgnoreCase("true"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Sign in");
		toolbar.setTitleTextColor(Color.parseColor("#000000"));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		isMenu = getIntent().getStringExtra("isMenu");
		edtEmail = findViewById(R.id.edtEmail);
		edtPassword = findViewById(R.id.edtPassword);
		Button btnSignIn = findViewById(R.id.btnSignIn);
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the email is trimmed; the password is sent as typed, so one made of spaces
				// passes the empty check.
				String email = edtEmail.getText().toString().trim();
				String password = edtPassword.getText().toString();
				if (email.equals("") || password.equals("")) {
					Utility.showMessage(Login.this, false, "Please enter email and password");
				} else if (Utility.isInternetAvailable(Login.this)) {
					new AsyncLogin(email, password).execute();
				} else {
					Utility.showMessage(Login.this, false, "Please check internet");
				}
			}
		});
	}

	public class AsyncLogin extends AsyncTask<Void, Void, String> {
		CustomProgressDialog dialog;
		String email, password;

		public AsyncLogin(String email, String password) {
			this.email = email;
			this.password = password;
			// Built and shown in the constructor, on the main thread that creates the task, so it
			// is up before the request starts; back cannot cancel it.
			dialog = new CustomProgressDialog(Login.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return new callLoginApi().loginData(email, password);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so every outcome clears the spinner, a parse failure
			// included.
			dialog.dismiss();
			try {
				// A null result from a failed request makes parsing throw, which lands in the
				// catch and shows "Sign in failed".
				JSONObject jResult = new JSONObject(result);
				if (jResult.getString("status").equalsIgnoreCase("ok")) {
					ConfigMain.user_id = jResult.getString("user_id");
					editor.putString("isLogin", "true");
					editor.putString("user_id", ConfigMain.user_id);
					// commit writes synchronously, so the login is saved before the next screen
					// starts.
					editor.commit();
					// Written as "false".equals, so a missing extra only closes the screen.
					if ("false".equals(isMenu)) {
						startActivity(new Intent(Login.this, ExtraMenuDetailDisplay.class));
					}
					finish();
				} else {
					// optString falls back when the reply has no message key.
					Utility.showMessage(Login.this, false, jResult.optString("message", "Sign in failed"));
				}
			} catch (Exception e) {
				Utility.showMessage(Login.this, false, "Sign in failed");
			}
		}
	}
}
