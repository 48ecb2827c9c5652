/*
 * On each broadcast, calls the wsAppPushMessage web service on an AsyncTask worker thread. It
 * stores the length of the returned Result array in the static recentsplashcount and in a private
 * preferences file. onReceive returns before that count is updated.
 */
package com.obnetra.hindisadongs.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.webservice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {

        NetworkUtil.getConnectivityStatusString(context);

        new AsyncTask<String, Void, Bitmap>()
        {
            private String serachresult;
            private HashMap<String, String> hashMap;
            protected Bitmap doInBackground(String... urls) {
                ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

                try
                {
                    // The request body is the text {appDevId:90}. If the call throws, serachresult
                    // stays null.
                    serachresult = webservice.invokeHelloWorldWS("{"+ "appDevId:"+90+"}","wsAppPushMessage","json");
                } catch (Exception e) {
                }

                try
                {
                    MainActivity home = (MainActivity) context;
                    hashMap = new HashMap<String, String>();
                    // A null response makes toString throw here. The catch below then skips
                    // storing anything, so recentsplashcount keeps its previous value.
                    JSONObject json = new JSONObject(serachresult.toString());
                    JSONArray jsonreaultarray = json.getJSONArray("Result");
                    // The count is the length of the Result array; for example, three entries give
                    // 3.
                    recentsplashcount = jsonreaultarray.length();
                    SharedPreferences preferences = context.getSharedPreferences("recentsplashcount", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("recentsplashcount", recentsplashcount);
                    // commit blocks until the value is written, and here that happens off the main
                    // thread.
                    editor.commit();
                    System.out.println("--- in SplashScreen doInBackground  NOTIFICATION ---- " + recentsplashcount);
                } catch (Exception e) {
                }
                return null;
            }


        }.execute();






    }

    Context context1;

    public static int recentsplashcount;

}
