/*
 * Main screen that fetches the external IP, host name and proxy status from a web service and
 * shows them, with a frame animation playing while it waits. onCreate binds the views, installs
 * the handler, starts the first fetch, wires the buttons and starts the HUD overlay service. Each
 * fetch runs on its own thread: it shows the animation through runOnUiThread, downloads and parses
 * the JSON into ipResponse, then sends an empty message. The handler then waits 4 s before hiding
 * the animation and filling the fields or showing "No connection". Refresh repeats the same cycle,
 * and a seek bar sets the IP label's text size in sp.
 */
package com.app.ip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlelia.android.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends Activity {
  
  private TextView textviewIp;
  private TextView textviewProxy;
  private TextView textviewHostName;
  private Button buttonRefresh;
  private String  responseBody;
  private RelativeLayout layoutData;
  /**
   * Shared between the fetch thread and the handler; null means no result yet or a failed fetch.
   */
  private IPRespons ipResponse = null;
  private Handler handler;
  private Thread thread;
  private Button buttonExit;
  private SeekBar seekbarFont;
  private LinearLayout layout;
  private CountDownTimer timer;
  private ImageView imageView;
 protected float mPosX;
 protected int mActivePointerId;
 protected float mLastTouchX;
 protected float mLastTouchY;
 protected float mPosY;
 public float mScaleFactor = 1.f;
 private AnimationDrawable frameAnimation;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // permitAll turns off StrictMode's thread checks, such as the one against network access on
    // the main thread.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
     StrictMode.setThreadPolicy(policy); 
    setContentView(R.layout.activity_main);
    
    TextView link = (TextView)findViewById(R.id.hyperlink);
    String linkText = "Powered by ipservice.example  | appmaker.example";
    // Html.fromHtml plus LinkMovementMethod render any markup in the text and let links in it
    // respond to taps.
    link.setText(Html.fromHtml(linkText));
    link.setMovementMethod(LinkMovementMethod.getInstance());

    textviewIp= (TextView) findViewById(R.id.textview_IP);
    textviewHostName= (TextView) findViewById(R.id.textview_hostName);
    textviewProxy= (TextView) findViewById(R.id.textview_proxy);
    buttonRefresh = (Button) findViewById(R.id.button_refresh);
    buttonExit= (Button)findViewById(R.id.button_exit);
    seekbarFont= (SeekBar) findViewById(R.id.seekBar_font);
    layout = (LinearLayout) findViewById(R.id.relativelayout_ip);
    layoutData = (RelativeLayout) findViewById(R.id.layout_data);
    (findViewById(R.id.linearLayout_buttons)).getBackground().setAlpha(60);
    layout.getBackground().setAlpha(30);
    
   

    imageView = (ImageView) findViewById(R.id.imageview_loading);

    // The animation drawable set here is what getExternalIpAddress casts and starts during each
    // fetch.
    imageView.setBackgroundResource(R.drawable.anim_loading); 
   	 
   	 // Caps the font size the bar can set at 100 sp.
   	 seekbarFont.setMax(100); 
   	// The bar starts at the label's current size in sp, the unit its listener sets, clamped by
   	// the SeekBar to its 0–100 range.
   	seekbarFont.setProgress((int) (textviewIp.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
   	
   	setTimer( new CountDownTimer(20000, 0) {
            
        public void onTick(long millisUntilFinished) {}
       
        public void onFinish() {
        	handler.sendMessage(new Message());
        	 handler = new Handler();
            }
        }
        );
        
        // loading handlers
        loadHandler();
              
       // Comes after loadHandler because the fetch thread sends its completion message through
       // handler.
       getExternalIpAddress();
       buttonsEvent();
       // The HUD service keeps running after this activity finishes, until it is stopped.
       startService(new Intent(this, HUD.class));
          
   }
  
  public void buttonsEvent(){
   
     buttonRefresh.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) 
        {
            // Clears the old address at once, so it does not show while the new fetch is running.
            textviewIp.setText("");
            
           setTimer( new CountDownTimer(20000, 0) {
            
            public void onTick(long millisUntilFinished) {}
           
            public void onFinish() {
               handler = new Handler();
               handler.sendMessage(new Message());
                }
            }
            );
             
           // A new handler is installed for each refresh. A message the previous fetch still sends
           // goes to the old handler, which writes to the same views.
           loadHandler();
          
           getExternalIpAddress(); 
         }
      });
      
     buttonExit.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
         // Only closes this screen; the overlay service started in onCreate keeps running.
         MainActivity.this.finish();        
      }
   });
     
    seekbarFont.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
       
       @Override
       public void onStopTrackingTouch(SeekBar seekBar) {
   
        }
       @Override
       public void onStartTrackingTouch(SeekBar seekBar) {
   
        }
       @Override
       public void onProgressChanged(SeekBar seekBar, int progress,
             boolean fromUser) {     

              // The int overload of setTextSize uses sp, so progress 24 gives 24 sp text and
              // progress 0 gives zero-size text.
              textviewIp.setTextSize(seekBar.getProgress());
   
        }
     });
   }
 
   @Override
  public boolean onCreateOptionsMenu(Menu menu) {
   
       return true;
  }
  
   @SuppressLint("HandlerLeak")
    private void loadHandler(){
           handler = new Handler()
            {
            @Override
            public void handleMessage(Message message)
            {              
            // The result is shown 4 s after the fetch ends, so the loading animation plays at
            // least that long. ipResponse is read when the message arrives, so a refresh that
            // clears it meanwhile does not change what this fetch shows.
            final IPRespons ipResponse = MainActivity.this.ipResponse;
            // The handler runs on the main thread, so this new Handler posts there too and the
            // delayed views update is safe to run.
            new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){                
                // Hides the loading image and reveals the data block in a single step when the
                // delay ends.
                imageView.clearAnimation();
                imageView.setVisibility(View.INVISIBLE);
                layoutData.setVisibility(View.VISIBLE);
            if(ipResponse !=null){
                textviewIp.setText(ipResponse.getIp());
                textviewHostName.setText("Host :   "+ipResponse.getHostname());
                textviewProxy.setText("Proxy :   "+ipResponse.getProxy());
                }
                else
                {
                textviewIp.setText("No connection");
                textviewHostName.setText("");
                textviewProxy.setText("");
                }
			}},4000);//Delay of 4 seconds
            }
            
            };          
    }
   
   /**
    * Each call starts a new worker thread. View changes are pushed back to the main thread, and
    * the result arrives through handler.
    */
   public void getExternalIpAddress(){
       thread = new Thread(new Runnable() 
      {
      public void run() 
      {
             try 
          {
        	  	// This part runs on the worker thread, so the visibility changes and the animation
        	  	// start are posted to the UI thread.
        	  	runOnUiThread(new Runnable() {
        	  	  @Override
				    public void run() {
        	  	  imageView.setVisibility(View.VISIBLE);
        	        layoutData.setVisibility(View.INVISIBLE);
        	        // The cast holds because onCreate set the image background to the animation
        	        // drawable.
        	        frameAnimation = (AnimationDrawable) imageView.getBackground();
        	        imageView.post(new Runnable() {
        	          // Post in the parent's message queue to make sure the parent
        	          // lays out its children before we call the animation
        	          @Override
        	          public void run() {
        	        	          frameAnimation.start();
        	          }
        	        });
        	  	  }
        	  	});
          
            // Reset before the request so a failure reaches the handler as null and shows "No
            // connection".
            ipResponse = null;

                    HttpClient httpclient = new DefaultHttpClient();
                    // Prepare a request object
                    HttpGet httpget = new HttpGet("http://ipservice.example/android.php");
    
                    // Execute the request
                    HttpResponse response;
                    
                        // Get hold of the response entity
                        response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();


            responseBody = EntityUtils.toString(entity);
             Gson gson = new Gson();
             System.out.println(responseBody); 
             ipResponse = gson.fromJson(responseBody, IPRespons.class); 
             handler.sendMessage(new Message());
        }
        catch (Exception e) 
        {
    	// Still signals completion, so the loading animation ends after the same 4 s delay and the
    	// failure text is shown.
    	handler.sendMessage(new Message());
        	
           	 ipResponse = null;
        }
      }
      });
        
        thread.start();
    }
   
   public void setTimer(CountDownTimer timer) {
       this.timer = timer;
   }
   public CountDownTimer getTimer() {
       return timer;
   }
   
 }
