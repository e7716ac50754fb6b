/*
 * Shows a full-screen view whose background flashes blue, red and white, with a looping sound if
 * the shared FlashLight.idSound flag is set. A background thread wakes every 50 ms and posts one
 * color step to the UI thread, so RunColor is only read and written there. PlayNow starts the
 * sound in onCreate and again in onRestart, and onStop releases it. onDestroy interrupts the
 * thread, then shows a StartAppAd ad.
 */
package tamer.android.FlashLight;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class FlashFullScreen extends Activity {
	final Activity activity = this;
	private String FileName;
	/**
	 * Null until PlayNow builds it, and null again after onStop releases it.
	 */
	private MediaPlayer player;
	private Thread myThread;
	private ImageView imgFlash;
	private String RunColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_flash);
		imgFlash=findViewById(R.id.imgLight);
		 
		// Starting at "White" makes the first tick, 50 ms in, paint blue; the steps then go blue,
		// red, white, one full cycle every 150 ms.
		RunColor = "White";
		GoOnTime();
		if(FlashLight.idSound == true)
			PlayNow();
	}
	
	private void GoOnTime()
	{
		Runnable myRunnableThread = new Runnable()
		{
		    @Override
		    public void run()
		    {
		        while(!Thread.interrupted())
		            try
		            {
		                Thread.sleep(50);                    
		                runOnUiThread(new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                       if(RunColor.equals("Red") == true)
		                       {
		                    	   imgFlash.setBackgroundColor(Color.WHITE);
		                    	   RunColor = "White";		                    	   
		                       }
		                       else if(RunColor.equals("White") == true)
		                       {
		                    	   imgFlash.setBackgroundColor(Color.BLUE);
		                    	   RunColor = "Blue";
		                       }
		                       else if(RunColor.equals("Blue") == true)
		                       {
		                    	   imgFlash.setBackgroundColor(Color.RED);		                    	   
		                    	   RunColor = "Red";
		                       }
		                    }
		                });
		            }
		            catch (InterruptedException e)
		            {
		            	// onDestroy interrupts the sleep: the screen is gone, so the thread ends.
		            	return;
		            }
		    }
		};
		myThread = new Thread(myRunnableThread);
		myThread.start();
	}
	
	private void PlayNow() {
		try 
		{			
			FileName = "sound.mp3";
			// The asset is read through a descriptor with an offset and length; any failure lands
			// in the empty catch, which leaves the screen silent.
			AssetFileDescriptor afd= getAssets().openFd(FileName);
            player= new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
            afd.close();
            player.setLooping(true);
            player.prepare();
            player.start();            
		} 
		catch (Exception e) {
		}
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop released the player, so sound starts again when the screen comes back.
		if(FlashLight.idSound == true)
			PlayNow();
	}

	@Override
	protected void onStop() {
		try
		{
			// If PlayNow never ran, player is null and this call throws; the catch absorbs it so
			// super.onStop still runs.
			player.release();
			player = null;
		}
		catch(Exception e)
		{
			
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		myThread.interrupt();
		StartAppAd.showAd(this);
		super.onDestroy();
	}
}
