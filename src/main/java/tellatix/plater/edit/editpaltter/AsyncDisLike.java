/*
 * Background task that sends a dislike for one item id through callDisLikeApi.disLikeData. The
 * context is kept alongside the id. Any exception during the call yields a null result.
 * onPostExecute only calls the superclass, so callers get no outcome back.
 */
package tellatix.plater.edit.editpaltter;

import android.content.Context;
import android.os.AsyncTask;

import tellatix.plater.edit.webservice.callDisLikeApi;

public class AsyncDisLike extends AsyncTask<Void, Void, String> {
       
        Context ctx;
        String pid;
        public AsyncDisLike(Context ctx, String id) {
                this.ctx = ctx;
                this.pid = id;
        }
        
        @Override
        protected String doInBackground(Void... params) {
        	// Stays null when the call throws.
        	String s = null;
            try {
            	callDisLikeApi dislike = new callDisLikeApi();
            	s = dislike.disLikeData(pid);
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
        }
}
