/*
 * Flashes the color of a help text through blue, red and white, with a looping sound if
 * FlashLight.idSound is set. A background thread sleeps 150 ms per step and hands each color
 * change to the UI thread, which owns RunColor and the view. Sound starts in onCreate and
 * onRestart and is released in onStop. onDestroy interrupts the thread to stop the cycle, then
 * shows a StartAppAd ad.
 */
package tamer.android.FlashLight;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class FlashTextHelp extends Activity {
	final Activity activity = this;
	private String FileName;
	private MediaPlayer player;
	private Thread myThread;
	private TextView txtFlash;
	private String RunColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_help_flash);
		// The layout's imgLight view is a TextView here, and only its text color changes.
		txtFlash=findViewById(R.id.imgLight);
		 
		// "White" gives blue on the first tick; red follows, then white, so one cycle takes 450
		// ms.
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
		                Thread.sleep(150);                    
		                runOnUiThread(new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                       // Only the three known strings advance the cycle; any other value
		                       // would leave the color fixed.
		                       if(RunColor.equals("Red") == true)
		                       {
		                    	   txtFlash.setTextColor(Color.WHITE);
		                    	   RunColor = "White";		                    	   
		                       }
		                       else if(RunColor.equals("White") == true)
		                       {
		                    	   txtFlash.setTextColor(Color.BLUE);
		                    	   RunColor = "Blue";
		                       }
		                       else if(RunColor.equals("Blue") == true)
		                       {
		                    	   txtFlash.setTextColor(Color.RED);		                    	   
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
			AssetFileDescriptor afd= getAssets().openFd(FileName);
            player= new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
            afd.close();
            // Looping keeps the sound going until onStop releases the player.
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
			// With sound off, player is null and release throws; the empty catch swallows it
			// before super.onStop.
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
