/*
 * Background task that passes the given mac_addr string to callCheckTocken.checkTocken off the
 * main thread. A thrown exception is caught and gives a null result. onPostExecute only calls the
 * superclass, so the reply goes nowhere else.
 */
package tellatix.plater.edit.editpaltter;

import android.os.AsyncTask;

import tellatix.plater.edit.webservice.callCheckTocken;

public class AsyncSaveToken extends AsyncTask<Void, Void, String> {
       

		String mac_addr;
		public AsyncSaveToken(String mac_addr) {
		    this.mac_addr = mac_addr;
		   
		    
		}
		
        @Override
        protected String doInBackground(Void... params) {
            // Null unless checkTocken returns normally.
            String s = null;
            try {
                callCheckTocken tocken = new callCheckTocken();
                s = tocken.checkTocken(mac_addr);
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
