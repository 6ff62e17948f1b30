/*
 * Hosts the native game engine and connects it to Android services: Google Play billing, Facebook
 * login and sharing, local notifications, an overlay web view, store rating links, mail and
 * game-services sign-in. onCreate publishes the activity in static fields before setting up
 * billing, Facebook and the GL view, because the static entry points and the billing setup read
 * those fields. Engine-facing calls mostly post their work to the UI thread, and results return to
 * the engine through IAPAndroidController, JniHelper and JsbindingUtils. Billing listeners, the
 * Facebook share fields and the sign-in target are shared state that later callbacks read.
 */
package com.solnevik.slots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.offcialIAP.util.Base64;
import com.android.offcialIAP.util.IabHelper;
import com.android.offcialIAP.util.IabResult;
import com.android.offcialIAP.util.Inventory;
import com.android.offcialIAP.util.Purchase;
import com.seldevan.helpers.JsbindingUtils;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.guest.Guider;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.plugin.PluginWrapper;

public class Slots extends Cocos2dxActivity {
	/**
	 * Takes its value from the engine base class, so log lines from this activity carry that
	 * class's simple name rather than "Slots".
	 */
	private static final String TAG = Cocos2dxActivity.class.getSimpleName();
    /**
     * Both statics are set to this activity in onCreate; every static helper in this class
     * dereferences one of them and fails with a null pointer if it runs before onCreate.
     */
    static Context mContext;
	static Slots m_instance;

	private Cocos2dxGLSurfaceView mGLView;
	WebView m_webView;
	LinearLayout m_webLayout;
    ImageView m_imageView;

	/**
	 * Set by FacebookPost and cleared by PostToFacebook, so a share is pending while it is true;
	 * onSessionStateChange posts when it finds it still set.
	 */
	boolean isShared;

    /**
     * Written by gameServicesSignIn and handed back to the engine by onSignInSucceeded; both
     * sign-in callbacks reset it to 0.
     */
    static int mSigninTarget;
    
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to tell mail,
     * game-services and purchase results apart.
     */
    private final int ID_ACTIVITY_GAMECENTER = 5001;
    private final int ID_ACTIVITY_SENDMAIL = 5002;
    private final int ID_PURCHASE = 10001;
    /**
     * isGooglePlayInstalled treats either of these two package names as proof that the store is
     * present.
     */
    private static final String GooglePlayStorePackageNameOld = "com.google.market";
    private static final String GooglePlayStorePackageNameNew = "com.android.vending";
    
    
    // The helper object
    IabHelper mHelper;
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener ;
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    
    /**
     * Walks the installed package list and returns true at the first store package found. The flag
     * also lists packages removed with their data kept. It returns false when the list is empty.
     * It reads m_instance, so onCreate must set it first.
     */
    public static boolean isGooglePlayInstalled() {
        
    	List<PackageInfo> packages = m_instance.getApplication().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
    	for (PackageInfo packageInfo : packages)
    	{
    	     if( packageInfo.packageName.equals(GooglePlayStorePackageNameOld) || packageInfo.packageName.equals(GooglePlayStorePackageNameNew)) {return true;}
    	}
    	return false;
    }
    
    private void setupIAPOnCreate() {
        Log.d(TAG, "onCreate: registering PurchasingListener");        
        createIabHelper();
    }
	
    public static Slots getJavaActivity()
    {
	    Log.v("webView", "getJavaActivity");
	    return m_instance;
    }
    
    public static String getAndroidId(){
	    return Settings.Secure.getString(getJavaActivity().getContentResolver(),
	            Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Builds the billing helper and all three listeners. Setup starts only when the store is
     * installed, so without the store mHelper exists but is never set up. The purchase and consume
     * listeners are assigned after startSetup returns, but the inventory listener reads
     * mConsumeFinishedListener only when setup finishes asynchronously, and by then it is
     * assigned.
     */
    public void createIabHelper() {
        String base_key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base_key);
        
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        
        // consumes every owned item once the inventory is known
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Log.d(TAG, "Query inventory finished.");
        
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                
                // Is it a failure?
                if (!result.isFailure()) {
                	// Every SKU still owned at startup is consumed. With owned SKUs [coins_a,
                	// coins_b], two consumeAsync calls go out, and both items become purchasable
                	// again.
                	List<String> purchases = inventory.getAllOwnedSkus();
                	for (int i = 0; i < purchases.size(); i++) {
                		String sku = purchases.get(i);
                        Purchase thePurchase = inventory.getPurchase(sku);
                        mHelper.consumeAsync(thePurchase , mConsumeFinishedListener);
                	}
                	
                    Log.d(TAG, "Query inventory was successful.");
                 }
                 else {
                        Log.d(TAG, "Failed to query inventory: " + result);
                 }
            }
        };
        
        // With no store package the helper is left unset, and later billing calls reach an
        // unconfigured helper.
        if(isGooglePlayInstalled()){
        	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        		public void onIabSetupFinished(IabResult result) 
                {            
        			Log.d(TAG, "Setup finished.");
                   
        			if (!result.isSuccess()) {
        				// Oh noes, there was a problem.
        				Log.d(TAG, "Problem setting up in-app billing: " + result);
        				return;
        			}                               
                   
        			// Have we been disposed of in the meantime? If so, quit.
        			if (mHelper == null) return;                    
                   
        			// IAB is fully set up. Now, let's get an inventory of stuff we own.
        			Log.d(TAG, "Setup successful. Querying inventory.");
                    // Runs only after a successful setup and only while mHelper has not been
                    // nulled by onDestroy; the inventory result arrives in mGotInventoryListener.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
        		}
        	});
        }
        
        // Callback for when a purchase is finished
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, 
                                              Purchase purchase)
            {
                Log.d(TAG, "onIabPurchaseFinished " + result);
                
                Log.d(TAG, "onIabPurchaseFinished " + result);
                // Each exit path reports the SKU to the engine and calls flagEndAsync, so the
                // helper's async operation is marked finished and another purchase flow can start.
                if (result.isFailure()) {
                	Log.d(TAG, "Error purchasing: " + result);
                	IAPAndroidController.onPurchaseFailed(purchase.getSku());
                	mHelper.flagEndAsync();
                	return;
                }         
                else if (!verifyDeveloperPayload(purchase)) {
                	IAPAndroidController.onPurchaseFailed(purchase.getSku());
                	mHelper.flagEndAsync();
                	return;
                }
                Log.d(TAG, "Purchase succeed: " + purchase);                
                
                // The engine is credited before consumption finishes. The consume call makes the
                // SKU buyable again, which suits repeatable items.
                IAPAndroidController.onItemPurchased(purchase.getSku());
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                mHelper.flagEndAsync();
                
            }
        };
        
        // Called when consumption is complete
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            // Receives the outcome of each consumeAsync call made from the inventory and purchase
            // listeners.
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                result.isSuccess();
            }
        };
                    
    }  
    
    /**
     * Draws each character by a random index from 0 to 61 into the 62-character alphabet. For
     * length 16 it makes 16 draws, and for length 0 or less it returns an empty string.
     */
    public static String getRandomString( int length )
    {    
		String str = "abcdefghigklmnopkrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ0123456789";
	    Random random = new Random();  
	    StringBuffer sf = new StringBuffer();  
	    for(int i=0; i< length; i++)
	    {  
	        // The bound 62 matches the alphabet length, so charAt never goes out of range.
	        int number = random.nextInt(62);
	        sf.append(str.charAt(number));  
	    }
	    return sf.toString(); 
    }
    
    /**
     * Builds a developer payload from 16 random characters, Base64-encoded, and starts the
     * purchase flow under request code ID_PURCHASE. The result comes back through onActivityResult
     * to mHelper and then to mPurchaseFinishedListener.
     */
    @SuppressLint("CommitPrefEdits")
	public void buyMarketItem( String productID )
	{
    	String rands = getRandomString(16);
	    // Encoding the random characters keeps the payload a plain ASCII string that can also
	    // serve as a preference key.
	    String sentProduct = Base64.encode(rands.getBytes());
	    
	    Log.d("purchase Slots ", productID + ", rand " + sentProduct);
	    
		SharedPreferences.Editor sp = getPreferences(MODE_PRIVATE).edit();
		sp.putBoolean(sentProduct, false);
	    
	    // Needs a helper whose setup has completed; the payload passed here is what
	    // verifyDeveloperPayload later reads from the Purchase.
	    mHelper.launchPurchaseFlow(this, productID, ID_PURCHASE, mPurchaseFinishedListener, sentProduct);
	}

    /** Logs the developer payload of a purchase; every payload is accepted. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        Log.d("purchase Slots", "payload is" + payload);
         
        return true;
    }
    
	/*
	 * Amazon purchase callbacks; they currently do nothing.
	 */
	public void onAmazonPurchased(String productId)
	{
		m_instance.runOnUiThread( new Runnable() { public void run() {
		}});
	}
	
	public void onAmazonPurchaseCanceled(String productId)
	{
		m_instance.runOnUiThread( new Runnable() { public void run() {
		}});
	}
	
	public void onAmazonPurchaseFailed(String productId)
	{
		m_instance.runOnUiThread( new Runnable() { public void run() {
		}});
	}	
	
	/**
	 * These engine-facing ad hooks only post a log line to the UI thread.
	 */
	public static void chartBoostLoad() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			Log.i(TAG, "showInterstitial");
		}});
	}
	
	public static void chartBoostPreload() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			Log.i(TAG, "cacheInterstitial");
		}});
	}
	
	public static void chartBoostLoadMore() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			Log.i(TAG, "showMoreApps");
		}});
	}
	
	public static void chartBoostPreloadMore() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			Log.i(TAG, "cacheMoreApps");
		}});
	}
	
	public static void preloadClear() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			Log.i(TAG, "clearCache");
		}});
	}
	
	public static void chartBoostPreloadRewardVideo() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
		}});
	}
	
	/**
	 * Always returns false, so chartBoostShowRewardVideo only evaluates it.
	 */
	public static boolean chartBoostHasCachedRewardVideo() {
		return false;
	}
	
	public static void chartBoostShowRewardVideo() {
		m_instance.runOnUiThread( new Runnable() { public void run() {
			chartBoostHasCachedRewardVideo();
		}});
	}
	
    /**
     * Reads the two ad-service string resources and logs the device's ANDROID_ID at error level.
     */
    private void createChartBoost() {
    	getString(R.string.chartboost_id);
    	getString(R.string.chartboost_signature);
     
    	String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    	Log.e(TAG, android_id);
    }
	
	//activity delegate
    public static void showLocalNotification(String message, String title, int interval, int tag) {
    	// Schedules a broadcast to LocalNotificationReceiver interval seconds from now. The
    	// broadcast carries title, message and tag.
    	Log.v(TAG, "showLocalNotification");
    	
    	PendingIntent sender = getPendingIntent(message, title, tag);
    	//得到日历实例，主要是为了下面的时间
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	// interval is in seconds. With interval 3600 and a current time of 12:00:00, the alarm
    	// fires at 13:00:00. A zero or negative interval gives a time already past.
    	calendar.add(Calendar.SECOND, interval);

    	AlarmManager am = (AlarmManager)m_instance.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
        // Scheduling again with the same tag replaces the earlier alarm, because the PendingIntent
        // matches.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
    }
    
	/**
	 * Cancels the alarm scheduled with the same tag; an unknown tag cancels nothing.
	 */
	public static void cancelLocalNotification(int tag) {
    	Log.v(TAG, "cancelLocalNotification");
        
    	// Null title and message still match the scheduled PendingIntent, because intent matching
    	// ignores extras and compares the target and request code.
    	PendingIntent sender = getPendingIntent(null, null, tag);
    	AlarmManager am = (AlarmManager)m_instance.getSystemService(ALARM_SERVICE);
    	am.cancel(sender);
    }
    
    /**
     * Builds the broadcast PendingIntent that show and cancel both use. The tag serves as both the
     * notification id extra and the request code, so each tag has its own slot.
     */
    private static PendingIntent getPendingIntent(String message, String title, int tag) {
    	//设置一个PendingIntent对象，发送广播
    	Intent i = new Intent(m_instance.getApplicationContext(), LocalNotificationReceiver.class);
		i.putExtra("notification_id", tag);
        i.putExtra("title", title);
        i.putExtra("message", message);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this tag but overwrites its
        // extras. Rescheduling tag 3 with new text therefore replaces the text.
        PendingIntent sender = PendingIntent.getBroadcast(m_instance, tag, i, PendingIntent.FLAG_UPDATE_CURRENT);
        /*
         * getActivity()延迟意图 一旦执行后,就会立刻执行一个Intent的意图为启动一个activity，会把该activity显示到前端
         * getBroadcast()延迟意图,一旦执行,就会立刻执行一个Intent的意图为发送一个广播,也就是会被广播接受者接受
         * getService()固定用法,实现一个Service的延迟意图 PendingIntent.getService(this, 0, intent, \
         * PendingIntent.FLAG_UPDATE_CURRENT); 最后
         * intent：意图对象，执行该意图对象时所需要做的事情 requestCode：requestCode这个请求码主要应用\
         * 在获取pendingIntent对象的时候，这里每个通知用自己的 tag 作 requestCode,
         * 同时requestCode会在后续取消对应操作的时候再次用到 flags：根据实际情况选择用哪个
         * PendingIntent.FLAG_CANCEL_CURRENT；\
         * 使前一个pendingIntent不可用，重新生成pendingIntent.FLAG_CANCEL_CURRENT(常用)
         * PendingIntent.FLAG_NO_CREATE 使用当前的pendingIntent，如果没有就返回空, (不常用)
         * PendingIntent.FLAG_UPDATE_CURRENT：如果描述的PendingIntent已经存在，\
         * 则保持它并且替换它的extra
         * 数据。(使用场景待定)PendingIntent.FLAG_ONE_SHOT：如果pendingIntent已经存在，\
         * 则自动取消。一次性的意思是你只要使用这个pending，\ 不能再次调用send()了(不常用)
         */
        return sender;
	}
    

	// opens the Google Play page of this app, falling back to the web store
	public void openRate() {
		// Tries the market scheme first; when no app handles it, ActivityNotFoundException sends
		// the user to the Play web page for the same package.
		runOnUiThread( new Runnable() { public void run() {
			String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
			try {
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			}
			catch(ActivityNotFoundException anfe) {
			   // This fallback is not guarded, so it throws too if no browser is installed.
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			}
		}});
	}

	// opens the Amazon store page of this app, falling back to the web store
	public void openAmazonRate() {
		runOnUiThread( new Runnable() { public void run() {
			String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
			try {
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appPackageName)));
			}
			catch(ActivityNotFoundException anfe) {
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
			}
		}});
	}

	// opens the given rate URL
	public void openRate(final String rateUrl) {
		// Opens any URL the engine supplies; a URL no app can handle throws
		// ActivityNotFoundException on the UI thread.
		runOnUiThread( new Runnable() { public void run() {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
		}});
	}
    
	/**
	 * Adds a new JavaScript-enabled web view to m_webLayout at pixel offset (x, y), sized width by
	 * height. For (100, 50, 400, 300), the view's top-left corner sits 100px right and 50px down.
	 */
	public void displayWebView( final int x, final int y, final int width, final int height ) {
		runOnUiThread( new Runnable() { @SuppressLint("SetJavaScriptEnabled")
		public void run() {
			m_webView = new WebView(m_instance);
			m_webView.getSettings().setJavaScriptEnabled(true);
			m_webView.getSettings().setSupportZoom(true);
			m_webView.getSettings().setBuiltInZoomControls(true);
			m_webView.getSettings().setUseWideViewPort(true); 
			m_webView.getSettings().setLoadWithOverviewMode(true);
			m_webView.requestFocus();
			// The view must be attached first: addView supplies the LinearLayout.LayoutParams that
			// the cast on the next line relies on. m_webLayout must already exist from
			// createFrameLayout.
			m_webLayout.addView(m_webView);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams();
			// Margins position the view, because a LinearLayout places children by margin. Each
			// call replaces m_webView, and removeWebView detaches only the view held there.
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			layoutParams.width = width;
			layoutParams.height = height;
			// Disables both the HTTP cache and the app cache, so each load fetches fresh content.
			m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			m_webView.getSettings().setAppCacheEnabled(false);
			m_webView.setLayoutParams(layoutParams);
		}});
	}
	
	/**
	 * Loads url into the current web view and installs a client that routes market links to a
	 * store app. Calls run in posting order, so displayWebView followed by updateURL from the same
	 * thread finds the new view.
	 */
	public void updateURL( final String url ) {
		runOnUiThread( new Runnable() { public void run() {
			m_webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean isAccess = true;
			        Uri uri = Uri.parse(url);
			        if( uri.getScheme().equals("market"))
			        {
			        	try
			        	{
			        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			        		Activity host = (Activity) view.getContext();
				            host.startActivity(intent);
			        	}
			        	catch( ActivityNotFoundException anfe )
			        	{
			        		// no store app installed: show the store page in the web view
			        		Uri iTunesUri = Uri.parse(url);
				            // Rebuilds the link as a Play web path from its host and query. Host
				            // "details" with query "id=x" becomes apps/details?id=x.
				            view.loadUrl( "http://play.google.com/store/apps/" + iTunesUri.getHost() + "?" + iTunesUri.getQuery() );
				            isAccess = false;
			        	}
			        } else {
			        	// Non-market links are loaded explicitly, and the method then returns
			        	// true, telling the view it need not load the link again.
			        	view.loadUrl(url);
			        }
					return isAccess;
				}
			});
			// The client must be set before this load so links followed from the first page go
			// through it.
			m_webView.loadUrl(url);
		}});

	}

    /**
     * The helper is created in onCreate and then forwarded the pause, resume, save-state and
     * destroy callbacks below; each forward assumes it exists.
     */
    private void setupFacebookUILife(Bundle savedInstanceState) {
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
    }
    
	/**
	 * The statics are assigned before billing setup because isGooglePlayInstalled reads
	 * m_instance. The window keeps the screen on while the game runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		m_instance = this;

		//setup iap 
		setupIAPOnCreate();
		
		//setup facebook
		setupFacebookUILife(savedInstanceState);

		// Hands the plugin layer this activity and the engine's GL surface view instance.
		PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
        
		//get device info here
        Log.d("umeng", "android onCreate():: DeviceInfo() => " + getDeviceInfo(this));
        
		// Without OpenGL ES 2.0 the activity finishes and mGLView stays null. Creation still
		// continues past this point.
		if (detectOpenGLES20()) 
		{
			mGLView = new Cocos2dxGLSurfaceView(this);
			mGLView.setEGLContextClientVersion(2);
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
		} else {
			Log.d("activity", "don't support gles2.0");
			finish();
		}

		// Creates the overlay layout that displayWebView adds views to, so it must run before any
		// web view is shown.
		createFrameLayout();
		
		createChartBoost();
		
        // Debug, ad and billing switches are set on the Guider singleton before its onCreate
        // receives this activity.
        Guider.Instance().setDebugEnable(true);
        Guider.Instance().setAdEnable(true);
        Guider.Instance().setBillingEnable(true);

		Guider.Instance().onCreate(this, false);
        
	}

	/**
	 * Adds a full-screen LinearLayout above the GL content as the parent for web views.
	 */
	protected void createFrameLayout() {

		m_webLayout = new LinearLayout(this);
        m_instance.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
	
	/**
	 * Detaches and destroys the view in m_webView; it needs displayWebView to have run first.
	 */
	public void removeWebView() {
		runOnUiThread( new Runnable() { public void run() {
			m_webLayout.removeView(m_webView);
			m_webView.destroy();
		}});
	}


	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Arguments are red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits: an RGB565
		// surface with an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Slots should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * Pauses GL rendering, the Facebook helper, app-event logging and Guider, in that order, after
	 * the base class.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
        uiHelper.onPause();
        AppEventsLogger.deactivateApp(this);
        Guider.Instance().onPause();
	}

	/**
	 * An existing Facebook session that is not closed is replayed through onSessionStateChange. A
	 * share that was waiting on login or reauthorization is then posted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
        Session session = Session.getActiveSession();
        if (session != null &&
               (session.isOpened() || !session.isClosed()) ) {
        	onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
        Guider.Instance().onResume();
	}
	
	/**
	 * Lets the Facebook helper store its session state in the same bundle the system saves.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}
	
	/**
	 * Returns a JSON string with "mac" and "device_id". device_id falls back from the telephony id
	 * to the Wi-Fi MAC to ANDROID_ID. Any exception, such as a missing permission, makes it return
	 * null.
	 */
	public static String getDeviceInfo(Context context) {  
        try{  
            org.json.JSONObject json = new org.json.JSONObject();  
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
  
            String device_id = tm.getDeviceId();  
              
            //wifi mac地址  
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
            String mac = wifi.getConnectionInfo().getMacAddress();  
            json.put("mac", mac);  
              
            // An empty or null telephony id is replaced by the MAC. With no id and MAC "aa:bb",
            // device_id becomes "aa:bb".
            if( TextUtils.isEmpty(device_id) ){  
                device_id = mac;  
            }  
              
            // Reached only when both the telephony id and the MAC are empty; ANDROID_ID is the
            // last fallback.
            if( TextUtils.isEmpty(device_id) ){  
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);   
            }  
              
            json.put("device_id", device_id);  
          
            return json.toString();  
        }catch(Exception e){  
            e.printStackTrace();  
        }  
          
        return null;  
    }  
	
	/**
	 * Starts a Flurry session tagged with the app version and logs a start event. Guider is then
	 * started.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Log.d("flurry", "android onStart():: RUN onStartSession() ");
		FlurryAgent.setVersionName( Const.versionName );
		// A session restarted within 5000 ms of ending continues the previous one instead of
		// opening a new one.
		FlurryAgent.setContinueSessionMillis(5000);
	    FlurryAgent.onStartSession(this, getString(R.string.flurry_key));
	    FlurryAgent.logEvent("android_onStart");
        Guider.Instance().onStart();
	}

	/**
	 * Logs a stop event and ends the Flurry session before the base onStop; Guider stops
	 * afterwards.
	 */
	@Override 
	public void onStop() {
		Log.d("flurry", "android onStop():: RUN FlurryAgent.onEndSession(this)");
	    FlurryAgent.logEvent("android_onStop");
	    // stop flurry report
	    FlurryAgent.onEndSession(this);
		super.onStop();
        Guider.Instance().onStop();
	}

	@Override 
	public void onBackPressed() {
		Log.d("cocos2d-x", "onBackPressed");
		super.onBackPressed();
	}
	
	/**
	 * After the base and Facebook teardown, waits seven seconds on the main thread and disposes
	 * billing. It then stops Guider and ends the whole process with System.exit(0).
	 */
	@Override 
	protected void onDestroy () {
		Log.d("flurry", "android before-onDestroy()...");
	    super.onDestroy();
		uiHelper.onDestroy();
	    Log.d("flurry", "android super.onDestroy() finished, sleep(7s)...");
	    
	    try {
			Thread.sleep( 7 * 1000 );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	    
	    // Nulling mHelper after dispose makes the inventory and setup listeners return early if
	    // they fire late.
	    if (mHelper != null) mHelper.dispose();
        mHelper = null;
	    
	    Log.d("flurry", "android onDestroy...-> try system.exit(0)");
	    
	    Guider.Instance().onDestroy();
	    
	    // Ends the process, so nothing placed after this line runs.
	    System.exit(0);
	}
	
	/*
	 * 由于 Cocos2dxView 依赖于 OpenGL ES 2.0 的特性，需要检查 Android 设备是否支持 OpenGL ES 2.0 
	 */
	private boolean detectOpenGLES20() {
			// reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low
			// 16, so 2.0 is 0x20000. A device reporting 0x30000 also passes.
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			ConfigurationInfo info = am.getDeviceConfigurationInfo();
			return (info.reqGlEsVersion >= 0x20000);
	}
	
	/**
	 * Opens a mail composer with an HTML body and returns true once it starts. It returns false
	 * when no app handles ACTION_SEND; completion is reported to the engine through
	 * onActivityResult.
	 */
	public static boolean sendMail(String email, String subject, String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/html"); // Plain Text won't let the \n from working...
        // An empty email means no recipient is filled in, leaving the user to choose one; a null
        // email still becomes a one-element recipient array.
        if( !"".equals(email) ){
	        String[] emailAry = { email };
	        i.putExtra(Intent.EXTRA_EMAIL, emailAry ); 
        }
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        // NEW_TASK allows the start from a non-activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
           ((Slots) mContext).startActivityForResult(i, ((Slots) mContext).ID_ACTIVITY_SENDMAIL);
          return true;
        }
        catch (android.content.ActivityNotFoundException ex) {
        	Log.d("sendmail", "There are no email app installed.");
          return false;
        }
	}

	// this is the callback function after activity finish() being called
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result is passed to Guider and the Facebook session first; billing then handles
    	// the result, and finally the mail and game-services request codes notify the engine.
    	Log.d("empireslots", "onActivityResult:: activity finish: resultCode=" + resultCode + " requestCode=" + requestCode);
        
    	Guider.Instance().onActivityResult(requestCode, resultCode, data);
    	
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

        // A cancelled purchase is reported to the engine and the helper's async flag is cleared,
        // without passing the result to mHelper.
        if( resultCode == RESULT_CANCELED && requestCode == ID_PURCHASE ) {
        	IAPAndroidController.onItemCanceled("");
        	mHelper.flagEndAsync();
        }        
        else {
	        // Results mHelper does not recognise fall through to the base class.
	        if (!mHelper.handleActivityResult(
	                requestCode, resultCode, data)) {
		        super.onActivityResult(requestCode, resultCode, data);
		    }
		    else {
		        Log.d(TAG, "onActivityResult handled by IABUtil. request Code " + requestCode); 
		        IAPAndroidController.onItemCanceled("");
		        mHelper.flagEndAsync();
		    }
	        
	        // The mail and game-services notifications run whether or not mHelper claimed the
	        // request code.
	        if( requestCode == ID_ACTIVITY_SENDMAIL ) {
		        if( resultCode == RESULT_OK ){
		        	Log.d("sendmail", "onActivityResult:: SendMail finish success. resultCode=" + resultCode);
		        }else if( resultCode == RESULT_CANCELED ){
		        	Log.d("sendmail", "onActivityResult:: SendMail finish: canceled by user. resultCode=" + resultCode);
		        }else{
		        	Log.d("sendmail", "onActivityResult:: SendMail finish: resultCode=" + resultCode);
		        }
		        JniHelper.onSendMailFinished();
	        }
	        else if( requestCode == ID_ACTIVITY_GAMECENTER ){
	        	Log.d("gamecenter", "onActivityResult:: GameCenter finish: resultCode=" + resultCode);
	        	JniHelper.onGameCenterFinished();
	        }
        }
        
    }
    
	//***************** GameCenter begin *****************************

	// Starts the game services sign-in and remembers the target for the result callbacks.
	public static void gameServicesSignIn( int target ) {
		// Stores target so onSignInSucceeded can return it to the engine. Sign-in runs on the UI
		// thread, and any exception it throws is only logged.
		mSigninTarget = target;
		((Slots) mContext).runOnUiThread( new Runnable() { public void run() {
			// start the asynchronous sign in flow
			try {
				Guider.Instance().signIn();
			}
			catch (Exception e){
				Log.d("gamecenter", "ERROR: signin occurs exception");
			}
		}});
	}

	/**
	 * Always returns false.
	 */
	public static boolean isAlreadySignedIn() {
		return false;
	}
	
	/**
	 * Submits score to the leaderboard whose id is stored in a string resource; mContext must
	 * already be this activity.
	 */
	public static void updateCoinsLeaderboard( int score ) {
		Log.d("gamecenter", "updateCoinsLeaderboard score=" + score);
		Guider.Instance().submitScore(((Slots) mContext).getString(R.string.leaderboard_coins_leaderboard), score);
	}
	
	// update exp leaderboards scores
	public static void updateExpLeaderboard( int score ) {
		Log.d("gamecenter", "updateExpLeaderboard score=" + score);
		Guider.Instance().submitScore(((Slots) mContext).getString(R.string.leaderboard_exp_leaderboard), score);
	}
	
	// incremental achievements are not supported; does nothing
	public static void updateAchievement( String achievementId, int numSteps ) {
	}

	/**
	 * Forwards the id unchanged to Guider.
	 */
	public static void unlockAchievement( String achievementId ) {
        Guider.Instance().unlockAchievement(achievementId);
	}

	/**
	 * The three leaderboard entry points all call the same Guider method, which shows every
	 * leaderboard.
	 */
	public static void showAllLeaderboards() {
		Log.d("gamecenter", "JAVA: showAllLeaderboards() begin...");
		((Slots) mContext).runOnUiThread( new Runnable() { public void run() {
			Guider.Instance().showLeaderboards();
		}});
	}
	
	public static void showCoinsLeaderboards() {
		((Slots) mContext).runOnUiThread( new Runnable() { public void run() {
			Guider.Instance().showLeaderboards();
		}});
	}

	public static void showExpLeaderboards() {
		((Slots) mContext).runOnUiThread( new Runnable() { public void run() {
			Guider.Instance().showLeaderboards();	
		}});
	}
	
	public static void showAchievements() {
		((Slots) mContext).runOnUiThread( new Runnable() { public void run() {
			Guider.Instance().showAchievements();
		}});
	}
	
	//***************** GameCenter end *****************************

	public void onSignInFailed() {
		// The target is dropped before the engine hears of the failure.
		mSigninTarget = 0;
		Log.d("gamecenter", "ERR: [java] onSignInFailed()...");
		JniHelper.onGameCenterSignInFailed();
	}

	/**
	 * Passes the stored target to the engine, then resets it to 0 so a later sign-in starts clean.
	 */
	public void onSignInSucceeded() {
		Log.d("gamecenter", "TRACE: [java] google play gamecenter SignIn Succeeded. mSigninTarget="+mSigninTarget);
		JniHelper.onGameCenterSignInSucceeded(mSigninTarget);
		mSigninTarget = 0;
	}
	
	/**
	 * Created in setupFacebookUILife during onCreate and forwarded lifecycle calls from there on.
	 */
	public UiLifecycleHelper uiHelper;
	/**
	 * Permissions that handleAnnounce requires before posting; any that are missing trigger a
	 * reauthorization request.
	 */
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private boolean pendingPublishReauthorization = false;
	/**
	 * Runs when the class loads, before any instance exists, and loads the native engine library
	 * unless Loader already reports it loaded.
	 */
	static 
	{
		if (!Loader.getLoaded()) {
			Log.d("loadLib", "load cocos2djs in cocos2dActitivity");
			System.loadLibrary("cocos2djs");
		}
	}
	
	/**
	 * Handles Facebook session changes, including the replay from onResume. A cancelled or refused
	 * operation drops the pending share. A close notifies the engine of logout, and any other
	 * state posts a share that is still pending.
	 */
	private void onSessionStateChange(final Session session,
			SessionState state, Exception exception) {
		// Both exception types clear isShared, so a cancelled login or permission prompt drops the
		// pending share.
		if (exception instanceof FacebookOperationCanceledException
				|| exception instanceof FacebookAuthorizationException) {
			Log.d("facebook", "operation cancel exception");
			isShared = false;
		} else {
			Log.d("facebook", "no exception");
			final Session se = Session.getActiveSession();
			if (state.isOpened()) {
				Log.i(TAG, "Logged in...");
			} else if (state.isClosed()) {
				Log.i(TAG, "Logged out...");
				JsbindingUtils.callJSBFunctionNoArgs("FB.onLogoutSucceed");
			}
			// A completed reauthorization takes this branch instead of posting, but only while
			// pendingPublishReauthorization is set.
			if (pendingPublishReauthorization
					&& state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
			} else if (isShared) {
				Log.d("facebook", "do share no call");
				// se is read from the active session on entry, and the post runs later on the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						PostToFacebook(se);
					}
				});
			}

		}
	}

	/**
	 * Fetches the user's profile asynchronously. On success it sends the name and a large
	 * profile-picture URL built from the user id to the engine's FB.onLoginSucceed; on error the
	 * engine is not called.
	 */
	public void OnFacebookLogin(Session session) {
		Request meRequest = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					// callback after Graph API response with user object
					@Override
					public void onCompleted(final GraphUser user, Response response) {
						Log.d("facebook", "require me started " + response.getError());
						// Only an error-free response reaches the engine; a failed request ends
						// here with just the log line.
						if (response.getError() == null) {
							Slots.getJavaActivity().runOnUiThread(
									new Runnable() {
										public void run() {
											Log.d("facebook", "start call js function on login , user name " + user.getName());
											// The picture URL is built from the user id, so no
											// second request is needed for the image.
											JsbindingUtils.callJSBFunctionTwoArgs("FB.onLoginSucceed", user.getName(), "http://graph.facebook.com/" + user.getId() + "/picture?type=large");  
										}
									});
						}
					}
				});
		meRequest.executeAsync();
	}

	/**
	 * With an open session it fetches the profile directly; otherwise it opens a session with UI
	 * allowed. FacebookLoginCallback then fetches the profile once the session opens.
	 */
	public void FacebookLogin() {
		if (Session.getActiveSession() != null
				&& Session.getActiveSession().isOpened()) {
			runOnUiThread(new Runnable() {
				public void run() {
					Log.d("facebook", "java slots FacebookLogin() direct login");
					m_instance.OnFacebookLogin(Session.getActiveSession());
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Log.d("facebook", "java slots FacebookLogin()");
					// The second argument true permits the login dialog to appear.
					Session.openActiveSession(m_instance, true,
							FacebookLoginCallback);
				}
			});
		}
	}

	/**
	 * Clears the token when a session exists. The engine's FB.onLogoutSucceed is called in both
	 * cases.
	 */
	public void FacebookLogout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
			Log.d("facebook", "slots class facebook logout, has session");
		}
		Log.d("facebook", "slots class facebook logout, no session");
		runOnUiThread(new Runnable() {
			public void run() {
				JsbindingUtils.callJSBFunctionNoArgs("FB.onLogoutSucceed");
			}
		});
	}

	/**
	 * Reacts only to opened states; closed or failed states are ignored here and handled by
	 * onSessionStateChange.
	 */
	private Session.StatusCallback FacebookLoginCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			if (state.isOpened()) {
				Log.d("facebook", "java login succeed");
				Slots.getJavaActivity().OnFacebookLogin(session);
			}
		}
	};

	private Session.StatusCallback FacebookPermissionCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
		}
	};

	/**
	 * Share content is staged here by FacebookPost and read by PostToFacebook, possibly after a
	 * login round trip.
	 */
	private String appName;
	private String shareLink;
	private String shareCaption;
	private String shareDescription;
	private String picUrl;

	/**
	 * Returns true when every element of subset is in superset, stopping at the first miss. An
	 * empty subset returns true; ["publish_actions"] against ["email"] returns false.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores the share content and marks a share as pending. With an open session it posts once
	 * publish permission is confirmed; otherwise it starts login and leaves the share pending.
	 */
	public void FacebookPost(String app_name, String share_link,
			String share_caption, String share_description, String pic_url) {
		Log.d("facebook", "java facebook post");
		isShared = true;
		appName = app_name;
		shareLink = share_link;
		shareCaption = share_caption;
		shareDescription = share_description;
		picUrl = pic_url;

		runOnUiThread(new Runnable() {
			// The session is read when this Runnable is built, on the calling thread, not when it
			// runs.
			final Session session = Session.getActiveSession();

			public void run() {
				if (session.isOpened()) {
					Log.d("facebook", "has facebooksession, direct post");
					Slots.getJavaActivity().runOnUiThread(new Runnable() {
						public void run() {
							// When permission is missing, handleAnnounce starts a reauthorization
							// and returns false, so no post is sent now.
							if (handleAnnounce())
								PostToFacebook(session);
						}
					});
				} else {
					Log.d("facebook", "no facebooksession, login");
					// Login is all that happens here. The pending share waits for
					// onSessionStateChange, which runs from onResume.
					Session.openActiveSession(m_instance, true, FacebookLoginCallback);
				}
			}
		});
	}

	/**
	 * Sends the staged fields as a POST to me/feed on a background task; the outcome is only
	 * logged and not reported to the engine.
	 */
	private void PostToFacebook(Session session) {
		// Cleared first so later session state changes cannot post the same share twice.
		isShared = false;
		Log.d("facebook", "PostToFacebook to last callback");
		Bundle postParams = new Bundle();
		postParams.putString("name", appName);
		postParams.putString("caption", shareCaption);
		postParams.putString("description", shareDescription);
		postParams.putString("link", shareLink);
		postParams.putString("picture", picUrl);

		Log.d("facebook", "PostToFacebook post params ok " + postParams.toString());

		Request.Callback callback = new Request.Callback() {
			public void onCompleted(Response response) {
				Log.d("facebook", "callback completed");
				FacebookRequestError error = response.getError();
				if (error != null) {
					Log.d("facebook", "callback error "+error.getErrorMessage());
				} else {
					Log.d("facebook", "feed callback no error");

					Log.d("facebook", "share succeed");
				}
			}
		};

		Log.d("facebook", "before request send");
		// Posts to the current user's feed; fields left null are put into the bundle as null.
		Request request = new Request(session, "me/feed", postParams,
				HttpMethod.POST, callback);
		Log.d("facebook", "post request send");

		RequestAsyncTask task = new RequestAsyncTask(request);
		Log.d("facebook", "RequestAsyncTask started send");
		task.execute();
	}

	/**
	 * Returns true only for an open session that already holds every permission in PERMISSIONS. If
	 * any is missing, it requests publish permission under REAUTH_ACTIVITY_CODE and returns false;
	 * with no open session it returns false.
	 */
	private boolean handleAnnounce() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			List<String> permissions = session.getPermissions();
			Log.d("facebook", "permissions not enough ?  "
					+ permissions.toString()
					+ !isSubsetOf(PERMISSIONS, permissions));
			// A session with ["public_profile"] lacks publish_actions and takes this branch; one
			// with ["public_profile", "publish_actions"] goes straight to true.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				Log.d("facebook", "permissions not enough start request");
				Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
				reauthRequest
						.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				reauthRequest.setCallback(FacebookPermissionCallback);
				// The reauthorization result comes back through onActivityResult, which passes it
				// to the active session.
				session.requestNewPublishPermissions(reauthRequest);
				return false;
			} else
				return true;
		}
		return false;
	}

	/**
	 * Request code for the publish reauthorization; it must differ from the billing, mail and
	 * game-services codes that onActivityResult checks.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
}
