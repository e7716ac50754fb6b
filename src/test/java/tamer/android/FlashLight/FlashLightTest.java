/*
 * Robolectric tests that reach each screen through a FlashLight button click, as a user would.
 * They check that the screen cycles in order (background colour, image pair or text colour), that
 * nothing changes after it is destroyed, and that with idSound on it keeps a looping MediaPlayer
 * in a private field named player. screen sets the flag, clicks, and builds whatever activity the
 * recorded intent names. assertSteps then steps the main looper one task at a time.
 */
package tamer.android.FlashLight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashLightTest {

	@Test
	public void launcherOpensFlashLightWhoseSwitchAndButtonsWork() {
		// Checks that the manifest launcher entry resolves to FlashLight.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tamer.android.FlashLight");
		assertEquals(FlashLight.class.getName(), launch.getComponent().getClassName());
		FlashLight main = Robolectric.buildActivity(FlashLight.class, launch).setup().get();
		CheckBox chkSound = main.findViewById(R.id.chkSound);
		// Toggling in both directions proves the listener copies true and false into the static
		// flag.
		chkSound.setChecked(true);
		assertTrue(FlashLight.idSound);
		chkSound.setChecked(false);
		assertFalse(FlashLight.idSound);
		assertEquals(FlashFullScreen.class.getName(), open(R.id.button1).getComponent().getClassName());
		assertEquals(LightImgFlash.class.getName(), open(R.id.button3).getComponent().getClassName());
		assertEquals(FlashTextHelp.class.getName(), open(R.id.btnHelp).getComponent().getClassName());
	}

	@Test
	public void fullScreenBackgroundStepsWhiteBlueRed() throws Exception {
		ActivityController<? extends Activity> controller = screen(R.id.button1, false);
		ImageView img = controller.get().findViewById(R.id.imgLight);
		assertSteps(background(img), Color.BLUE, Color.RED, Color.WHITE);
		assertStopsOnClose(controller, background(img));
	}

	@Test
	public void imagesSwapLightAndDark() throws Exception {
		ActivityController<? extends Activity> controller = screen(R.id.button3, false);
		Activity activity = controller.get();
		ImageView light = activity.findViewById(R.id.imgLight);
		ImageView dark = activity.findViewById(R.id.imgDark);
		int lightId = activity.getResources().getIdentifier("light", "drawable", activity.getPackageName());
		int darkId = activity.getResources().getIdentifier("dark", "drawable", activity.getPackageName());
		assertNotEquals(0, lightId);
		assertNotEquals(0, darkId);
		List<Integer> lightDark = Arrays.asList(lightId, darkId), darkLight = Arrays.asList(darkId, lightId);
		Supplier<Object> images = () -> light.getDrawable() == null ? null : Arrays.asList(
				shadowOf(light.getDrawable()).getCreatedFromResId(),
				shadowOf(dark.getDrawable()).getCreatedFromResId());
		assertSteps(images, lightDark, darkLight);
		assertStopsOnClose(controller, images);
	}

	@Test
	public void textColourStepsWhiteBlueRed() throws Exception {
		ActivityController<? extends Activity> controller = screen(R.id.btnHelp, false);
		TextView txt = controller.get().findViewById(R.id.imgLight);
		assertSteps(() -> txt.getCurrentTextColor(), Color.BLUE, Color.RED, Color.WHITE);
		assertStopsOnClose(controller, () -> txt.getCurrentTextColor());
	}

	@Test
	public void soundOnLoopsUntilStopAndSoundOffMakesNone() {
		// Gives every data source default media info so the shadow player can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		for (int button : new int[] {R.id.button1, R.id.button3, R.id.btnHelp}) {
			ActivityController<? extends Activity> on = screen(button, true);
			// Reads the private field by name, so the same check works for all three screen
			// classes.
			MediaPlayer player = ReflectionHelpers.getField(on.get(), "player");
			assertEquals(State.STARTED, shadowOf(player).getState());
			assertTrue(player.isLooping());
			on.pause().stop().destroy();
			// END shows the player was released when the screen was destroyed.
			assertEquals(State.END, shadowOf(player).getState());

			ActivityController<? extends Activity> off = screen(button, false);
			assertNull(ReflectionHelpers.getField(off.get(), "player"));
			off.pause().stop().destroy();
		}
	}

	@Test
	public void unplayableSoundLeavesScreenFlashing() throws Exception {
		ActivityController<? extends Activity> controller = screen(R.id.button1, true);
		MediaPlayer player = ReflectionHelpers.getField(controller.get(), "player");
		// This test sets no media info provider, so the shadow player cannot reach STARTED, yet
		// the flash must keep cycling.
		assertNotEquals(State.STARTED, shadowOf(player).getState());
		ImageView img = controller.get().findViewById(R.id.imgLight);
		assertSteps(background(img), Color.BLUE, Color.RED, Color.WHITE);
		controller.pause().stop().destroy();
	}

	private static Supplier<Object> background(ImageView img) {
		// Null before the first step, matching the leading null that assertSteps expects.
		return () -> img.getBackground() == null ? null : ((ColorDrawable) img.getBackground()).getColor();
	}

	/** Clicks a button on FlashLight and returns the intent that it starts. */
	private static Intent open(int button) {
		// A fresh FlashLight per call, so earlier clicks leave no queued intents.
		FlashLight main = Robolectric.buildActivity(FlashLight.class).setup().get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens the screen that a FlashLight button starts, with sound on or off. */
	private static ActivityController<? extends Activity> screen(int button, boolean sound) {
		// Set before the screen is built, so its setup sees the chosen sound state.
		FlashLight.idSound = sound;
		Intent intent = open(button);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes the screen, then checks that what read shows changes no more. */
	private static void assertStopsOnClose(ActivityController<? extends Activity> controller, Supplier<Object> read)
			throws InterruptedException {
		controller.pause().stop().destroy();
		// Gives the flash thread time to post any pending step, and idle runs it, so last is the
		// settled value. Ten later reads, 60 ms apart, must all equal it.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		Object last = read.get();
		for (int i = 0; i < 10; i++) {
			Thread.sleep(60);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("changed after close", last, read.get());
		}
	}

	/**
	 * Runs the main looper's tasks one by one as the flash thread posts them, and checks that what
	 * read shows changes through a whole cycle in order. A step may have run before the first read.
	 */
	private static void assertSteps(Supplier<Object> read, Object... cycle) throws InterruptedException {
		// null followed by three copies of cycle; for BLUE, RED, WHITE this gives [null, B, R, W,
		// B, R, W, B, R, W]. seen holds at most cycle.length + 1 entries, so any starting point
		// (null or mid-cycle) appears as a contiguous run.
		List<Object> expected = new ArrayList<>(Arrays.asList((Object) null));
		for (int i = 0; i < 3; i++)
			expected.addAll(Arrays.asList(cycle));
		List<Object> seen = new ArrayList<>(Arrays.asList(read.get()));
		// Stops once cycle.length + 1 values are seen (4 for three colours), which means one full
		// cycle was observed.
		for (int i = 0; seen.size() <= cycle.length; i++) {
			// Caps the loop at 2000 passes, so a flash that stops fails the test instead of
			// hanging it.
			assertTrue("stopped after " + seen, i < 2000);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				// The looper is empty, so wait briefly for the flash thread to post its next task.
				Thread.sleep(5);
				continue;
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
			// Records only changes, so repeated identical values don't break the sequence match.
			if (!Objects.equals(read.get(), seen.get(seen.size() - 1)))
				seen.add(read.get());
		}
		assertTrue(seen + " is no part of " + expected, Collections.indexOfSubList(expected, seen) >= 0);
	}
}
