/*
 * Shows the launcher screen, keeps the static idSound flag equal to the sound checkbox, and makes
 * each of three buttons start its own screen. The checkbox is first set from the flag and only
 * then given its listener, so the flag keeps its value across rebuilds of this activity.
 */
package tamer.android.FlashLight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Launcher: chkSound switches the flash screens' looping sound on or off (idSound), and each
 * button opens one of the three flash screens.
 */
public class FlashLight extends Activity {
	/**
	 * Static, so it lasts for the whole process and outlives this activity; it starts false.
	 */
	public static boolean idSound;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		CheckBox chkSound=findViewById(R.id.chkSound);
		// Runs before the listener is attached, so restoring the box fires no change event.
		chkSound.setChecked(idSound);
		chkSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				idSound = isChecked;
			}
		});
		OpenOnClick(R.id.button1, FlashFullScreen.class);
		OpenOnClick(R.id.button3, LightImgFlash.class);
		OpenOnClick(R.id.btnHelp, FlashTextHelp.class);
	}
	
	/**
	 * screen is final so the anonymous listener can capture it; every click starts a fresh intent
	 * for that class.
	 */
	private void OpenOnClick(int id, final Class<? extends Activity> screen)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(FlashLight.this, screen));
			}
		});
	}
}
