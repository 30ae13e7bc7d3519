/*
 * Runs an HTTP POST off the UI thread and gives the response text to the activity. doInBackground
 * does the request, then onPostExecute runs on the UI thread, stores httpResult and calls
 * onHttpPostCompleted. Failures become a JSON string with status KO, so the activity gets a result
 * in every case.
 */
package com.veltatro.jetpack_high;

import android.os.AsyncTask;
import android.util.Log;

import com.veltatro.chaosengine.cJNILib;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpPostTask extends AsyncTask<String, Void, String> {
    final cMyActivity activity;

    HttpPostTask(final cMyActivity activity) {
        this.activity = activity;
    }

    private static String postRequest(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        // params[0] is the URL and params[1] the encoded pairs, sent in the query string rather
        // than the body. A URL u with data x=1 gives u?x=1.
        final String uri = params[0] + "?" + params[1];
        HttpPost httppost = new HttpPost(uri);
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.setHeader("Accept", "application/json"); 
        
        try {
            HttpResponse r = httpclient.execute(httppost);
            int statusCode = r.getStatusLine().getStatusCode();
            // Only a 200 reply has its body read, and any other code is reported in the JSON, for
            // example 404 as status code not 200 : 404.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = r.getEntity();
                return cJNILib.readStream(entity.getContent()).toString();
            } else {
                return "{\"status\":\"KO\",\"error\":\"status code not 200 : "+statusCode+"\"}";
            }
        }catch (ClientProtocolException e) {
            Log.e("ChaosEngine", "HTTP Error: " + e.getMessage());
        }catch (IOException e) {
            Log.e("ChaosEngine", "HTTP Error: " + e.getMessage());
        } finally {
            // Runs on every path, including the returns above, and releases the client's
            // connections.
            httpclient.getConnectionManager().shutdown();
        }
        // Reached only after an exception has been caught and logged.
        return "{\"status\":\"KO\",\"error\":\"Unknow Error\"}";
    }

    @Override
    protected final String doInBackground(final String... params) {
        return postRequest(params);
    }

    @Override
    protected final void onPostExecute(final String result) {
        // A null result is replaced by a minimal KO JSON, so httpResult is set before each
        // onHttpPostCompleted call.
        if (result != null) {
            activity.httpResult = result;
            activity.onHttpPostCompleted();
        } else {
            activity.httpResult = "{\"status\":\"KO\"}";
            activity.onHttpPostCompleted();
        }
    }
}
