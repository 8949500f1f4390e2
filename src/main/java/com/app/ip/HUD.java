/*
 * Runs as a started service that keeps a small floating window above other apps and shows the
 * device's external IP address in it. onCreate inflates the overlay, wires its views through
 * clickListners, adds it to the WindowManager, installs the UI handler and then starts a
 * background fetch. The fetch thread parses the JSON reply into ipResponse and sends an empty
 * message, and the handler then writes the IP or "No connection" into the label. A long press on
 * the label turns the overlay full-screen and makes the label draggable. The close button shrinks
 * the overlay back to a wrap-content window placed where the label was. mView and textviewIp are
 * replaced each time the view is re-inflated, and all these paths share them.
 */
package com.app.ip;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorlelia.android.R;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HUD extends Service {
    
/**
 * Used to add, remove and re-add mView; all window changes go through it.
 */
private WindowManager wm;
/**
 * Root of the overlay view tree currently attached to the window manager; set to null once it has
 * been removed in onDestroy.
 */
View mView;
/**
 * Together with _xDelta, the offset from the finger to the label's top-left margin, captured on
 * ACTION_DOWN so the label does not jump under the finger while it is dragged.
 */
protected int _yDelta;
protected int _xDelta;
protected String responseBody;
/**
 * Written by the fetch thread and read by the handler on the main thread; null means no usable
 * reply.
 */
protected IPRespons ipResponse;
protected ListView appPanel;
private TextView textviewIp;
List<PackageInfo> packs;
private ImageButton buttonClose;
private RelativeLayout layoutView;
boolean isPanelShown = false;
private CountDownTimer timer;
private Handler handler;
private Thread thread;
private LayoutInflater inflater;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }
    
    @Override
    public void onCreate() {

        super.onCreate();
        
        // creating layout
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        
        Toast.makeText(getBaseContext(), "onCreate", Toast.LENGTH_LONG).show();
        
        
        // Kept in a field because the close button re-inflates the overlay long after onCreate.
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated with no parent because the view becomes the root of its own window.
        mView = inflater.inflate(R.layout.always_top, null);
        
        
        // TYPE_SYSTEM_ALERT draws above other apps. FLAG_NOT_FOCUSABLE leaves key input with the
        // app underneath, and FLAG_NOT_TOUCH_MODAL passes touches outside the overlay's bounds
        // through to it.
        WindowManager.LayoutParams paramWrap = new  WindowManager.LayoutParams(
                        		WindowManager.LayoutParams.WRAP_CONTENT,
                        		WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
        paramWrap.setTitle("Load Average");
        
        // Must come before the next lines: it is what looks up textviewIp in mView, so setText
        // below would fail on a null field without it.
        clickListners();
        wm.addView(mView, paramWrap);
        
        textviewIp.setText("");
     
        
        setTimer( new CountDownTimer(20000, 0) {
        
        public void onTick(long millisUntilFinished) {}
       
        public void onFinish() {
           handler = new Handler();
            }
        }
        );
        
        // loading handlers
        loadHandler();
        // Runs after loadHandler because the fetch thread calls handler.sendMessage and needs the
        // handler to exist.
        getExternalIpAddress();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check stops removeView from running twice on a view that is already detached.
        if (mView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mView);
            mView = null;
        }
    }
  
    @SuppressLint("HandlerLeak")
    private void loadHandler(){
           // Created on the main thread, so handleMessage runs there and may touch views, which
           // the fetch thread cannot. The message carries no data; the result is read from
           // ipResponse.
           handler = new Handler()
            {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message message)
            {
                // Null covers every failed fetch, because the catch block and the start of each
                // fetch both reset ipResponse.
                if(ipResponse !=null){
                textviewIp.setText(ipResponse.getIp());
                }
                else
                {
                textviewIp.setText("No connection");
                }
            }
            };
    }
    
    /**
     * Looks up the label, close button and layout in the current mView and attaches fresh
     * listeners. It must be called again after every re-inflation, since the new view tree starts
     * without listeners.
     */
    public void clickListners(){
        
        setLayoutView((RelativeLayout) mView.findViewById(R.id.layout_ontopView));
        textviewIp = (TextView) mView.findViewById(R.id.textview_ontopIP);
        buttonClose = (ImageButton) mView.findViewById(R.id.button_close);
        
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
              
                // Detaches the drag listener so the label is no longer movable once the overlay is
                // compact again.
                textviewIp.setOnTouchListener(null);
                
                WindowManager.LayoutParams paramWrap = new  WindowManager.LayoutParams(
                		WindowManager.LayoutParams.WRAP_CONTENT,
                		WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                paramWrap.setTitle("Load Average");
                // Reads the label's screen position and uses it as the window origin. TOP|LEFT
                // gravity makes x and y count from the screen's top-left corner. For example, a
                // label dropped at (300, 500) gives a compact window at x=300, y=500.
                int[] loc=new int[2];
                textviewIp.getLocationOnScreen(loc);
                paramWrap.gravity=Gravity.TOP | Gravity.LEFT;
                paramWrap.x=loc[0];
                paramWrap.y=loc[1];
                // The old tree is detached and a fresh one inflated, then rewired by clickListners
                // before being attached with the compact parameters.
                wm.removeView(mView);
                 mView = inflater.inflate(R.layout.always_top, null);
                clickListners();
                wm.addView(mView, paramWrap);
                
            }
        });
        
        
        
        // A long press turns the overlay into a full-screen window so the label can be dragged
        // anywhere on screen.
        textviewIp.setOnLongClickListener(new View.OnLongClickListener() {
                         
           @SuppressLint("ShowToast")
        @Override
            public boolean onLongClick(View v) {
               
               Toast.makeText(getApplicationContext(),
                              "clicked", 1000) .show(); 
               
               WindowManager.LayoutParams paramMatch = new  WindowManager.LayoutParams(
                                 WindowManager.LayoutParams.MATCH_PARENT,
                                 WindowManager.LayoutParams.MATCH_PARENT,
                                 WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                                 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                 WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                 PixelFormat.TRANSLUCENT);
               
                         paramMatch.setTitle("Load Average");
                         int[] loc=new int[2];
                         // The compact window's screen position becomes the label's margins, so
                         // the label first appears where the small window was. For example, a
                         // window at (120, 80) gives leftMargin 120 and topMargin 80.
                         mView.getLocationOnScreen(loc);
                         
                         RelativeLayout.LayoutParams param= (RelativeLayout.LayoutParams) 
                                                                 textviewIp.getLayoutParams();

                         param.topMargin=loc[1];
                         param.leftMargin=loc[0];
                         // Re-attaching with the match-parent parameters makes the overlay cover
                         // the screen while keeping the same view tree.
                         wm.removeView(mView);
                         wm.addView(mView, paramMatch);
                         textviewIp.setLayoutParams(param);
                         
                         // drag the IP label around the full-screen overlay
                         textviewIp.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                   
                        // Raw coordinates are relative to the screen, so they do not shift as the
                        // label itself moves within the layout.
                        final int X = (int) event.getRawX();
                        final int Y = (int) event.getRawY();
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                    // Example: a touch down at X=400 on a label with leftMargin
                                    // 120 gives _xDelta 280. A later move to X=450 sets leftMargin
                                    // to 170.
                                    _xDelta = X - lParams.leftMargin;
                                    _yDelta = Y - lParams.topMargin;
                                    break;
                            case MotionEvent.ACTION_UP:
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                                                                            .getLayoutParams();
                                layoutParams.leftMargin = X - _xDelta;
                                layoutParams.topMargin = Y - _yDelta;
                                view.setLayoutParams(layoutParams);
                                break;
                        }
                    // Consuming every event keeps the MOVE events coming. It also keeps them from
                    // the view's own touch handling, so another long press is not detected while
                    // dragging is on.
                    return true;
                   }
              });

                // Marks the long press as handled, so no click is delivered after it.
                return true;
            }
        });
        
    }
    
   /**
    * Each call starts a new thread for the network request, keeping the blocking I/O off the main
    * thread; the result comes back only through handler.
    */
   public void getExternalIpAddress(){
       thread = new Thread(new Runnable() 
      {
      public void run() 
      {
             try 
          {
              
                    // Cleared first so a failed request cannot leave an earlier address on screen.
                    ipResponse = null;    
                    HttpClient httpclient = new DefaultHttpClient();
                    // Prepare a request object
                    HttpGet httpget = new HttpGet("http://ipservice.example/android.php");
    
                    // Execute the request
                    HttpResponse response;
                
                        // Get hold of the response entity
                        response = httpclient.execute(httpget);
                        HttpEntity entity = response.getEntity();

            // The whole body is read as a string and then mapped by Gson onto IPRespons, matching
            // JSON field names to its fields.
            responseBody = EntityUtils.toString(entity);
             Gson gson = new Gson();
             System.out.println(responseBody); 
             ipResponse = gson.fromJson(responseBody, IPRespons.class); 
             // The empty message only signals that the fetch finished; the handler reads
             // ipResponse itself.
             handler.sendMessage(new Message());
        }
        catch (Exception e) 
        {
             // Any exception from the request, reading the body or JSON parsing ends up here.
             ipResponse = null;
             // Failure also sends a message, so the label shows "No connection".
             handler.sendMessage(new Message());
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

    public void setLayoutView(RelativeLayout layoutView) {
        this.layoutView = layoutView;
    }

    public RelativeLayout getLayoutView() {
        return layoutView;
    }

   }
