/*
 * Runs the main screen of the tenant event app. One content frame swaps between a web view
 * fragment for site pages and native fragments for agenda, speakers, attendees, general info and
 * quick links. A left navigation drawer and a right drawer with its own web view sit beside it.
 * The activity is the view for an AppPresenter built in onCreate from the launch intent's model:
 * the presenter fetches data, themes the screen and calls the load and set methods here, while
 * taps from adapters and fragments go back into presenter.loadView. Results from the scanner,
 * cropper, frame and filter screens, Google Fit auth and the file chooser all return through
 * onActivityResult, keyed by request code.
 */
package com.zensanor.tenant_app;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zensanor.R;
import com.zensanor.SplashActivity;
import com.zensanor.gdpr.GDPRConsentFragment;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.navigation.BellyBarItem;
import com.zensanor.model.navigation.NavigationItemList;
import com.zensanor.mtp_terms.TermsAndConditions;
import com.zensanor.tenant_app.dashboard.bellyBar.BellyBarAdapter;
import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksAdapter;
import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksFragment;
import com.zensanor.tenant_app.features.augmentedReality.UnityPlayerActivity;
import com.zensanor.tenant_app.features.imageFrames.ImageFilterActivity;
import com.zensanor.tenant_app.features.imageFrames.ImageFrameActivity;
import com.zensanor.tenant_app.navigationDrawer.NavigationAdapter;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.attendees.AttendeeFragment;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;
import com.zensanor.tenant_app.pages.webView.AppWebViewClient;
import com.zensanor.tenant_app.pages.webView.WebViewFragment;
import com.zensanor.utilities.CommonUtils;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Implements the presenter's view contract plus the listener interfaces of the drawer adapter,
 * GDPR dialog, quick links, belly bar, web view fragment and agenda, so all of them call back into
 * this one activity.
 */
public class AppActivity extends AppCompatActivity
  implements AppView, NavigationAdapter.NavigationClickedListener,
  GDPRConsentFragment.GDPRListener,
  QuickLinksAdapter.OnQuicklinkTappedListener, BellyBarAdapter.OnBellyItemTappedListener, WebViewFragment.WebViewCallbacks, AgendaFragment.AgendaListener {

  public static final String TAG = "AppActivity";

  //**********  Child Views */
  @BindView(R.id.contentParent)
  FrameLayout contentParent;

  //*********  Left Navigation Elements */
  @BindView(R.id.nav_left_rv)
  RecyclerView mNavLeftView;

  /**
   * Header logo, filled from a URL or a resource by the presenter; collapsed to zero height when
   * setNavHeaderResource gets 0.
   */
  @BindView(R.id.ivLogo)
  ImageView ivLogo;

  /**
   * Search text, read and trimmed in onSearch.
   */
  @BindView(R.id.txt_search)
  EditText etSearch;

  @BindView(R.id.btnSearch)
  ImageButton btnSearch;

  /**
   * Search row background, tinted through setSearchViewBackgroundColor.
   */
  @BindView(R.id.searchView)
  View searchView;

  //*********  Right Navigation Elements */

  @BindView(R.id.wvRightPanel)
  WebView wvRightPanel;

  //*********  Toolbar Elements */
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  /**
   * Holds both drawers: START/LEFT is navigation, END/RIGHT is the profile web view, which
   * configureProfileDrawer locks against swipe gestures so only code opens it.
   */
  @BindView(R.id.drawer_layout)
  DrawerLayout mDrawerLayout;

  /**
   * Created in onCreate; every other method here calls it and so relies on onCreate having run
   * first.
   */
  private AppPresenter mAppPresenter;

  //**********  WebView Elements */

  private WebViewFragment mWebViewFragment;
  private AppWebViewClient mAppWebViewClient;
  private ValueCallback<Uri> mUploadMessage;
  /**
   * Set by startFileChooser and answered and cleared under request code 4, so each chooser
   * callback receives exactly one value.
   */
  private ValueCallback<Uri[]> mFilePathCallback;


  //**********  Native Elements */
  private Fragment mLastNativeFragment;

  /**
   * Navigation item tapped in the left drawer, waiting for that drawer to finish closing;
   * onDrawerClosed loads it and resets it to null.
   */
  private Object viewToLoad;
  /**
   * Starts false and is not changed in this class, so onUserUrlRequest returns before logging.
   */
  private boolean isLegacySite = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_tenant_app);
    // Binds the @BindView fields; any use of them before this line would hit null views.
    ButterKnife.bind(this);

    mToolbar.setTitle("");
    setSupportActionBar(mToolbar);

    // The tenant model arrives as a serializable extra; if the extra is absent, null is handed to
    // the interactor.
    FusionModel tenant = (FusionModel) getIntent().getSerializableExtra("EXTRA_FUSION_MODEL");

    mAppPresenter = new AppInteractor(this, tenant);

    mAppPresenter.configureFeatures();
    mAppPresenter.fetchApiSettings();
    mAppPresenter.fetchAgenda();
    mAppPresenter.fetchSpeakers();
    mAppPresenter.fetchAttendees();
    mAppPresenter.fetchGeneralInfo();
    // Builds the web view fragment up front with an auto-login URL (base URL, then
    // /newautologin/?userID= and the user id). It is not attached here; loadHome or safeLoadURL
    // attach it later.
    mWebViewFragment = WebViewFragment.newInstance(mAppPresenter.getBaseUrl()+"/newautologin/?userID="+mAppPresenter.getUserId());

    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
      this,
      mDrawerLayout,
      mToolbar,
      R.string.navigation_drawer_open,
      R.string.navigation_drawer_close
    );

    // The navigation button toggles the left drawer and closes the right one before opening the
    // left, so both are never open together.
    mAppPresenter.configureToolbar(toggle, new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
          mDrawerLayout.closeDrawer(Gravity.START);
        } else {
          if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
          }
          mDrawerLayout.openDrawer(Gravity.START);
        }
      }
    });

    mAppPresenter.handleGDPR();
    mAppPresenter.fetchImageFilters();
    mAppPresenter.configureTheme();
    mAppPresenter.configureNavDrawer();

    // Runs after the presenter is configured because the right panel's URLs are built from its
    // base URL and user id.
    configureProfileDrawer();

    mAppPresenter.requestPermissions(this);
    mAppPresenter.saveUserId();

  }

  /**
   * Closes both drawers first so the search results are not hidden behind one.
   */
  @OnClick(R.id.btnSearch)
  public void onSearch() {
    mDrawerLayout.closeDrawers();
    mAppPresenter.handleSearch(etSearch.getText().toString().trim());
  }
  /**
   * Sends the URL straight to the web view fragment, skipping the presenter and the network check
   * done in safeLoadURL.
   */
  @Override
  public void loadWebViewUrl(String url) {
    mWebViewFragment.loadUrl(url);
  }

  /**
   * Routes through presenter.loadView, which decides between a native fragment and a web page.
   */
  @Override
  public void loadUrl(String url) {
    mAppPresenter.loadView(url);
  }

  @Override
  public void startAR() {
    // Launches the AR screen under request code 7.
    startActivityForResult(new Intent(this, UnityPlayerActivity.class), 7);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * The presenter adjusts the menu items and returns the menu, which is then passed to the default
   * handling.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(
      mAppPresenter.configureMenuItems(this, menu)
    );
  }

  /**
   * Returns to home by building a "home" navigation item and loading it, the same route used by
   * onSettingsReceived and the back button.
   */
  @Override
  public void removeSelf() {
    NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
    mAppPresenter.loadView(item);
  }

  /**
   * Unlike the other fragment loaders, this one commits directly, without runOnUiThread or fade
   * animation, so it must be called on the UI thread.
   */
  @Override
  public void loadQuicklinksFragment(QuickLinksFragment fragment) {
    mLastNativeFragment = fragment;
    getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.content_frame, mLastNativeFragment)
      .commit();
  }

  @Override
  public void loadAgendaFragment(final AgendaFragment fragment) {
    // The field is set now but read inside the runnable when it runs, so if several loads queue
    // up, each commit uses whichever fragment was assigned last. The same holds for the speaker,
    // attendee and general info loaders.
    mLastNativeFragment = fragment;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
          .replace(R.id.content_frame, mLastNativeFragment)
          .commit();
      }
    });


  }

  @Override
  public void loadSpeakerFragment(final SpeakerFragment fragment) {

    mLastNativeFragment = fragment;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
          .replace(R.id.content_frame, mLastNativeFragment)
          .commit();
      }
    });
  }

  @Override
  public void loadAttendeeFragment(final AttendeeFragment fragment) {
    mLastNativeFragment = fragment;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
          .replace(R.id.content_frame, mLastNativeFragment)
          .commit();
      }
    });


  }

  @Override
  public void loadGeneralInfoFragment(final GeneralInfoFragment fragment) {
    mLastNativeFragment = fragment;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
          .replace(R.id.content_frame, mLastNativeFragment)
          .commit();
      }
    });


  }

  /**
   * Menu item id 27 opens the QR scanner and consumes the event; any other item toggles the right
   * drawer.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == 27) {
      startScannerActivity();
      return true;
    }

    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
      mDrawerLayout.closeDrawer(Gravity.RIGHT);
    } else {
      // Close navigation drawers
      mDrawerLayout.closeDrawer(Gravity.LEFT);

      // Open the right drawer
      mDrawerLayout.openDrawer(Gravity.RIGHT);

      // Reloads the panel every time it opens so its content reflects the current state.
      wvRightPanel.reload();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * The main fragment is cleared only when visible; the right panel is always cleared, and
   * clearCache(true) also removes its disk cache.
   */
  @Override
  public void clearCookiesAndCache() {
    if (mWebViewFragment.isVisible()) {
      mWebViewFragment.clearData();
    }

    wvRightPanel.clearCache(true);
    wvRightPanel.clearHistory();
  }

  @Override
  public void onWebViewLogout() {
    mAppPresenter.handleLogout(this);
  }

  @Override
  public void onStartMailActivity(String email, String subject) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // Uses a generic octet-stream type with the address, subject and a prompt text prefilled.
    intent.setType("application/octet-stream");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, "Enter your Question, Enquiry or Feedback below:\n\n");
    startActivity(intent);
  }

  @Override
  public void onShowTerms() {
    mWebViewFragment.reload();
    FragmentManager fm = getFragmentManager();
    TermsAndConditions tac = new TermsAndConditions();
    tac.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
    tac.show(fm, "privacy");
  }

  @Override
  public void onStartTeleActivity(String phoneNumber) {
    // The string is parsed as-is, so ACTION_DIAL receives a number only if it already has the tel:
    // scheme.
    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
  }

  /**
   * The scan result comes back through IntentIntegrator.parseActivityResult at the top of
   * onActivityResult.
   */
  @Override
  public void onStartScannerActivity() {
    IntentIntegrator integrator = new IntentIntegrator(this);
    integrator.setOrientationLocked(false);
    integrator.setPrompt(getString(R.string.scan_prompt_str));
    integrator.initiateScan();
  }

  @Override
  public void onStartImageCropActivity(String cid) {
    // Stores the id on the presenter before launching the cropper, whose result returns under
    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
    mAppPresenter.setCID(cid);

    CropImage
      .activity()
      .start(this);
  }

  /**
   * Used by the right panel's client for links that leave the panel; closing the drawers first
   * reveals the main view where the page loads.
   */
  private void loadExternalUrl(String uri) {
    mDrawerLayout.closeDrawers();
    safeLoadURL(uri);
  }

  @Override
  public void loadHome() {
    Bundle bundle = new Bundle();
    bundle.putString(WebViewFragment.EXTRA_LOAD_URL, mAppPresenter.getBaseUrl());

    // The bundle carries the URL for the case where the fragment has to be attached below rather
    // than loaded in place.
    mWebViewFragment.setArguments(bundle);

    // If canLoadUrl() reports true the URL goes to the live fragment; otherwise the fragment is
    // placed in the content frame.
    if (mWebViewFragment.canLoadUrl()) {

      mWebViewFragment.loadUrl(mAppPresenter.getBaseUrl());
    } else {

      getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.content_frame, mWebViewFragment)
        .commit();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    // Only the first grant result is checked, and a denial is only logged; nothing else changes.
    if (requestCode == AppInteractor.REQUEST_PERMISSIONS) {
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        Log.e("PERMISSIONS:--->", "Application was denied permission!");
      }
    }
  }

  /**
   * Once API settings arrive, the home item is loaded.
   */
  @Override
  public void onSettingsReceived() {
    NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
    mAppPresenter.loadView(item);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void configureProfileDrawer() {
    // Lock the right drawer closed
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        // Slides the content along with the opening drawer. For example, a 300 px wide left drawer
        // at offset 0.5 moves the content 150 px right; the profile drawer moves it 150 px left.
        if (drawerView.getId() == R.id.drawerRecyclerView) {
          float slideX = drawerView.getWidth() * slideOffset;
          contentParent.setTranslationX(slideX);
        }
        if (drawerView.getId() == R.id.profileDrawerView) {
          float slideX = -(drawerView.getWidth() * slideOffset);
          contentParent.setTranslationX(slideX);
        }
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
        // Only the left drawer's close triggers the deferred load, and clearing viewToLoad stops
        // the same item loading again on the next close.
        if (drawerView.getId() == R.id.drawerRecyclerView) {
          if (viewToLoad != null) {
            mAppPresenter.loadView(viewToLoad);
            viewToLoad = null;
          }
        }
      }

      @Override
      public void onDrawerOpened(@NonNull View v) {
      }

      @Override
      public void onDrawerStateChanged(int newState) {
      }
    });

    wvRightPanel.clearCache(true);
    wvRightPanel.clearHistory();
    wvRightPanel.getSettings().setJavaScriptEnabled(true);
    // JavaScript runs in the panel, but it may not open new windows on its own.
    wvRightPanel.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

    String url = mAppPresenter.getBaseUrl()+"/right-panel-webview/?userID="+mAppPresenter.getUserId();

    wvRightPanel.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Order matters because "newautologin" itself contains "login". A URL such as
        // .../account/login/ is redirected to the auto-login URL. A URL containing newautologin
        // returns false so the panel loads it itself. A panel URL only reloads the panel. Any
        // other URL is sent to the main view through loadExternalUrl.
        if (url.contains("login") && !url.contains("newautologin")) {

          view.loadUrl(mAppPresenter.getBaseUrl()+"/newautologin/?userID="+mAppPresenter.getUserId());
          return true;
        } else if (url.contains("newautologin")) {

          return false;
        }

        if (url.contains("right-panel-webview")) {

          view.reload();
        } else {

          loadExternalUrl(url);
        }

        return true;
      }
    });

    wvRightPanel.loadUrl(url);
  }
  /**
   * Checks connectivity first and shows the error dialog instead of loading when offline;
   * otherwise it uses the same load-or-attach choice as loadHome, with a fade.
   */
  @Override
  public void safeLoadURL(String location) {
    if (isNetworkAvailable()) {
      if (mWebViewFragment.canLoadUrl()) {

        mWebViewFragment.loadUrl(location);
      } else {

        Bundle bundle = new Bundle();
        bundle.putString(WebViewFragment.EXTRA_LOAD_URL, location);

        mWebViewFragment.setArguments(bundle);

        getSupportFragmentManager()
          .beginTransaction()
          .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
          .replace(R.id.content_frame, mWebViewFragment)
          .commit();
      }
    } else {
      showNetworkUnavailableDialog();
    }
  }

  @Override
  public void showNetworkUnavailableDialog() {
    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
      .setTitleText("Network Error")
      .setContentText("Network connection was lost. Please make sure you are connected to the inteernet and try again.")
      .setConfirmText("OK")
      .show();
  }

  /**
   * Reports false when there is no ConnectivityManager, no active network, or the network is not
   * connected.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnected();
    }
    return false;
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Order of precedence: an open left drawer, then an open right drawer, then restoring the last
   * native fragment if a web page has replaced it, then per-fragment handling, then web history.
   * For example, back from a web page opened after the agenda shows the agenda again, and a second
   * back loads home.
   */
  @Override
  public void onBackPressed() {

    if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
      mDrawerLayout.closeDrawer(Gravity.START);
    } else if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
      mDrawerLayout.closeDrawer(Gravity.END);
    } else if (mLastNativeFragment != null && !mLastNativeFragment.isVisible()) {
      getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
        .replace(R.id.content_frame, mLastNativeFragment)
        .commit();
    } else if (mLastNativeFragment != null && mLastNativeFragment.isVisible()) {

      if (mLastNativeFragment instanceof AgendaFragment) {
        NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
        mAppPresenter.loadView(item);
      } else if (mLastNativeFragment instanceof SpeakerFragment) {
        NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
        mAppPresenter.loadView(item);
      } else if (mLastNativeFragment instanceof AttendeeFragment) {

        // Attendee and general info pages first leave an open detail view and only go home on the
        // next press.
        if (((AttendeeFragment) mLastNativeFragment).isDetailShowing()) {
          ((AttendeeFragment) mLastNativeFragment).onBack();
        } else {
          NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
          mAppPresenter.loadView(item);
        }
      } else if (mLastNativeFragment instanceof GeneralInfoFragment) {

        if (((GeneralInfoFragment) mLastNativeFragment).isDetailShowing()) {
          ((GeneralInfoFragment) mLastNativeFragment).onBack();
        } else {
          NavigationItemList.NavigationItem item = new NavigationItemList().createNavigationItem("","home");
          mAppPresenter.loadView(item);
        }
      } else {
        // The remaining assigned type is QuickLinksFragment, so back from a visible quick links
        // screen closes the activity.
        finish();
      }

    } else {
      // With no history, or a fragment that cannot load, the activity closes instead of navigating
      // back.
      if (!mWebViewFragment.canLoadUrl() || !mWebViewFragment.canGoBack()) {
        finish();
      } else {
        mWebViewFragment.goBack();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Check if returning from QR Scan
    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (result != null) {
      // Null contents means the scan was cancelled, and the web view is reloaded. A successful
      // scan is loaded as a URL through safeLoadURL.
      if (result.getContents() == null) {
        mWebViewFragment.reload();
      } else {
        String qrString = result.getContents();

        if (resultCode == RESULT_OK) {
          safeLoadURL(qrString);
        }
      }

      return;
    }

    // Check if returning from Google Fit peripheral auth activity
    if (requestCode == 10) {

      // Request code 10 hands the auth result to the presenter and stops here.
      mAppPresenter.resolveFitAuth(resultCode);

      return;
    }

    // Check if returning from Resolver Activities
    switch (requestCode) {
      case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
        CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
          activityResult.getBitmap();

          // If frames are configured, the cropped image goes to the frame screen under request
          // code 8 along with the frame set; otherwise the cropped URI is uploaded directly.
          String[] frames = mAppPresenter.getImageFilters();
          if (frames != null && frames.length > 0) {
            Intent frameIntent = new Intent(this, ImageFrameActivity.class);
            frameIntent.putExtra("EXTRA_FILTER_SET", frames);
            frameIntent.putExtra("EXTRA_USER_IMAGE_ORIGINAL", activityResult.getUri().toString());
            startActivityForResult(frameIntent, 8);
          } else {
            mAppPresenter.uploadPhoto(activityResult.getUri());
          }
        } else {
          // Only the cropper's error code carries an exception to log and report; a plain cancel
          // just reloads the web view.
          if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception e = activityResult.getError();
            e.printStackTrace();

            Crashlytics.logException(e);
          }

          Log.e(TAG, "onActivityResult: Crop image result code was not OK.");
          mWebViewFragment.reload();
        }

        break;
      case 8:
        if (resultCode == RESULT_OK) {

          // The frame screen's result intent is launched as the next activity under request code
          // 9, so it must already name the filter screen and carry the image extras.
          startActivityForResult(data, 9);
        } else {
          Log.e(TAG, "onActivityResult: Image filter result code was not OK.");
          mWebViewFragment.reload();
        }

        break;
      case 9:
        if (resultCode == RESULT_OK) {
          Log.e("Code Result:---->","Photo Upload");

          // A successful filter step returns the modified image URI as a string extra, which is
          // parsed and uploaded.
          Uri photoUri = Uri.parse(data.getStringExtra("EXTRA_USER_IMAGE_MODIFIED"));
          mAppPresenter.uploadPhoto(photoUri);
        } else {
          // Going back to frames reuses the same intent retargeted at the frame screen, so the
          // extras carry over. The log and reload below still run in this case.
          if (resultCode == ImageFilterActivity.RESULT_BACK_TO_FRAMES) {

            data.setClass(this, ImageFrameActivity.class);
            startActivityForResult(data, 8);
          }
          Log.e(TAG, "onActivityResult: Image filter result code was not OK.");
          mWebViewFragment.reload();
        }

        break;
    }

    // File chooser results: cancelled or empty picks still send null to the waiting callback,
    // which a WebView needs before it will open another chooser.
    if (requestCode == 4) {
      if (mUploadMessage != null) {
        Uri resultUri = data == null || resultCode != RESULT_OK ? null : data.getData();
        mUploadMessage.onReceiveValue(resultUri);
        mUploadMessage = null;
      } else if (mFilePathCallback != null) {
        Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        if (uri != null) {
          mFilePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
          mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = null;
      }
    }
  }

  @Override
  public void startFileChooser(Intent i, ValueCallback<Uri[]> filePathCallback) {
    mFilePathCallback = filePathCallback;
    startActivityForResult(Intent.createChooser(i, "File Chooser"), 4);
  }

  @Override
  public void showGDPRFragment(String consentHTML) {
    // Passes this activity as listener, so the user's answer comes back through didAcceptGDPR or
    // didDeclineGDPR.
    DialogFragment gdpr = GDPRConsentFragment.newInstance(this, consentHTML);
    gdpr.show(getSupportFragmentManager(), "gdpr");
  }

  @Override
  public void startLoginSelection() {
    Intent intent = new Intent(this, SplashActivity.class);
    // finish() does not stop the following call; the splash screen starts and this activity is
    // dropped from the back stack.
    finish();
    startActivity(intent);
  }

  /**
   * The caller supplies both handlers: confirm runs the account selection listener and cancel runs
   * the dismiss listener.
   */
  @Override
  public void requestFitConsent(SweetAlertDialog.OnSweetClickListener listener, SweetAlertDialog.OnSweetClickListener dismiss) {
    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);

    dialog.setTitleText("Google Fit")
      .setContentText("Join the leaderboard by getting the most steps during this conference! " +
        "PIIC 2018 is capable of tracking your steps using the Google Fit service. Continue now to select which" +
        " Google account you would like to use.")
      .setConfirmText("Select Account")
      .setConfirmClickListener(listener);
    dialog.setCancelText("Dismiss")
      .setCancelClickListener(dismiss)
      .show();
  }

  @Override
  public void showProgress() {
    CommonUtils.getInstance().showProgress(this, getString(R.string.uploading));
  }

  @Override
  public void startScannerActivity() {
    IntentIntegrator integrator = new IntentIntegrator(this);
    integrator.setOrientationLocked(false);
    integrator.setPrompt(getString(R.string.scan_prompt_str));
    integrator.initiateScan();
  }

  @Override
  public void onPhotoUploadFailed() {
    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
      .setTitleText("Upload Failed!")
      .setConfirmText("Ok")
      .setContentText("Please try again.")
      .show();
  }

  @Override
  public void startEmailIntent(String email, String subject) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("application/octet-stream");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, "Enter your Question, Enquiry or Feedback below:\n\n");
    startActivity(intent);
  }

  @Override
  public void startTeleActivity(String phoneNumber) {
    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
  }

  @Override
  public void startImageCropActivity(String cid) {
    Answers.getInstance().logCustom(new CustomEvent("Starting Photo Crop Activity"));

    mAppPresenter.setCID(cid);

    CropImage
      .activity()
      .start(this);
  }

  @Override
  public void onUserUrlRequest(String uri) {

    // Nothing is logged unless isLegacySite is true.
    if (isLegacySite == false) {

      return;
    }

    // Appends a trailing slash so /agenda and /agenda/ are logged as the same event.
    if (uri.charAt(uri.length() - 1) != '/') {
      uri += "/";
    }

    Answers.getInstance().logCustom(new CustomEvent("(Legacy) Loaded Page: " + uri));
  }

  @Override
  public void showTermsFragment() {
    mWebViewFragment.reload();
    FragmentManager fm = getFragmentManager();
    TermsAndConditions tac = new TermsAndConditions();
    tac.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle);
    tac.show(fm, "privacy");
  }

  @Override
  public void onSearchTapped(String searchword) {
    mAppPresenter.handleSearch(searchword);
  }

  /**
   * Logs the consent with the user id, reports it through the presenter, then loads the home page
   * through the network check.
   */
  @Override
  public void didAcceptGDPR() {
    Answers.getInstance().logCustom(new CustomEvent("Accepted GDPR").putCustomAttribute("UserId", mAppPresenter.getUserId()));

    mAppPresenter.postUserConsentedGDPR();

    safeLoadURL(mAppPresenter.getBaseUrl());
  }

  @Override
  public void didDeclineGDPR() {
    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
      .setTitleText("Error")
      .setContentText("You must consent to the usage terms in order to sign in to this event.")
      .setConfirmText("Ok")
      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
          sweetAlertDialog.dismiss();

          // Removes the panel's client before logout so its URL routing no longer runs during
          // sign-out.
          wvRightPanel.setWebViewClient(null);
          mAppPresenter.handleLogout(AppActivity.this);
        }
      })
      .show();

    Answers
      .getInstance()
      .logCustom(new CustomEvent("Declined GDPR").putCustomAttribute("UserId", mAppPresenter.getUserId()));
  }

  @Override
  public void hideNativeNavigation() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The toolbar is hidden by setting its height to zero rather than changing visibility;
        // showNativeNavigation restores it.
        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        params.height = 0;
        mToolbar.setLayoutParams(params);
        Log.e(TAG, "Hiding Native Navigation");
      }
    });
  }

  @Override
  public void showNativeNavigation() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
        // Restores a 56 dp height converted to pixels, e.g. 112 px at density 2.0.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mToolbar.setLayoutParams(params);
        Log.e(TAG, "Showing Native Navigation");
      }
    });
  }

  @Override
  public void setToolbarColor(@ColorInt int color) {
    mToolbar.setBackgroundColor(color);
  }

  @Override
  public void setNavViewBackgroundColor(int color) {
    // Colors both the list and its parent. populateNavigationItems later sets the list itself to
    // white, so calling it after this leaves only the parent tinted.
    mNavLeftView.setBackgroundColor(color);
    ((View) mNavLeftView.getParent()).setBackgroundColor(color);
  }

  @Override
  public void setSearchViewBackgroundColor(int color) {
    searchView.setBackgroundColor(color);
  }

  @Override
  public void setSearchIconColor(ColorFilter filter) {
    btnSearch.setColorFilter(filter);
  }

  @Override
  public void setSearchHintColor(int color) {
    etSearch.setHintTextColor(color);
  }

  @Override
  public void setNavHeaderImageURL(String location) {

    CommonUtils.getInstance().loadImage(this, ivLogo, location, 1f);
  }

  @Override
  public void setNavHeaderResource(int resId) {
    // A resource id of 0 means no logo, so the image is collapsed to zero height instead of being
    // set.
    if (resId != 0) {
      ivLogo.setImageResource(resId);
    } else {

      ivLogo.getLayoutParams().height = 0;
      ivLogo.requestLayout();

    }
  }

  @Override
  public void populateNavigationItems(RecyclerView.LayoutManager manager, NavigationAdapter navigationAdapter) {
    mNavLeftView.setLayoutManager(manager);
    mNavLeftView.setAdapter(navigationAdapter);
    mNavLeftView.setBackgroundColor(Color.parseColor("#ffffff"));
  }

  /**
   * Quick link and belly bar taps load immediately through the presenter, since no drawer is
   * involved.
   */
  @Override
  public void onQuicklinkTapped(NavigationItemList.NavigationItem item) {
    Log.d(TAG, "onQuicklinkTapped: ");
    mAppPresenter.loadView(item);
  }

  @Override
  public void onBellyItemTapped(BellyBarItem item) {
    Log.d(TAG, "onQuicklinkTapped: ");
    mAppPresenter.loadView(item);
  }

  @Override
  public void onNavigationItemTapped(NavigationItemList.NavigationItem item) {
    // Loading is deferred to onDrawerClosed so the new view appears after the drawer has finished
    // closing.
    mDrawerLayout.closeDrawer(Gravity.START);
    viewToLoad = item;
  }

}
