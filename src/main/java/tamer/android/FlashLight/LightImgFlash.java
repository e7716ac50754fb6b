/*
 * Alternates two images every 200 ms to give a blinking light, with a looping sound if
 * FlashLight.idSound is set. A background thread sleeps, then posts a swap to the UI thread, where
 * the int RunColor records which of the two layouts is showing. Sound starts in onCreate and
 * onRestart and is released in onStop. onDestroy interrupts the thread and then shows a StartAppAd
 * ad.
 */
package tamer.android.FlashLight;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class LightImgFlash extends Activity {
	final Activity activity = this;
	private String FileName;
	private MediaPlayer player;
	private Thread myThread;
	private ImageView imgLight,imgDark;
	/**
	 * Holds 0 or 1: 0 means the next tick puts "light" in imgLight, and 1 means it swaps the pair.
	 */
	private int RunColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_img_flash);
		imgLight=findViewById(R.id.imgLight);
		imgDark=findViewById(R.id.imgDark);
		 
		// From 0 the first tick, 200 ms in, shows light over dark; the next tick swaps them, so
		// each view blinks with a 400 ms period.
		RunColor = 0;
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
		                Thread.sleep(200);                    
		                runOnUiThread(new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                       if(RunColor == 0)
		                       {
		                    	   // The drawables are looked up by name on every tick;
		                    	   // getIdentifier returns 0 if a name has no match.
		                    	   imgLight.setImageResource(getResources().getIdentifier("light","drawable", getPackageName()));		                    	   
		                    	   imgDark.setImageResource(getResources().getIdentifier("dark","drawable", getPackageName()));
		                    	   RunColor = 1;
		                       }
		                       else if(RunColor == 1)
		                       {
		                    	   imgLight.setImageResource(getResources().getIdentifier("dark","drawable", getPackageName()));		                    	   
		                    	   imgDark.setImageResource(getResources().getIdentifier("light","drawable", getPackageName()));
		                    	   RunColor = 0;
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
			// Opening, preparing or starting can throw; the empty catch then leaves the screen
			// without sound.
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
			// If PlayNow never ran, player is null here; the catch absorbs the failure so
			// super.onStop is still reached.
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
		
		// Interrupting ends the loop whether the thread is asleep or between sleeps.
		myThread.interrupt();
		StartAppAd.showAd(this);
		super.onDestroy();
	}
	
}
