/*
 * Horizontal drawer ViewGroup that builds its own children in code: a handle ImageView, a narrow
 * strip ImageView, and a LinearLayout wrapping a WebView that loads a page during construction. A
 * touch on the handle is intercepted and the handle follows the finger while dragging. On release,
 * settle picks a direction and a signed acceleration from the release velocity and the handle
 * position. Motion then runs through MSG_ANIMATE messages on animationHandler: doAnimation steps
 * the position under constant acceleration and posts the next frame until an end is passed. At
 * that end, notifyOpened or notifyClosed snaps the handle, shows or hides the content and fires
 * the listeners. The shared fields opened, tracking, animating, position, velocity and
 * acceleration tie these steps together, while onLayout and dispatchDraw place and draw the handle
 * and content from that state.
 */
package com.garroro.slidingbar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garroro.slidingbar.GarroroConfig;
import com.garroro.slidingbar.GarroroEvents;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal sliding drawer that keeps a {@link WebView} out of the screen and
 * lets the user drag or tap a handle to bring it on screen.
 * <p>
 * The direction is chosen at construction: 0 slides the content in from the
 * left edge, any other value from the right edge.
 * <p>
 * Handle alignment, see {@link #setAlignHandler(int)}: <br>
 * - 0 - Vertically centered (default). <br>
 * - 1 - Top. <br>
 * - 2 - Twice the centered offset.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	public static final String LOG_TAG = "Sliding";
	/**
	 * Appended to the page URL path in onFinishInflate.
	 */
	public static final String SDK_VERSION_CODE = "7";
	
    /**
     * Callback invoked when the drawer is opened.
     */
    private MultiDirectionSlidingDrawer.OnDrawerOpenListener openListener;

    /**
     * Callback invoked when the drawer is closed.
     */
    private MultiDirectionSlidingDrawer.OnDrawerCloseListener closeListener;

    /**
     * Callback invoked when the drawer is scrolled.
     */
    private MultiDirectionSlidingDrawer.OnDrawerScrollListener scrollListener;

    /**
     * Handler used to post the animation frames of the drawer.
     */
    final Handler animationHandler = new DrawerMessageHandler(this);

    /**
     * Tracks the velocity of the handle as it is dragged.
     */
    private VelocityTracker velocityTracker;

    /**
     * Tracks whether the drawer is currently opened.
     */
    private boolean opened;

    /**
     * Tracks whether the drawer is being dragged.
     */
    private boolean tracking;

    /**
     * Tracks whether the drawer is currently animating.
     */
    boolean animating;

    /**
     * Tracks whether touch events are ignored, see {@link #lock()}.
     */
    boolean locked;

    /**
     * Id of the child of this layout that acts as the handle.
     */
    private final int handleId;

    /**
     * Id of the child of this layout that acts as the content.
     */
    private final int contentId;

    /**
     * The handle drawable
     */
    ImageView handleView;
    /**
     * Handle images for the closed and opened states; for right-to-left drawers the images loaded
     * in the constructor are passed through ImageUtils.flipBitmap first.
     */
    Drawable closeDrawable;
    Drawable openDrawable;
    
    private Drawable backgroundDrawable;

  	/**
  	 * The dynamic view to be webview
  	 */
	WebView webView;
  	private int layoutFlag;

    /**
     * The content view, a layout holding the {@link WebView}
     */
    private View contentView;

    /**
     * Hit rectangle of the handle from the last intercepted touch; it is only refreshed while
     * showHandle is true, so a hidden handle keeps its previous rectangle.
     */
    private final Rect handleRect = new Rect();
    private final Rect unionRect = new Rect();

    /**
     * Distance from the handle's left edge to the finger at ACTION_DOWN, subtracted on each move
     * so the same point of the handle stays under the finger.
     */
    private int touchOffset;

    /**
     * Signed horizontal speed in pixels per second and acceleration in pixels per second squared,
     * used by doAnimation; positive values move the handle right.
     */
    float velocity;
    float acceleration;

    /**
     * Uptime in milliseconds of the last computed frame and of the next scheduled one; doAnimation
     * measures elapsed time from lastFrameTime and schedules from nextFrameTime.
     */
    long lastFrameTime;
    long nextFrameTime;

    private int lastTouchX;
    private int lastTouchY;

    /**
     * When true, a release slower than flingThreshold toggles the drawer with a click sound
     * instead of settling by velocity; it starts true.
     */
    private boolean handleClickable;
    boolean contentEnabled;
    private boolean contentLaidOut;
    /**
     * True when the constructor got direction 0: the closed handle sits at x 0 and opens toward
     * the right; otherwise it sits at the right edge and opens toward the left.
     */
    boolean leftToRight;
    Context context;
    /**
     * Handle size cached at the end of onLayout, read by the touch release code and settle.
     */
    private int handleHeight;
    private int handleWidth;

    /**
     * Edge tolerance in pixels.
     */
    private final int slopPx;

    /**
     * Minimum velocity that will be detected as a fling in pixels per second.
     */
    private final int flingThreshold;

    /**
     * Scaled from dp in the constructor and negated when leftToRight, so their sign points in the
     * closing direction; the code compares signed velocities against them rather than magnitudes.
     */
    private int velocityThreshold;
    private int maxVelocity;
    private int animAcceleration;
    /**
     * Width in pixels of the swipe strip child, 15 scaled by the dpi bucket factor.
     */
    private int handleStripWidth;
    /**
     * Passed to computeCurrentVelocity as its units argument; it is 1000 scaled by density.
     */
    private final int velocityUnits;

  	/**
  	 * Base URL for bar application
  	 */
  	public static String	DEFAULT_URL = GarroroConfig.get().getBarUrl();
  	
  	/** 
  	 * Application id appended to the bar URL
  	 */
  	public static String	APP_ID = "";

  	/**
  	 * Page address set by setUrl; when null, onFinishInflate uses DEFAULT_URL.
  	 */
  	String url;
  	String prefix = "-prefix";
  	boolean prefixEnabled = false;

  	/**
  	 * Gates showHadler, the handle hit test in onInterceptTouchEvent and drawing of the handle in
  	 * dispatchDraw.
  	 */
  	private boolean showHandle = true;
  	/**
  	 * Vertical handle placement read by onLayout; see setAlignHandler.
  	 */
  	private int alignHandle = 0;
    
  	private static boolean sInitialized;
    
  	/**
  	 * View ids given to the children built in the constructor; onFinishInflate finds the handle by
  	 * ID_HANDLE and the content by ID_LINEAR_LAYOUT.
  	 */
  	public static final int ID_HANDLE = 0x00000001; 
  	public static final int ID_LINEAR_LAYOUT = 0x00000002; 
  	public static final int ID_SCROLL_VIEW = 0x00000003; 
  	public static final int ID_WEB_VIEW = 0x00000004; 
  	public static final int ID_DRAWER = 0x00000005; 
  	public static final int ID_SWIPE_LINE = 0x00000006;
  	
  	/**
  	 * Raw list created in the constructor and filled by addPrefixUrl.
  	 */
  	List prefixUrls;
  	/**
  	 * Receives the page view tracking call and the open and close tracking events.
  	 */
  	GarroroEvents events;
  	private View buttonHandler;
  	  	
	/**
	 * Adds a URL to the prefix list; null or empty values are ignored.
	 */
	public void addPrefixUrl(String url) {
		if (url!=null && !url.equals("")) {
			prefixUrls.add(url);
		}
	}

	/**
	 * Sets whether the prefix is enabled.
	 * @param enabled Default false.
	 */
	public void enablePrefix(boolean enabled) {
		this.prefixEnabled = enabled;
	}
  
	/**
	 * Sets the prefix; null is ignored.
	 * @param prefix
	 */
	public void setPrefix(String prefix) {
		if (prefix != null) {
			this.prefix = prefix;
		}
	}

	/**
	 * Show the handle bar
	 */
	public void showHadler() {
		// Shows the handle only while showHandle is true; the int setAlpha sets the image alpha on
		// a 0 to 255 scale, so 255 is fully opaque.
		if (showHandle) {
			ImageView view = handleView;
			view.setVisibility(View.VISIBLE);
			view.setAlpha(255);
			view.invalidate();
		}
	}

	/**
	 * Hide the handle bar
	 */
	public void hideHandler() {
		// Unlike showHadler, this hides regardless of showHandle, zeroing the image alpha as well
		// as the visibility.
		ImageView view = handleView;
		view.setAlpha(0);
		view.setVisibility(View.INVISIBLE);
		invalidate();
	}

	/**
	 * Show or hide handle bar
	 * @param enable {@link Boolean}
	 */
	public void setShowHandler(boolean enable) {
		// Only stores the flag; it takes effect at the next showHadler call, touch intercept or
		// draw.
		this.showHandle = enable;
	}
	
	public boolean isShowHandler() {
		return this.showHandle;
	}

	/**
	 * Sets the URL used when the content is initialised; null is ignored.
	 * @param url {@link String} Address of the bar content
	 */    	
	public void setUrl(String url) {
		if (url != null) {
			this.url = url;
		}
	}

	/**
	 * Has no effect.
	 */
	public void isSwiping(boolean enable) {}

	/**
	 * Sets whether releasing the handle without a fling opens or closes the drawer.
	 * @param enable
	 */    
	public void isHandleClickable(boolean enable) {
		this.handleClickable = enable;
	}
   
	/**
	 * Sets the vertical handle alignment.
	 * @param value <p>
	 * 0 = Centered (default) <br>
	 * 1 = Top <br>
	 * 2 = Twice the centered offset <p>
	 */
	public void setAlignHandler(int value) {
		this.alignHandle = value;
	}

	/**
	 * Lock the ability of sliding.
	 */
	public void lock() {
		// While locked, onInterceptTouchEvent lets touches pass to the children and onTouchEvent
		// consumes them without moving the handle; open, close and toggle still work.
		locked = true;
	}

	/**
	 * Unlock the ability of sliding.
	 */
	public void unlock() {
		locked = false;
	}
    
    /**
     * Callback invoked when the drawer is opened.
     */
	public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
		// onFinishInflate installs internal open and close listeners during construction, so
		// calling these setters afterwards replaces them.
		openListener = onDrawerOpenListener;
	}

	/**
	 * Callback invoked when the drawer is closed.
	 * 
	 * @param onDrawerCloseListener The callback
	 */
	public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
		closeListener = onDrawerCloseListener;
	}

	/**
	 * Callback invoked when the drawer is scrolled.
	 * 
	 * @param onDrawerScrollListener The callback
	 */
	public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
		scrollListener = onDrawerScrollListener;
	}

    /**
     * Creates a new drawer.
     * 
     * @param context The application's environment.
     * @param attrs The attributes defined in XML.
     * @param defStyle The style to apply to this widget.
     * @param change Not used by the drawer.
     * @param direction 0 slides from the left edge, any other value from the right edge.
     */
	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs,	int defStyle,
			MultiDirectionSlidingDrawer.OnChangeHandle change,
			int direction) {
		super(context, attrs, defStyle);

		Log.d("SlidingBar", "Init GarroroEvents");
		this.events = new GarroroEvents();

		contentLaidOut = false;
		// Any direction other than 0 makes the drawer right-to-left.
		leftToRight = direction == 0;

		lastTouchX = 0;
		lastTouchY = 0;

		handleClickable = true;
		
		contentEnabled = true;
		this.context = context;

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float density = 1;

    	// Maps the dpi bucket to a scale factor; a dpi outside these buckets keeps 1. This factor
    	// sizes only the swipe strip and the web view width, and is replaced by the exact display
    	// density further down.
    	switch (metrics.densityDpi) {
    		case DisplayMetrics.DENSITY_LOW:
    			density = 0.75f;
    			break;
    		case DisplayMetrics.DENSITY_MEDIUM:
    			density = 1.0f;
    			break;
    		case DisplayMetrics.DENSITY_HIGH:
    			density = 1.5f;
    			break;
    		case DisplayMetrics.DENSITY_XHIGH:
    			density = 2.0f;
    			break;
    		case DisplayMetrics.DENSITY_TV:
    			density = 1.33125f;
    			break;
    		default: break;	
    	}

		// For example, a high-density screen gives 15 * 1.5 = 22 pixels after truncation.
		handleStripWidth = (int)(15 * density);  
		handleView = new ImageView(context);
		handleView.setId(ID_HANDLE);
		handleView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// closeDrawable is not loaded yet at this point, so onFinishInflate sets the image again;
		// alpha 0 keeps it invisible until shown.
		handleView.setImageDrawable(closeDrawable);
		handleView.setAlpha(0);
		
		// A strip as wide as handleStripWidth and as tall as the drawer, added after the handle.
		ImageView viewSwipeLine = new ImageView(context);
		viewSwipeLine.setLayoutParams(new ViewGroup.LayoutParams(
				handleStripWidth, 
				ViewGroup.LayoutParams.FILL_PARENT));

		viewSwipeLine.setId(ID_SWIPE_LINE);

		this.addView(handleView);
		this.addView(viewSwipeLine);

		try
		{
		    // Decodes the images as medium-density resources and scales them to the device dpi, so
		    // an extra-high screen doubles their pixel size.
		    BitmapFactory.Options bfo = new BitmapFactory.Options();
		    bfo.inDensity=DisplayMetrics.DENSITY_MEDIUM;
		    bfo.inTargetDensity=metrics.densityDpi;
		    bfo.inScaled=true;
			// Streams are looked up relative to this class's package on the class path.
			InputStream is =	getClass().getResourceAsStream("menu_bg.png");
			backgroundDrawable = new BitmapDrawable(getResources(),  BitmapFactory.decodeStream(is, null, bfo));
			Log.d("SlidingBar","drawable_bg.getIntrinsicHeight() "+backgroundDrawable.getIntrinsicHeight());
			is.close();
			
			is =	getClass().getResourceAsStream("menu_button_close.png");
			if (leftToRight)
				closeDrawable = new BitmapDrawable(getResources(),  BitmapFactory.decodeStream(is, null, bfo));
			else
				closeDrawable = new BitmapDrawable(getResources(),  ImageUtils.flipBitmap(BitmapFactory.decodeStream(is, null, bfo)));
			Log.d("SlidingBar","drawable_bg.drawable_button_close() "+closeDrawable.getIntrinsicHeight());
			is.close();

			is =	getClass().getResourceAsStream("menu_button_open.png");
			if (leftToRight)
				openDrawable = new BitmapDrawable(getResources(),  BitmapFactory.decodeStream(is, null, bfo));
			else
				openDrawable = new BitmapDrawable(getResources(),  ImageUtils.flipBitmap(BitmapFactory.decodeStream(is, null, bfo)));				
			Log.d("SlidingBar","drawable_bg.drawable_button_open() "+openDrawable.getIntrinsicHeight());
			is.close();
		}
		catch (IOException ioe)
		{
			// A read failure only prints the trace; construction continues with whichever
			// drawables were loaded.
			ioe.printStackTrace();
		}
		
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.d("SlidingBar","mDensity  =  " + dm.densityDpi);

		layoutFlag = 0;

    	// The content is this LinearLayout. The web view inside it has a fixed width of 220 scaled
    	// by the dpi factor, 330 pixels on a high-density screen, and that width is how far the
    	// drawer opens.
    	LinearLayout frame_webview = new LinearLayout(context);
    	frame_webview.setId(ID_LINEAR_LAYOUT);
    	frame_webview.setLayoutParams(new LinearLayout.LayoutParams( 
    		ViewGroup.LayoutParams.WRAP_CONTENT, 
    		ViewGroup.LayoutParams.FILL_PARENT));

    	webView = new WebView(context);
    	webView.setId(ID_WEB_VIEW);
    	webView.setBackgroundColor(Color.BLACK);
    	webView.setLayoutParams(new FrameLayout.LayoutParams(
    		(int) (220 * density), 
    		ViewGroup.LayoutParams.FILL_PARENT)
    	);

    	frame_webview.addView(webView);

		this.addView(frame_webview);

		handleId = ID_HANDLE;
		contentId = ID_LINEAR_LAYOUT;
		// From here density is the exact display scale, used for the touch and animation
		// thresholds.
		density = this.getResources().getDisplayMetrics().density;

		// Each threshold is a dp value rounded to pixels; at density 2 this gives slop 12, fling
		// 200, velocity threshold 300, max velocity 400, acceleration 4000 and units 2000.
		slopPx = (int) (6 * density + 0.5f);
		flingThreshold = (int) (100 * density + 0.5f);
		velocityThreshold = (int) (150 * density + 0.5f);
		maxVelocity = (int) (200 * density + 0.5f);
		animAcceleration = (int) (2000 * density + 0.5f);
		velocityUnits = (int) (1000 * density + 0.5f);

    	// For a left-to-right drawer closing means moving left, so these three are made negative
    	// to point toward closed.
    	if (leftToRight) {
    		animAcceleration *= -1;
    		maxVelocity *= -1;
    		velocityThreshold *= -1;
    	}

    	this.setAlwaysDrawnWithCacheEnabled(false);
    	prefixUrls = new ArrayList();
    	
    	this.context = context;
    	
    	// The children are built in code rather than inflated, so this is called here by hand. It
    	// must stay last, because it looks up the handle and content by the ids set above and uses
    	// closeDrawable loaded above.
    	this.onFinishInflate();
	}

    /**
     * Creates a new drawer.
     * 
     * @param context The application's environment.
     * @param attrs The attributes defined in XML.
     * @param change Not used by the drawer.
     * @param direction 0 slides from the left edge, any other value from the right edge.
     */
	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs,
			MultiDirectionSlidingDrawer.OnChangeHandle change,
			int direction) {
		this(context, attrs, 0, change, direction);
	}

    /**
     * Creates a new drawer.
     * 
     * @param context The application's environment.
     * @param change Not used by the drawer.
     * @param direction 0 slides from the left edge, any other value from the right edge.
     */
	public MultiDirectionSlidingDrawer(Context context, 
			MultiDirectionSlidingDrawer.OnChangeHandle change,
			int direction) {
		this(context, null, change, direction);
	}

    /**
     * Handle passed to the constructors.
     */
    public interface OnChangeHandle {
        void onChangeHandle();
    }

    /**
     * Callback invoked when the drawer is opened.
     */
    public interface OnDrawerOpenListener {
        public void onDrawerOpened();
    }

    /**
     * Callback invoked when the drawer is closed.
     */
    public interface OnDrawerCloseListener {
        public void onDrawerClosed();
    }

    /**
     * Callback invoked when the drawer starts and stops scrolling.
     */
    public interface OnDrawerScrollListener {
        public void onScrollStarted();
        public void onScrollEnded();
    }

	@Override
	public LayoutParams getLayoutParams() {
		return super.getLayoutParams();
	}

	/**
	 * @return The width of handle bar
	 */
	public int getWidthHandle() {
		// Reads the laid-out width, so it is 0 before the first layout.
		return handleView.getWidth();
	}

    /**
     * Looks up the handle and the content, configures the web view and loads
     * the bar URL.
     */
    @Override
    protected void onFinishInflate() {

        // The ids searched here are the ones set on the children in the constructor.
        handleView = (ImageView) findViewById(handleId);
        handleView.setImageDrawable(closeDrawable);
        if (handleView == null) {
            throw new IllegalArgumentException("The handle attribute is must refer"
                    + " to an existing child.");
        }

        handleView.setOnClickListener(new DrawerHandleClickListener(this));

        contentView = findViewById(contentId);
        if (contentView == null) {
            throw new IllegalArgumentException("The content attribute is must refer to"
                    + " an existing child.");
        }
        // The drawer starts closed, so the content stays hidden until notifyOpened shows it.
        contentView.setVisibility(View.GONE);
        
        this.setOnDrawerCloseListener(new DrawerClosedHandler(this));
        this.setOnDrawerOpenListener(new DrawerOpenedHandler(this));

    	// The web view runs scripts with DOM storage and an 8 MB application cache in the app
    	// cache directory, while LOAD_NO_CACHE makes regular loads go to the network instead of
    	// the HTTP cache.
    	webView.setWebViewClient(new UrlOverrideWebViewClient(this));
    	webView.setWebChromeClient(new AppCacheChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        webView.getSettings().setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the view.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

       	webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

       	// This runs inside the constructor, before setUrl can be called, so url is still null here
       	// and the DEFAULT_URL value at construction time selects the page.
       	String url = DEFAULT_URL;
       	if (this.url != null) {
       		url = this.url;
       	}
       		
       	if (!sInitialized) {
       		sInitialized = true;
       	}

       	// Only a base ending in a slash is expanded: with a base of base/, APP_ID abc and a
       	// left-to-right drawer the result is base/abc/7?dir=ltr; any other URL is loaded
       	// unchanged.
       	if (url.endsWith("/")) {
       		url += APP_ID + "/" + SDK_VERSION_CODE + "?dir=" + (leftToRight ? "ltr" : "rtl");
       	}

       	Log.d("SlidingBar", "LoadURL:" + url);
        
        webView.loadUrl(url);
        
        Log.d("SlidingBar", "Calling garroroTrackPageView:" + url);
        events.garroroTrackPageView(url);
        // An initial scale of 0 leaves the zoom to the web view's default.
        webView.setInitialScale(0);
    }

    /**
     * When back is pressed and the drawer is opened, the web view goes back if
     * it can, otherwise the drawer closes. When the drawer is closed, the
     * activity is finished.
     */
    public void onBackPressed(Activity activity) {
    	
    	Log.d("SlidingBar", "onBackPressed canGoBack=" + webView.canGoBack());

		if (isOpened() && webView.canGoBack()) {
  	    	Log.d("SlidingBar", "isOpened and canGoBack");

  	    	// Resets to the default zoom before going back in history.
  	    	webView.setInitialScale(0);
  	    	webView.goBack();
  	    	
		} else if (isOpened()) {
  	    	Log.d("SlidingBar", "isOpened and can't go back");
  	    	
  	    	this.close();
		} else {
  	    	Log.d("SlidingBar", "closed. Finishing it");
  	    	
  	    	activity.finish();
		}
	}
    
    @SuppressWarnings("deprecation")
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	
        // A locked drawer never intercepts, so touches reach its children.
        if (locked) {
            return false;
        }
        
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        final Rect frame = handleRect;

        // closedFrame copies the rectangle from the previous touch before getHitRect overwrites
        // it, so a touch inside either the old or the new handle bounds is intercepted.
        Rect closedFrame = new Rect(frame); 

		ImageView handle = handleView;
		if (showHandle) {
	        handle.getHitRect(frame);
		}
			
		// Outside a drag, touches away from the handle are left to the children.
		if (!tracking && !frame.contains((int)x, (int)y) && !closedFrame.contains((int)x, (int)y)) {
            return false;
        }
        
        switch (action) {
            // Only ACTION_DOWN starts a drag; other actions inside the handle are intercepted so
            // that onTouchEvent receives the rest of the gesture.
            case MotionEvent.ACTION_DOWN: {
        		tracking = true;

                handle.setPressed(true);

                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }

                int left = handleView.getLeft();
                // Example: handle left at 0 and a touch at x 25 give an offset of 25, so a later
                // move to x 125 puts the handle's left edge at 100.
                touchOffset = (int) x - left;

                prepareDrag(left);

                velocityTracker.addMovement(event);

                break;
            }
        }

        return true;
    }
    
    /**
     * Before an animated open or close, lays out the content beside the handle if it needs it and
     * builds its drawing cache, which dispatchDraw draws as a bitmap while the drawer moves; it
     * does nothing while animating is set.
     */
    private void ensureContentLaidOut() {
        if (!animating) {

            final View content = contentView;

        	if (content.isLayoutRequested()) {
                
        		int handleBarWidth = handleView.getWidth();
                // Measured to the drawer width minus the handle width and its full height, then
                // placed at x 0 for left-to-right or just after the handle otherwise.
                content.measure(MeasureSpec.makeMeasureSpec(getRight() - getLeft() - handleBarWidth, MeasureSpec.EXACTLY),
                        		MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));

                if (leftToRight) {
                	content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());                	
                } else { 
                	content.layout(handleBarWidth, 0, handleBarWidth + content.getMeasuredWidth(), content.getMeasuredHeight());
                }
            }

        	ViewTreeObserver vto = content.getViewTreeObserver(); 
        	// Running the pre-draw listeners lets the content update before its cache is built;
        	// the content is then hidden because it is drawn from the cache until notifyOpened
        	// makes it visible.
        	vto.dispatchOnPreDraw();

        	content.buildDrawingCache();
        	content.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
	public boolean onTouchEvent(MotionEvent event) {
        // A locked drawer swallows its touches without moving.
        if (locked) {
            return true;
        }
        
        if (tracking) {
            // Only a drag started in onInterceptTouchEvent moves the handle.
            velocityTracker.addMovement(event);
            final int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                	// The handle follows the finger minus touchOffset; moveHandle ignores
                	// positions outside the travel range.
                	moveHandle((int) event.getX() - touchOffset);
                	break;

                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL: {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(velocityUnits);

                    float yVelocity = velocityTracker.getYVelocity();
                    final float xVelocity = velocityTracker.getXVelocity();
                    
                    boolean negative;
                    
                    // The sign of the result comes only from the x velocity; the y speed is used
                    // as a magnitude.
                    if (xVelocity < 0) {
                        negative = true;
                    } else {
                        negative = false;
                    }

                    if (yVelocity < 0) {
                        yVelocity = -yVelocity;
                    }

                    float trackedVelocity;
                    // With velocityThreshold negative for left-to-right, a non-negative y speed is
                    // never below it, so left-to-right uses the y speed as is while right-to-left
                    // caps it at velocityThreshold. Example at density 2, right-to-left: x -500
                    // and y 800 caps y to 300, hypot gives about 583, and the sign makes it -583.
                    if ((!leftToRight && yVelocity > velocityThreshold) || 
                    		leftToRight && yVelocity < velocityThreshold) { 
                    	trackedVelocity = velocityThreshold;
                    } else {
                    	trackedVelocity = yVelocity;
                    }
                    
                    float velocity = (float) Math.hypot(xVelocity, trackedVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }

                    // c1 to c4 compare the handle position with its edges within slopPx; here they
                    // are only logged.
                    final int top = handleView.getTop();
                    final int left = handleView.getLeft();
                    final int bottom = handleView.getBottom();
                    final int right = handleView.getRight();
                    
                    boolean c1;
                    boolean c2;
                    boolean c3;
                    boolean c4;

                    // A release slower than flingThreshold is treated as a tap when the handle is
                    // clickable; otherwise it settles according to its velocity.
                    if (Math.abs(velocity) < flingThreshold) {
                    	if (leftToRight) {
	                        c1 = opened && getBottom() - bottom < slopPx;
	                        c2 = !opened && top < handleHeight - slopPx;
							
							c3 = opened && getRight()- right < slopPx;
							c4 = !opened && left > handleWidth + slopPx;
                    	} else {
	                        c1 = opened && top < slopPx;
	                        c2 = !opened && (top > getBottom() - getTop() -  handleHeight - slopPx);

	                        c3 = opened && left < slopPx;
	                        c4 = !opened && (left > getRight() - getLeft() - handleWidth - slopPx);
	                    }

	                    Log.d(LOG_TAG, "ACTION_UP: c1: " + c1 + 
	                    		", c2: " + c2 + 
	                    		", c3: " + c3 + 
	                    		", c4: " + c4);
	                    
                        // A click toggles with the full animation, starting from the handle's
                        // current left edge.
                        if (handleClickable) {
                            playSoundEffect(SoundEffectConstants.CLICK);

                            if (opened) {
                                startCloseAnimation(left);
                            } else {
                                startOpenAnimation(left);
                            }
                        } else {
                            settle(left, velocity, false);
                        }
                    } else {
                        // With always false, settle picks the direction from velocity and
                        // position; at density 2 the fling threshold is 200, so the -583 of the
                        // example above arrives here.
                        settle(left, velocity, false);
                    }
                    
                    break;
                }
            }
        }

    	// While dragging or animating every event is consumed; otherwise the ViewGroup default
    	// decides.
    	if ((tracking || animating) || super.onTouchEvent(event)) {
            return true;
        }

        return false;
    }

    /**
     * Starts a drag with a fresh velocity tracker. On a closed drawer it sets position, velocity
     * and acceleration to closing-direction values, marks animating and clears queued frames
     * without posting one, so the handle stays under the finger until settle schedules motion. On
     * an opened drawer it stops any running animation and moves the handle.
     */
    private void prepareDrag(int position) {
        tracking = true;

        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
        boolean opening = !opened;
        
        if (opening) {
            acceleration = animAcceleration;
            velocity = maxVelocity;
            this.position = position;
        	moveHandle((int) this.position);

            animating = true;

            // Removing the animation message drops any frame already queued.
            animationHandler.removeMessages(DrawerMessageHandler.MSG_ANIMATE);
            lastFrameTime = SystemClock.uptimeMillis();
            // 1000 / 60 is integer division, so frames are 16 ms apart.
            nextFrameTime = lastFrameTime + 1000 / 60;

            animating = true;
        } else {
            if (animating) {
            	animating = false;
            	animationHandler.removeMessages(DrawerMessageHandler.MSG_ANIMATE);
            }
        	moveHandle(position);
        }
    }

    /**
     * Closes with always true, so settle ignores position and velocity; at density 2 left-to-right
     * the handle starts at -4000 pixels per second with -4000 acceleration.
     */
    private void startCloseAnimation(int position) {
        prepareDrag(position);
        settle(position, animAcceleration, true);
    }

    /**
     * Opens with always true; settle turns the acceleration toward opened, so at density 2
     * left-to-right it starts at +4000 pixels per second with +4000 acceleration.
     */
    private void startOpenAnimation(int position) {
        prepareDrag(position);
        settle(position, -animAcceleration, true);
    }

    float position;
    /**
     * Picks the final direction from the release velocity and position, points the acceleration
     * that way and drops any starting velocity that points the other way, then schedules the first
     * frame and ends the drag. always forces closing on an opened drawer and opening on a closed
     * one.
     */
    private void settle(int position, float velocity, boolean always) {
        this.position = position;
        this.velocity = velocity;

        if (opened) {
	        final int opener = getRight();
            final int handleBarWidth = handleWidth;

    	    Log.d(LOG_TAG, "position: "+position+", velocity: "+velocity+", mMaximumMajorVelocity: "+this.maxVelocity);
        	
            boolean negative;
            // Example, opened left-to-right at density 2 (maxVelocity -400), right 1080, handle
            // 60, position 440: velocity -500 closes through c1; 300 closes through c2 and c3 and
            // is zeroed because it points toward open; 500 fails c3, so the drawer accelerates
            // back open keeping its 500.
            final boolean c1 = leftToRight ? (velocity < maxVelocity) : (velocity > maxVelocity);
            final boolean c2 = leftToRight ? (opener - (position + handleBarWidth)  > handleBarWidth) 
            					: (position > handleBarWidth);
            boolean c3;
            
            c3 = leftToRight ? (velocity < -maxVelocity) : (velocity > -maxVelocity);
    		
			Log.d(LOG_TAG, "EXPANDED. c1: " + c1 + 
						  ", c2: " + c2 + 
					      ", c3: " + c3);
    		
			if (always || c1 || (c2 && c3)) {
                acceleration = animAcceleration;
                negative = false;
            } else {
                acceleration = -animAcceleration;
                negative = true;
            }

    		// negative marks a choice toward opened; a start velocity against the chosen
    		// acceleration is set to 0 so the handle does not first drift the wrong way.
    		if (leftToRight) {
    			if (negative) {
    	            if (velocity < 0) {
    	                this.velocity = 0;
    	            }
    			} else if (velocity > 0) {
		        	this.velocity = 0;
    	        }
    		} else {
    			if (negative) {
		            if (velocity > 0) {
		                this.velocity = 0;
		            }
    			} else if (velocity < 0) {
		        	this.velocity = 0;
    	        }
    		}

        } else {
            // Example, closed left-to-right at density 2, width 1080: released at 300 with
            // velocity 250, c2 and c3 hold and the drawer falls back closed with the 250 zeroed;
            // with 450, c3 fails and it opens.
            final boolean c1 = leftToRight ? velocity < maxVelocity : velocity > maxVelocity;
            final boolean c2 = leftToRight ? position < getWidth() / 2 : position > getWidth() / 2;
            boolean c3;
            
            c3 = leftToRight ? velocity < -maxVelocity : velocity > -maxVelocity;

    		Log.d(LOG_TAG, "COLLAPSED. position: " + position + 
					  ", velocity: " + velocity + 
					  ", mMaximumMajorVelocity: " + maxVelocity);
    		
    		Log.d(LOG_TAG, "COLLAPSED. always: " + always + 
    					  ", c1: " + c1 + 
    					  ", c2: " + c2 + 
					      ", c3: " + c3);
    		
    		if (!always && (c1 || (c2 && c3))) {
	        	if (leftToRight) {
		            if (velocity > 0) {
		            	this.velocity = 0;
		            }
	        	} else {
		            if (velocity < 0) {
		            	this.velocity = 0;
		            }
    			}
		        
	        	acceleration = animAcceleration;
	        	
    		} else {
	        	if (leftToRight) {
		            if (velocity < 0) {
		            	this.velocity = 0;
		            }
	        	} else {
		            if (velocity > 0) {
		            	this.velocity = 0;
		            }
    			}

	        	acceleration = -animAcceleration;
    		}

        }

        // The first frame is due 16 ms from now; removing queued frames first keeps a single
        // pending MSG_ANIMATE.
        long now = SystemClock.uptimeMillis();
        lastFrameTime = now;
        nextFrameTime = now + 1000 / 60;

        animating = true;

        animationHandler.removeMessages(DrawerMessageHandler.MSG_ANIMATE);
        animationHandler.sendMessageAtTime(animationHandler.obtainMessage(DrawerMessageHandler.MSG_ANIMATE), nextFrameTime);

        // Ends the drag: releases the pressed state, reports the scroll end and returns the
        // velocity tracker to its pool.
        handleView.setPressed(false); 
        tracking = false;
        
        final MultiDirectionSlidingDrawer.OnDrawerScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final View handle = handleView;

        // Only the handle and the content child are drawn here, and the handle only while
        // showHandle is true.
        if (showHandle) {
	        drawChild(canvas, handle, drawingTime);
        }

    	// While moving, the content is drawn beside the handle: left-to-right puts its right edge
    	// at the handle's left, right-to-left starts it just after the handle. Without a cache the
    	// canvas is shifted by the handle's distance from its opened spot, so a fully closed
    	// drawer shifts it one web view width off screen.
    	if (tracking || animating) {
            final Bitmap cache = contentView.getDrawingCache();
            
            if (cache != null) {
                canvas.drawBitmap(cache, leftToRight ? handle.getLeft() - webView.getWidth() : handle.getRight(), 0, null);
            } else {
                canvas.save();
                if (leftToRight) {
                	canvas.translate(handle.getLeft() - webView.getWidth(), 0);
                } else {
                	canvas.translate(handle.getLeft() - (getWidth() - webView.getWidth() - handle.getWidth()), 0);
                }
            	
                drawChild(canvas, contentView, drawingTime);
                canvas.restore();
            }
            
            // Invalidating on every draw keeps redrawing for as long as tracking or animating is
            // set.
            invalidate();
            
        } else if (opened) {
        	// At rest the content is drawn only when the drawer is opened.
        	drawChild(canvas, contentView, drawingTime);
        }
    }
  
    /**
     * Moves the handle to the given left position. -10001 moves it to the
     * opened position, -10002 to the closed position.
     */
    final void moveHandle(int position) {
        final View handle = handleView;

        // The sentinels snap to the ends: opened is x equal to the web view width for
        // left-to-right, or width minus web view minus handle for right-to-left; closed is x 0 or
        // width minus handle.
        if (position == -10001) {
        	if (leftToRight) {
                handle.offsetLeftAndRight(webView.getWidth() - handle.getLeft());
        	} else {
                handle.offsetLeftAndRight(getWidth() - webView.getWidth() - handle.getWidth() - handle.getLeft());
        	}

        	invalidate();
        	        	
        } else if (position == -10002) {
        	
        	if (leftToRight) {
                handle.offsetLeftAndRight(-handle.getLeft());	
        	} else {
                handle.offsetLeftAndRight(getWidth() - handle.getWidth() - handle.getLeft());
        	}

        	invalidate();
        	
        } else {
            // Positions outside the travel range leave the handle where it is rather than
            // clamping; with a 440 pixel web view left-to-right, 500 moves nothing and 300 moves
            // the handle to 300.
            int offset = position - handle.getLeft();
        
	        if (leftToRight) {
	            if (position > webView.getWidth()) {
	            	offset = 0;
	            } else if (position < 0) {
	            	offset = 0;
	            }
	        } else {
                if (position < (getWidth() - webView.getWidth() - handle.getWidth())) {
                	offset = 0;
                } else if (position > getWidth() - handle.getWidth()) {
                	offset = 0;
                }
	        }
        	
            final Rect frame = handleRect;
            final Rect region = unionRect;

            handle.offsetLeftAndRight(offset);

            region.set(frame);
            region.union(0, 0, getWidth(), getHeight());

            invalidate();
        }
    }

    public void open() {
        // Opens at once without animation, then requests a layout so that onLayout places the
        // handle in the opened spot.
        notifyOpened();
        invalidate();
        requestLayout();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }
    
    final void notifyOpened() {
        // Tracks the event, snaps the handle open and shows the content on every call; the flag
        // change and the listener call happen only on a real transition.
        Log.d("SlidingBar", "Calling garroroTrackEvent: Bar_Exposed, Clicked");
        events.garroroTrackEvent("Bar_Exposed", "clicked");
        moveHandle(-10001);
        contentView.setVisibility(View.VISIBLE);

        if (!opened) {
            opened = true;
            if (openListener != null) {
                openListener.onDrawerOpened();
            }
            
        }
    }

    public void animateOpen() {
        // An opened drawer stays as it is.
        if (opened) {
            return;
        }
        // The cache is built before the animation sets animating, since ensureContentLaidOut does
        // nothing once it is set.
        ensureContentLaidOut();

        final MultiDirectionSlidingDrawer.OnDrawerScrollListener scrollListener = this.scrollListener;
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        
        startOpenAnimation(handleView.getLeft());

        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }
    }

    public void close() {
	    // Closes at once without animation.
	    notifyClosed();
	    invalidate();
	    requestLayout();
	}
    
    public void animateClose() {
        // A closed drawer stays as it is.
        if (!opened) {
            return;
        }
        ensureContentLaidOut();
        final MultiDirectionSlidingDrawer.OnDrawerScrollListener scrollListener = this.scrollListener;

        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        
        startCloseAnimation(handleView.getLeft());

        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }
    }

    final void notifyClosed() {
        Log.d("SlidingBar", "Calling garroroTrackEvent: Bar_Closed, Clicked");
        events.garroroTrackEvent("Bar_Closed", "clicked");
        moveHandle(-10002);
        // Dropping the drawing cache makes the next ensureContentLaidOut build it from the current
        // content.
        contentView.setVisibility(View.GONE);
        contentView.destroyDrawingCache();

        if (opened) {
            opened = false;
            
            if (closeListener != null) {
                closeListener.onDrawerClosed();
            }
        }
    }

    public void animateToggle() {
        if (!opened) {
            animateOpen();
        	
        } else {
            animateClose();
        }
    }

    /**
     * Immediate counterpart of animateToggle.
     */
    public void toggle() {
        if (!opened) {
            notifyOpened();
        	
        } else {
            notifyClosed();
        }

        invalidate();
        requestLayout();
    }

    /**
     * Gets the view that acts as the handle for the drawer.
     * 
     * @return The handle of this drawer.
     */
    public View getHandle() {
        return handleView;
    }

    public View getContent() {
        return contentView;
    }

    /**
     * Indicates whether the drawer is currently fully opened.
     * 
     * @return True if the drawer is opened, false otherwise.
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * Indicates whether the drawer is scrolling or flinging.
     * 
     * @return True if the drawer is scroller or flinging, false otherwise.
     */
    public boolean isMoving() {
        return tracking || animating;
    }

    /**
     * Lets an outside view toggle the drawer on click; null only clears the stored view.
     */
    public void setButtonHandlerSliding(View b){
		buttonHandler = b;
    	if (buttonHandler!=null) {
    		buttonHandler.setOnClickListener(new DrawerToggleClickListener(this));
    	}
    }
    
    /**
     * Left-to-right keeps the drawable as given; right-to-left converts it to a bitmap and flips
     * it. The handle shows it at once only while the drawer is closed.
     */
    public void setHandlerDrawableClose(Drawable drawable) {
    	if (leftToRight) {
    		closeDrawable = drawable;
    	} else {
    		closeDrawable = new BitmapDrawable(getResources(),  ImageUtils.flipBitmap(ImageUtils.drawableToBitmap(drawable)));
    	}
    	
    	if (!isOpened()) {
    		handleView.setImageDrawable(closeDrawable);
    	}
    }
    
    public void setHandlerDrawableOpen(Drawable drawable) {
    	if (leftToRight) {
    		// newDrawable gives a separate instance built from the shared constant state.
    		openDrawable = drawable.getConstantState().newDrawable();
    	} else {
    		openDrawable = new BitmapDrawable(getResources(),  ImageUtils.flipBitmap(ImageUtils.drawableToBitmap(drawable)));	
    	}

    	if (isOpened()) {
    		handleView.setImageDrawable(openDrawable);
    	}
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {		
        // Layout is skipped during a drag so the handle is not snapped back from where the finger
        // put it.
        if (tracking) {
            return;
        }

        final int height = b - t;
        final int width = r - l;

        final View handle = handleView;
        final int handleWidth = handle.getMeasuredWidth();
        final int handleHeight = handle.getMeasuredHeight();

        final View content = contentView;

        // Example: height 800 and handle height 100 give 350; alignment 2 doubles it to 700, so
        // the handle sits flush with the bottom, and alignment 1 leaves 0.
        final int centeredTop = (height - handleHeight) / 2;

        int childLeft;
        int childTop = 0;

    	if (leftToRight) {
    		if (opened) {
                childLeft = webView.getWidth();
            } else {
                childLeft = 0;
            }

            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        } else {
        	if (opened) {
                // Right-to-left places the handle at the right edge when closed and one web view
                // width further left when opened.
                childLeft = width - webView.getWidth() - handleWidth;
            } else {
                childLeft = width - handleWidth;
            }

            // Right-to-left content fills the rightmost web view width, while left-to-right
            // content is laid out from x 0.
            content.layout(width - webView.getWidth(), 0, width, height);
        }

        // 1 keeps the handle at the top, 2 doubles the centered offset, anything else centers it
        if (alignHandle == 0) {
        	childTop = centeredTop;
        } else if (alignHandle != 1) {
        	if (alignHandle == 2) {
        		childTop = centeredTop + centeredTop;
        	} else {
        		childTop = centeredTop;
        	}
        }

        handle.layout(childLeft, childTop, childLeft + handleWidth, childTop + handleHeight);

		this.handleHeight = handle.getHeight();
		this.handleWidth = handle.getWidth();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // The drawer needs bounded sizes from its parent.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = handleView;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

        // The content is remeasured to exactly the web view's measured width and the full height,
        // so the drawer opens by that width.
        final int contentWidth = webView.getMeasuredWidth();
        
        contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
        					MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));

        setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	 * Advances the sliding animation by one frame.
	 */
    void doAnimation() {
    	
        if (animating) {
            long now = SystemClock.uptimeMillis();
            // Constant-acceleration step over the real elapsed time. Example at density 2, opening
            // left-to-right: velocity 4000 and acceleration 4000 over 16 ms move the handle about
            // 64.5 pixels and raise the speed to 4064.
            final float t = (now - lastFrameTime) / 1000.0f;
            final float position = this.position;
            final float velocity = this.velocity;
            final float acceleration = this.acceleration;

            this.position = position + velocity * t + 0.5f * acceleration * t * t;
            this.velocity = t * acceleration + velocity;
            lastFrameTime = now;

            // Left-to-right ends closed below 0 and opened at the web view width minus 1; the end
            // calls snap the handle exactly to its end position.
            if (leftToRight) {
                if (this.position < 0) {
                    animating = false;
                    notifyClosed();
                } else if (this.position >= webView.getWidth() - 1) {
                    animating = false;
                    notifyOpened();
                } else {
                    moveHandle((int) this.position);
                    // Adding to nextFrameTime rather than to now keeps the frames on a fixed 16 ms
                    // schedule.
                    nextFrameTime += 1000 / 60;
                    animationHandler.sendMessageAtTime(animationHandler.obtainMessage(DrawerMessageHandler.MSG_ANIMATE), nextFrameTime);
                }
            } else if (this.position >= getWidth() - handleView.getWidth() - 1) {
                animating = false;
                notifyClosed();
            } else if (this.position < getWidth() - webView.getWidth() - handleView.getWidth()) {
                animating = false;
                notifyOpened();
            } else {
                moveHandle((int) this.position);
                nextFrameTime += 1000 / 60;
                animationHandler.sendMessageAtTime(animationHandler.obtainMessage(DrawerMessageHandler.MSG_ANIMATE), nextFrameTime);
            }
        }
    }

}
