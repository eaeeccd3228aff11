/*
 * Shows photos taken near a transit stop by asking Flickr's photo search for up to ten images
 * within one kilometre of the coordinates passed in the launching intent, tagged with the parent
 * stop name. onCreate builds the query and starts the Flickr task. Its onPostExecute parses the
 * JSON reply and starts one GetImageFromUrl task per photo. Each of those downloads a bitmap and
 * appends an ImageView to the flickr_linear layout.
 */
package com.veldenex.greenlineFree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class flickrByLocation extends Activity {
    String apiKey = "YOUR_API_KEY";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flickr_by_location);
		
		Intent incoming  = getIntent();
		Bundle b = incoming.getExtras();
		
		String latitude = b.getString("latitude", "latitude");
		String longitude = b.getString("longitude", "longitude");
		String stopName = b.getString("stop_name", "MBTA");
		String parentName = b.getString("parent_name", "MBTA");
		
		// The parent station name, not the stop name, becomes the tag filter; it is URL-encoded so
		// spaces and punctuation survive in the query string, e.g. a space becomes a plus sign.
		String encodedStop = URLEncoder.encode(parentName);
		
		String flickrUrl = "https://api.flickr.com/services/rest/?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY";
		// nojsoncallback=1 makes Flickr return bare JSON rather than a function-wrapped reply,
		// which JSONObject in Flickr.onPostExecute needs; per_page=10 caps how many download tasks
		// are started.
		flickrUrl += "&lat=" + latitude + "&lon=" + longitude +"&format=json&nojsoncallback=1&tags=" + encodedStop + "&radius=1&radius_units=km&per_page=10";
				
		// log the request without the API key
		System.out.println(flickrUrl.replaceAll("api_key=[^&]*", "api_key=***"));
		
		// execute returns at once; the request runs off the main thread and its result arrives in
		// Flickr.onPostExecute.
		new Flickr().execute(flickrUrl);
		
		getActionBar().setTitle("FLICKR: " + stopName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.flickr_by_location, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Takes the photo URL and its title as its two parameters; on a malformed URL or IO error it
	 * yields a small blank bitmap, so onPostExecute still adds a view.
	 */
	private class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... strings){
			String photoUrl = strings[0];
			String title = strings[1];
			
			Bitmap bmp;
			
			try {
				URL url = new URL(photoUrl);
				  InputStream in = url.openConnection().getInputStream();
				  bmp = BitmapFactory.decodeStream(in);
				  in.close();
				  return bmp;
			}
			catch (MalformedURLException murl) {
				System.out.println("malformed url " + murl.getMessage());
			}
			catch (IOException ioe){
				System.out.println("IO EXCEPTION " + ioe.getMessage());
			}
			
			
			// return an empty bitmap as last resort
			int w=5,h=5;
			// A fresh ARGB_8888 bitmap starts fully transparent, so a failed download shows as an
			// empty 5x5 image.
			Bitmap.Config conf = Bitmap.Config.ARGB_8888;
			bmp = Bitmap.createBitmap(w, h, conf);
			return bmp;
			
		}
		
		@Override 
		protected void onPostExecute(Bitmap bmp){
			super.onPostExecute(bmp);
			
			// onPostExecute runs on the UI thread, which is why views can be created and added
			// here.
			View linearLayout = findViewById(R.id.flickr_linear);
			ImageView iv = new ImageView(getApplicationContext());
			iv.setLayoutParams(new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.MATCH_PARENT));
			
			iv.setImageBitmap(bmp);
		    ((LinearLayout)linearLayout).addView(iv);
		}
	}
	
	/**
	 * Returns the raw response body, or an empty string when the request throws IOException.
	 */
	private class Flickr extends AsyncTask<String, Void, String> {
			
			@Override
			protected String doInBackground(String... strings) {
				String response = "";
				String flickrApiUrl = "";
				
				
				try {
					flickrApiUrl = strings[0];
					/*
					 * Send a Jsoup request to the Flickr server and ignore any content type
					 */
					response = Jsoup.connect(flickrApiUrl).ignoreContentType(true).execute().body();
					
					
					System.out.println(flickrApiUrl.replaceAll("api_key=[^&]*", "api_key=***"));
					return response;

				}
				catch (IOException io){
					System.out.println(io.getMessage());
				}
				
				//return the empty string as last resort
				return response;
		}
			
			@Override 
			protected void onPostExecute(String json) {
				super.onPostExecute(json);
				
				View linearLayout = findViewById(R.id.flickr_linear);
				
				try {
					// An empty string from a failed request, or a reply without "photos", throws
					// JSONException here, so no images are loaded.
					JSONObject jsonObject = new JSONObject(json);
					JSONObject photosObject = jsonObject.getJSONObject("photos");
					JSONArray photosArray = photosObject.getJSONArray("photo");
					
					for (int f = 0; f< photosArray.length(); f++) {
						JSONObject individualPhoto = photosArray.getJSONObject(f);
						
						String photoId = individualPhoto.getString("id");
						String photoSecret = individualPhoto.getString("secret");
						String server = individualPhoto.getString("server");
						String isPublic = individualPhoto.getString("ispublic");
						String farm = individualPhoto.getString("farm");
						String photoTitle = individualPhoto.getString("title");

						
						String photoUrl = "https://farm" + farm + ".staticflickr.com/" + server + "/" + photoId+ "_" + photoSecret +"_c.jpg";
						
						System.out.println(photoUrl);
						
						// One download task per photo.
						new GetImageFromUrl().execute(photoUrl, photoTitle);

					}
					
				}
				catch (JSONException jse) {
					System.out.println(jse.getMessage());
				}
			
			}

	}

}
