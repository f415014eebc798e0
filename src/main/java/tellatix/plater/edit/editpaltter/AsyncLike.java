/*
 * Background task that sends a like for the item id pid through callLikeApi.likeData, keeping the
 * given context alongside it. An exception during the call is caught and yields a null result.
 * onPostExecute does nothing beyond the superclass call.
 */
package tellatix.plater.edit.editpaltter;

import android.content.Context;
import android.os.AsyncTask;

import tellatix.plater.edit.webservice.callLikeApi;

public class AsyncLike extends AsyncTask<Void, Void, String> {
       
        Context ctx;
        String pid;
        
        public AsyncLike(Context ctx, String pid) {
                this.ctx = ctx;
                this.pid = pid;
                
        }
        

        @Override
        protected String doInBackground(Void... params) {
            // Remains null if the call throws, since the catch block is empty.
            String s = null;
            try {
            	callLikeApi like = new callLikeApi();
            	s = like.likeData(pid);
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
