/*
 * Shows a grid of stickers for a category given in the launch intent, and shares the tapped
 * sticker to an app the user picks. onCreate reads the extras "category", "number" and "type",
 * sizes the grid cells by type, fills the names category1 to categoryN, and attaches a
 * StickerAdapter. The adapter is sometimes wrapped in a swing-in animation. A tap on a loaded
 * sticker opens a share dialog. Bundled stickers are decoded from resources and written to
 * external storage first; downloaded ones are shared straight from their file. The first back or
 * up press shows an interstitial instead of leaving. A "notify_adapter" broadcast refreshes the
 * grid.
 */
package com.norlenia.memes.stickers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.norlenia.memes.stickers.adapters.StickerAdapter;
import com.norlenia.memes.stickers.util.StickerPaths;
import com.norlenia.memes.stickers.view.MemesViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
  * Activity that shows a grid of stickers and shares the chosen one
 */
public class MemesStickersList extends ActionBarActivity implements AdapterView.OnItemClickListener 
	{		
		private InterstitialAd interstitialAd;
		/**
		 * Counts back and up presses together. The first press shows an ad, and every later one
		 * closes the activity. It is never reset while the instance lives.
		 */
		private int backPressCount;
		private int itemWidth;
		private int itemHeight;
		
		
		/**
		 * These are static and set in onCreate, so each new instance overwrites the values that
		 * other code reads from this class.
		 */
		public static int totalStickers;
		public static int stickerCount;	
		public static String category;
		/**
		 * Holds strings of the form category + index, built by populateList and handed to the
		 * adapter.
		 */
		ArrayList stickerNames;
		private GridView stickersGrid;
		ArrayAdapter adapter;
		private AdView adView;
		private SharedPreferences prefs;
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// adView is assigned in onCreate, so these lifecycle calls assume onCreate has already
			// run.
			adView.resume();
			super.onResume();
		}

		@Override
		protected void onPause() {
			adView.pause();
			super.onPause();
		}

		@Override
		protected void onDestroy() {
			// This matches the registerReceiver call in onCreate. Unregistering a receiver that
			// was never registered throws IllegalArgumentException.
			unregisterReceiver(adapterRefreshReceiver);
			adView.destroy();
			super.onDestroy();
		}


		
		
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			 super.onCreate(savedInstanceState);
			 setContentView(R.layout.top_stickers_list);
			 
			 
			 
			adView = (AdView)findViewById(R.id.adView);
				
				AdRequest request = new AdRequest.Builder().build();
				
				
					adView.loadAd(request);
				
				
			 
			 
			 
			final ActionBar actionBar = getSupportActionBar();
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setTitle(getString(R.string.app_name));
	        prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		        actionBar.setBackgroundDrawable(new ColorDrawable(0x000FF000));
		        // This second setTitle replaces the app name set above, so the bar shows
		        // share_name.
		        actionBar.setTitle(getString(R.string.share_name));
		        actionBar.setDisplayShowTitleEnabled(true);
			 
			 interstitialAd = new InterstitialAd(this);

			    interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
			    
			    
			    

			    AdRequest adRequest = new AdRequest.Builder().build();
				
				
					
			    interstitialAd.loadAd(adRequest);
						

			Intent intent=getIntent();
			category=intent.getStringExtra("category"); 
			// A missing or non-numeric "number" extra makes parseInt throw NumberFormatException.
			// A missing "type" makes the equals calls below throw NullPointerException.
			totalStickers=Integer.parseInt(intent.getStringExtra("number")); 
			String stickerType=intent.getStringExtra("type"); 
			stickerCount=totalStickers;
			
						
			
			stickersGrid = (GridView)findViewById(R.id.stickers_grid);
			
            // Cell size depends on type. On a 1080-pixel-wide screen, text stickers are 2 columns
            // of 540 x 270, cards take the full 1080 width, and the fallback makes 270 x 270 cells
            // using the layout's column count. custom_text uses one column with wrap-content
            // cells.
            if(stickerType.equals("custom_text")){
				
				stickersGrid.setNumColumns(1);
				itemWidth=LayoutParams.WRAP_CONTENT;
				itemHeight=LayoutParams.WRAP_CONTENT;
				stickersGrid.setGravity(Gravity.CENTER);
				stickersGrid.setPadding(2, 0, 2, 0);
			}else if(stickerType.equals("stickers") && category.equals("textsticker")){
				stickersGrid.setNumColumns(2);

            itemWidth=getScreenWidth()/2;
				itemHeight=getScreenWidth()/4;



			}else if(stickerType.equals("cards")){
				stickersGrid.setNumColumns(1);
				itemWidth=getScreenWidth();
				itemHeight=LayoutParams.WRAP_CONTENT;
				stickersGrid.setGravity(Gravity.CENTER);
			}
			else {
				itemWidth=getScreenWidth()/4;
				itemHeight=getScreenWidth()/4;
			}

            			stickerNames=new ArrayList<String>();
			// This must run before the adapter is created, because the adapter is handed this
			// list.
			populateList();
			
			adapter=new StickerAdapter(this,stickerNames,itemWidth,itemHeight, totalStickers);  
            // On API 15 and above, about half of launches wrap the adapter in
            // SwingBottomInAnimationAdapter. The wrapper is given the grid it animates before
            // being set on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Math.random() < 0.5) { 
                      com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter(adapter); 
                      animationAdapter.setAbsListView(stickersGrid); 
                      stickersGrid.setAdapter(animationAdapter); 
              } else { 
                      stickersGrid.setAdapter(adapter); 
              } 
			 
			// Stays registered until onDestroy, so a "notify_adapter" broadcast at any time in
			// between refreshes the grid.
			IntentFilter intentfilter=new IntentFilter("notify_adapter");
			this. registerReceiver(adapterRefreshReceiver, intentfilter); 
			
			stickersGrid.setOnItemClickListener(this);
			adView.loadAd(new AdRequest.Builder().build());
			// The flag is saved before the overlay is shown, so the tutorial appears only on the
			// first launch, even if the activity closes right away.
			if(!prefs.getBoolean("showTutorial", false))
			{
				
				
				SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean("showTutorial", true);
				editor.commit();
				findViewById(R.id.tut_relative).setVisibility(View.VISIBLE);

					
			}
			
			
			
		  }
		
		/**
		 * Hides the tutorial overlay that onCreate shows on first launch.
		 */
		public void onCrossClick(View view){
			
			findViewById(R.id.tut_relative).setVisibility(View.GONE);
		}
		
		
		private void populateList(){
			// Names are 1-based. For example, category "love" with a count of 3 gives love1, love2
			// and love3.
			for(int i=1;i<=stickerCount;i++){
				stickerNames.add(category+i);
			}
					
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		 
		    switch (item.getItemId()) {
		      
		    case android.R.id.home:
		       
		    	// The action bar's up button follows the same first-press-shows-ad rule as
		    	// onBackPressed.
		    	backPressCount++;
				if(backPressCount==1)
					showInterstitialAd();
				else
					finish();
			
					break;
		        
		      default:
		        return super.onOptionsItemSelected(item);
		    }
		 
		    return true;
		  }
		
		@Override
		public void onBackPressed()
		{
			
			backPressCount++;
			if(backPressCount==1)
				showInterstitialAd();
			else
				super.onBackPressed();
		}
		
		/**
		 * Both ad SDKs are initialized on every call. The stored "show_interstitial" flag flips on
		 * each call. When it was false, AppLovin is tried first, then InterstitialAdHelper (which
		 * is reloaded after showing), and MobileCore is the fallback. When it was true, only
		 * MobileCore is shown. The flag is stored in preferences, so it carries over between
		 * launches.
		 */
		private void showInterstitialAd()
		{
			  String hash_id = getResources().getString(R.string.dev_hash_id);

				MobileCore.init(this, hash_id, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.STICKEEZ,MobileCore.AD_UNITS.INTERSTITIAL);
				AppLovinSdk.initializeSdk(this);

		    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		    if(prefs.getBoolean("show_interstitial", false))
			
			{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_interstitial", false);
			editor.commit();
			}
			  else
			  {
			  SharedPreferences.Editor editor = prefs.edit();
			  editor.putBoolean("show_interstitial", true);
			  editor.commit();
				  if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
					  AppLovinInterstitialAd.show(this);
					  return;
				  }
				  else if (InterstitialAdHelper.isLoaded())
			  {
			  InterstitialAdHelper.show();
			  InterstitialAdHelper.load(this);
			  return;
			  }
			  }
		   	
			MobileCore.showInterstitial(this,null);
			
		}

		
		
		@Override
		public Intent getSupportParentActivityIntent() {
			return super.getSupportParentActivityIntent();
		}

		@Override
		public void setContentView(int layoutResID) {
			super.setContentView(layoutResID);
		}

		@Override
		public boolean supportRequestWindowFeature(int featureId) {
			return super.supportRequestWindowFeature(featureId);
		}

		private int getScreenWidth() {
		    // Uses the default display's width in pixels, which all the cell sizes above are
		    // derived from.
		    return getWindowManager().getDefaultDisplay().getWidth();
		}
		
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
		{
			// The tag is expected to be the MemesViewHolder that the adapter attached. Taps on
			// stickers that are not loaded only show a toast.
			MemesViewHolder viewHolder=(MemesViewHolder)view.getTag();
			if(viewHolder.isLoaded())
			{
			
			// Positions past totalStickers are downloaded stickers and are shared from their file.
			// Earlier positions are shared from resources, and their drawable id is passed as a
			// string that saveStickerToSdcard parses back.
			if((pos+1)>totalStickers){
				//check if image has been downloaded or not	
				if(viewHolder.image.getDrawable()==null)
					Toast.makeText(this, "Download is in progress, try after some time", Toast.LENGTH_LONG).show();
				else
					showShareDialog(viewHolder.getName(),"fromfile");
			}else{
			showShareDialog(String.valueOf(viewHolder.getDrawableId()),"fromdrawable");
			
			}
			}else{
				Toast.makeText(this, "Sorry, the sticker is unavailable, please check your internet connection and External Memory source and then try again", Toast.LENGTH_LONG).show();
			}
		}



		@Override
		public ActionBar getSupportActionBar() {
			return super.getSupportActionBar();
		}
		
		
		@Override
		public boolean onCreatePanelMenu(int featureId, Menu menu) {
			return super.onCreatePanelMenu(featureId, menu);
		}



		/**
		 * Shows Alert dialog for sharing sticker
		 */
		private void showShareDialog(final String stickerName,final String source) 
		{
						
			// On Honeycomb and above, the dialog uses the Holo panel theme. Older versions get the
			// default dialog.
			AlertDialog.Builder builder=null;
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Panel);
		
			else
				builder = new AlertDialog.Builder(this);
			
			 builder.setTitle("Share with:");
		        // The item positions 0 to 3 arrive in onClick as which, and choose the target app
		        // below.
		        builder.setItems(new CharSequence[]
		                {"Whatsapp", "Facebook","Facebook messenger","Others"},
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	Intent shareIntent = new Intent(
		    					android.content.Intent.ACTION_SEND);
		    					shareIntent.setType("image/png");
		    					
		    					shareIntent.putExtra(
		    							android.content.Intent.EXTRA_TEXT,
		    							"Share Via "
		    									+ getResources()
		    											.getString(R.string.app_name)
		    									+ ", You can also download it : http://stickers.example/download");
		    					
		    					
		    					
		    					if (source.equals("fromfile"))
		    					{
		    						// The path is built from StickerPaths.directory and the
		    						// sticker name. Whether the file exists is not checked here.
		    						shareIntent
		    						.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Environment
		    								.getExternalStorageDirectory() + StickerPaths.directory + "/" + stickerName + ".png")));
		    					}
		    					else
		    					{
		    						
		    						
			    					//check for external memory availability
									if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
									{
										// The drawable must be written to external storage before
										// it can be shared, so without mounted storage the share
										// stops here.
										Toast.makeText(getApplicationContext(), "Please Insert a sdcard to send this Sticker", Toast.LENGTH_SHORT).show();
										dialog.dismiss();
										return ;
									}
			    					
		    						//save image to sdcard
		    						File file=saveStickerToSdcard(stickerName);
		    						
		    						//some error must have occured
		    						if(file==null)
		    						{
		    							dialog.dismiss();
		    							return ;
		    						}else
		    						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		    					}
		    					
		    					// Setting the package sends the intent only to that app. If it is
		    					// not installed, a toast is shown and nothing is shared.
		    					if(which == 0)
		    					{
		    						
		    				        if (isAppInstalled("com.whatsapp")) 
		    				        {
		    				            shareIntent.setType("image/png");
		    				            shareIntent.setPackage("com.whatsapp");
		    				            startActivity(shareIntent);
		    				        } else {
		    				            Toast.makeText(MemesStickersList.this, "WhatsApp not installed.", Toast.LENGTH_LONG).show();
		    				            }
		    						
		    					}else if(which ==1)
		    					{
		    					    if (isAppInstalled("com.facebook.katana")) 
		    					    {
		    					        shareIntent.setType("image/png");
		    					        shareIntent.setPackage("com.facebook.katana");
		    					        startActivity(shareIntent);
		    					    } else {
		    					        Toast.makeText(MemesStickersList.this, "Facebook not installed.", Toast.LENGTH_LONG).show();
		    					        }
		    					}else if(which ==2)
		    					{
		    					    if (isAppInstalled("com.facebook.orca")) 
		    					    {
		    					    	Log.d("checck", stickerName);
		    					        shareIntent.setType("image/png");
		    					        shareIntent.setPackage("com.facebook.orca");
		    					        startActivity(shareIntent);
		    					    } else {
		    					        Toast.makeText(MemesStickersList.this, "Facebook messenger not installed.", Toast.LENGTH_LONG).show();
		    					        }
		    					}else if(which ==3)
		    					{
		    						  shareIntent.setType("image/png");
		    						 
		    							// "Others" leaves the target open and lets the system
		    							// chooser list every app that accepts the intent.
		    							startActivity(Intent.createChooser(shareIntent,
		    									"Share with:"));
		    					}
		    				
		                        // Reached after every branch except the early returns above, which
		                        // dismiss the dialog themselves.
		                        dialog.dismiss();
		                        
		                       
		                    }
		                }
		        );
		        
		        
		        final AlertDialog dialog = builder.create();
		        dialog.show();
			
		
		}

		/**
		 * Saves the image from drawable to sdcard
		 * 
		 *  @return : File object where the image was saved, or null on error
		 */
		private File saveStickerToSdcard(String stickerID) {
			
			// stickerID is a drawable resource id written as a decimal string. A non-numeric value
			// makes parseInt throw NumberFormatException.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Integer.parseInt(stickerID));
		    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		    
		    File f = new File(Environment.getExternalStorageDirectory() + File.separator + ".Stickers for whatsapp");
		    if(f.exists())
		    { 
		    	// File.delete removes a directory only when it is empty, so earlier sticker files
		    	// survive, and mkdirs then makes sure the folder exists.
		    	f.delete();
		    }
		    f.mkdirs(); 
		    
		    
		    // The file is named sticker<id>.png. Sharing the same sticker again truncates and
		    // rewrites the same file through FileOutputStream.
		    f = new File(Environment.getExternalStorageDirectory() + File.separator + ".Stickers for whatsapp" + File.separator + "sticker"+stickerID+".png");
		   
		    FileOutputStream fo = null;
		    try 
		    {
				f.createNewFile();
				fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.close();
			} catch (IOException e) 
		    {
		    	// On failure, the stream is closed if it was opened, a toast is shown, and null is
		    	// returned, which the share dialog treats as a reason to stop.
		    	if (fo != null)
		    		try { fo.close(); } catch (IOException closeError) { }
		    	Toast.makeText(this, "Error in sdcard access", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				f=null;
			} 	
		    
		    return f;
		}
		
		/**
		 * packageName must match a package name exactly. Each call scans the full list of
		 * installed applications.
		 */
		public final boolean isAppInstalled(String packageName) {
	        PackageManager pm = getPackageManager();
	        // Flag 0 requests basic application info, and the list is scanned until the first
	        // exact package match.
	        List<ApplicationInfo> infos = pm.getInstalledApplications(0);
	        boolean installed = false;
	        for (ApplicationInfo info : infos) {
	            if (info.packageName.equals(packageName)) {
	                installed = true;
	                break;
	            }
	        }
	        return installed;
	    }

		/*
		 * Receiver for the notify_adapter intent. Refreshes the adapter.
		 */
		BroadcastReceiver adapterRefreshReceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Rebuilds the grid from the adapter's current data whenever "notify_adapter" is
				// broadcast while the activity exists.
				adapter.notifyDataSetChanged();///notify the adapter about new data
			}
		};
		
	}
