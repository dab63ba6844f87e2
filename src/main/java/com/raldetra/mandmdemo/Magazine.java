/*
 * Shows a magazine as a series of web pages in a WebView, one page at a time. The page URLs come
 * from MySQLiteHelper for the menu id in the launching intent. load_url_in_webview is the one
 * place that changes page: the back and forward buttons wrap around at either end, and the
 * page-list dialog jumps straight to any index. All three share current_position,
 * previous_position and next_position. When a page finishes loading, injected JavaScript passes
 * its HTML to an HtmlJSInterface registered as HTMLOUT, which notifies this activity as its
 * Observer, and onHtmlChanged writes that HTML to a private file named by pageFileName.
 */
package com.raldetra.mandmdemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Magazine extends AppCompatActivity implements Observer,View.OnClickListener,View.OnTouchListener {

	Button forward,back;
	TextView page_number;
	/**
	 * Page URLs for the current menu id, in page order; index i here matches pageLabels index i
	 * and row i of the page-list dialog.
	 */
	List<String> urls;
	WebView webview;
	String url, singleUrl, title,action;
	private String html;
	/**
	 * URL the WebView most recently began loading; onPageStarted sets it, and update reads it to
	 * decide whether captured HTML belongs to one of this magazine's pages.
	 */
	private volatile String pageUrl;
	RelativeLayout reload;
	int menuId;
	Button pagess;
	ListView dialog_ListView;
	ProgressBar prgbar;
	int current_position = 0;
	RelativeLayout outer_layout;
	ActionBar actionBar;
	String versionname;
	int verCode;
	RelativeLayout controls;
	/**
	 * Neighbour indices set by load_url_in_webview; previous_position is -1 on the first page,
	 * which the back button treats as a request to wrap to the last page.
	 */
	int previous_position, next_position;
	List<String> page_numbers;

	List<String> pageLabels = new ArrayList<String>();

	static final int CUSTOM_DIALOG_ID = 0;

	PopupWindow popupWindowDogs;

	ArrayList<String> items = new ArrayList<String>();

	/**
	 * Example with 3 pages: position 0 gives previous -1 and next 1; position 2 gives next 3,
	 * which the forward button sees as out of range and wraps to page 0. position must be a valid
	 * index into both urls and pageLabels, because both are read by index here.
	 */
	public void load_url_in_webview(int position) {

		previous_position = position - 1;
		next_position = position + 1;
		if(position >=urls.size())
		{
			next_position = -1;
		}
		
		page_number.setText(pageLabels.get(position));
		
		current_position = position;
		webview.loadUrl(urls.get(position));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magazine);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar=getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		title="Magazine";
		if(getIntent().hasExtra("title")){
			 title= getIntent().getStringExtra("title");
		}
		actionBar.setTitle(title);
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
		back = (Button) findViewById(R.id.backword);
		forward = (Button) findViewById(R.id.forward);
		page_number = (TextView) findViewById(R.id.page_num);
		reload = (RelativeLayout) findViewById(R.id.reload);
		controls=(RelativeLayout) findViewById(R.id.controls);
		assert actionBar != null;
		actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));
		outer_layout=(RelativeLayout) findViewById(R.id.outer_web_layout);
		outer_layout.setBackgroundDrawable(EntityUtils.getBlurredImage(this));

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
			}
			catch(Exception e) {
			e.printStackTrace();
		}

		webview = (WebView) findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		// Wide viewport together with overview mode opens each page zoomed out to fit the screen
		// width.
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setSupportZoom(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only when nothing is cached.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webview.getSettings().setBuiltInZoomControls(true);

		// If the package lookup above failed, verCode is still 0 when it is passed to the helper
		// here.
		MySQLiteHelper dbHelper = new MySQLiteHelper(this,verCode);
		dbHelper.open();
		// A string id is parsed; if it is absent or not numeric, parseInt throws
		// NumberFormatException and the int extra is read instead, which is how the int id passed
		// by the reload button is picked up.
		try{
		 menuId = Integer.parseInt(getIntent().getStringExtra("id"));
		}
		catch(NumberFormatException e){
			 menuId = getIntent().getIntExtra("id", 0);
		}
		urls = dbHelper.getUrls(menuId);
		// The helper is closed as soon as urls is read, so the page list stays fixed for the life
		// of this activity.
		dbHelper.close();
		// Labels run from 1, so "Page 1" names urls index 0, and the dialog shows one label per
		// URL.
		for (int i = 1; i <= urls.size(); i++) {
			pageLabels.add("Page " + i);
		}

		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reload relaunches this screen with the same id and title and finishes the
				// current one, which re-reads the URLs and starts again at page 0.
				Intent i = new Intent(Magazine.this,Magazine.class);
				i.putExtra("id", menuId);
				i.putExtra("title", title);
				startActivity(i);
				finish();
				// Zero for both animations makes the relaunch look like it happens in place.
				overridePendingTransition(0, 0);

			}
		});

		
		// With no pages there is nothing to show, so a message is shown and the activity closes;
		// otherwise page 0 is loaded.
		if(urls.isEmpty() == true)
		{
			Dashboard_CommonThings.no_item_msg(Dashboard_CommonThings.out_context, "No items found");
			this.finish();
		}else
		load_url_in_webview(current_position);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// On the first page previous_position is -1, so back wraps to the last index.
				if (previous_position != -1) {
					
					
						load_url_in_webview(previous_position);
					
				} else {
					
					load_url_in_webview(urls.size()-1);
					
				}

			}

		});

		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Past the last page next_position equals urls.size(), so forward wraps to page 0.
				if (next_position < urls.size()) {
					
					System.out.println("Next position: "+next_position+" url list size: "+urls.size());
					
					
					load_url_in_webview(next_position);
					
				}else
				{
					
					load_url_in_webview(0);
				}

			}
		});

		ImageView btnOpenPopup = (ImageView) findViewById(R.id.openpopup);
		btnOpenPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// showDialog builds this dialog through onCreateDialog only the first time and
				// reuses it afterwards, so the page list is set up only once.
				showDialog(CUSTOM_DIALOG_ID);
			}
		});

		prgbar = (ProgressBar) findViewById(R.id.progressBar1);
		prgbar.setVisibility(View.INVISIBLE);
		if(getIntent().hasExtra("url")){
			
			 url = getIntent().getStringExtra("url");
		}
		// The bar follows load progress and is removed from layout once progress reaches 100.
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				prgbar.setProgress(progress);
				if (progress == 100) {
					
						prgbar.setVisibility(View.GONE);

				} else {

					prgbar.setVisibility(View.VISIBLE);

				}
			}
		});

		webview.setWebViewClient(new MyWebViewClient());
		HtmlJSInterface jsInterface = new HtmlJSInterface();
	    // The name HTMLOUT must match the window.HTMLOUT object called by the script in
	    // onPageFinished.
	    webview.addJavascriptInterface(jsInterface,
	                            "HTMLOUT");
	    // Registering as an observer makes update receive the HTML that the script passes back.
	    jsInterface.addObserver(this);

	    if (url != null) {

	      // The name is derived the same way onHtmlChanged names saved pages, so a copy captured
	      // earlier for this URL is found again.
	      String filename = pageFileName(url).concat(".html");

	      try {
	        FileInputStream fis = openFileInput(filename);
	        try {
	          // The buffer is sized from available(), the number of bytes readable without
	          // blocking, and the placeholder is replaced by whatever is read.
	          byte[] receivedata = new byte[fis.available()];
	          String content = "<html><h1>Empty</h1></html>";
	          while(fis.read(receivedata) != -1) {
	              content = new String(receivedata);
	          }
	          webview.loadData(content, "text/html",null);
	        } catch (IOException e) {
	        }
	      } catch (FileNotFoundException e) {
	    	  
	       webview.loadUrl(url);
	        
	      }
	      // Load the saved offline copy if there is one, else the original URL
	      File file = getFileStreamPath(filename);
	      webview.loadUrl("file:///"+file);
	      if (file.exists()) {
	        webview.loadUrl("content://"+ getApplicationContext()
	                                      .getPackageName()+"/"+filename);
	      } else {
	        webview.loadUrl(url);
	      }

	    }
	    
	    // Only VISIBLE and GONE are switched between; a controls bar in any other state is left as
	    // it is.
	    outer_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(controls.getVisibility()==View.VISIBLE)
				controls.setVisibility(View.GONE);
				else if(controls.getVisibility()==View.GONE)
					controls.setVisibility(View.VISIBLE);
				
			}
		});
	
	}

	

	@Override
	protected Dialog onCreateDialog(int id) {

		// Any id other than CUSTOM_DIALOG_ID returns null.
		Dialog dialog = null;

		switch (id) {
		case CUSTOM_DIALOG_ID:

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

				}
			});
			
			if(getIntent().hasExtra("url")){
				
				 url = getIntent().getStringExtra("url");
			}
			dialog_ListView = (ListView) dialog.findViewById(R.id.dialoglist);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, pageLabels);
			dialog_ListView.setAdapter(adapter);

			// A row's position is also its page index, because the adapter lists pageLabels in the
			// same order as urls.
			dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {

					load_url_in_webview(position);
					dismissDialog(CUSTOM_DIALOG_ID);
					
					
				}
			});

			break;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:

			// The toolbar's up button simply closes this screen.
			closeScreen();

			break;
		default:

			break;

		}
		return super.onOptionsItemSelected(item);
	}

	private void closeScreen() {
		
		finish();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links load inside this WebView, and returning true stops the system from handing
			// them to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recorded at page start so that the HTML arriving later can be matched to the page
			// that produced it.
			pageUrl = url;
		}

		@Override
		public
		void onPageFinished(WebView view, String url) {
			// Sends the whole document back as a string through HTMLOUT.setHtml, which in turn
			// leads to update and onHtmlChanged.
			view.loadUrl("javascript:(function() { window.HTMLOUT.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');})();");
		}
		
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	
	    	// Errors are handled only when there is no network; the page and progress bar are
	    	// hidden and the reload control is shown in their place.
	    	if(NetworkInformation.isNetworkAvailable(Magazine.this) == false){
	            
	            prgbar.setVisibility(View.GONE);
	            webview.setVisibility(View.GONE);
	            reload.setVisibility(View.VISIBLE);

	            
	            // The dialog has no other button and cannot be cancelled, so Continue, which opens
	            // system settings, is the only way to close it.
	            new AlertDialog.Builder(Magazine.this)
	    		.setMessage("You are not connected to internet. Go to network settings?")
	    		.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {

	    				Intent i = new Intent(Settings.ACTION_SETTINGS);
           			    startActivityForResult(i,9003);
	    			}
	    		})
	    		.setCancelable(false).show();
	      }

	    }
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void update(Observable observable, Object object) {
		   if ( observable instanceof HtmlJSInterface) {
		      String current = pageUrl;
		      // HTML is kept only when a page load has started and its URL is one of the magazine
		      // pages or the url extra; anything else is dropped.
		      if (current == null || !(urls.contains(current) || current.equals(url))) {
		        return;
		      }
		      // The HTML is stored in the field first because onHtmlChanged reads it from there.
		      html = (String)object;
		      onHtmlChanged();
		    }
		
	}
	
	private void onHtmlChanged() {

	    if (url == null) {
	      // With no url extra, the first page stands in as url, which update then also accepts.
	      url = urls.get(0);
	    }
	    // Create file of offline content, named after the page it holds
	    String filename = pageFileName(pageUrl);

	    FileOutputStream fos;
	    try {
	      fos = openFileOutput(filename.concat(".html"), Context.MODE_PRIVATE);
	      fos.write(html.getBytes());
	      fos.close();
	    } catch (FileNotFoundException e) {
	      e.printStackTrace();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	  }
	
	//a page's offline file is named after its last path segment, without the extension
	private static String pageFileName(String url) {
		// Example: ".../issue/page3.html" gives "page3", and "a.b.html" gives "a.b"; a URL ending
		// in "/" gives an empty name.
		return url.substring(url.lastIndexOf("/") + 1).replaceFirst("\\.[^.]*$", "");
	}

	public boolean onTouch(View arg0, MotionEvent event) {
		
		if(controls.getVisibility()==View.VISIBLE)
			controls.setVisibility(View.GONE);
			else if(controls.getVisibility()==View.GONE)
				controls.setVisibility(View.VISIBLE);
		
		// Returning true consumes the touch event.
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if(controls.getVisibility()==View.VISIBLE)
			controls.setVisibility(View.GONE);
			else if(controls.getVisibility()==View.GONE)
				controls.setVisibility(View.VISIBLE);
		
		// Toggles the controls for touches that no child view consumed, and then passes the event
		// on.
		return super.onTouchEvent(event);
		
	}
	
	

}
