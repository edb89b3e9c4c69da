/*
 * Checks the privacy agreement that WelcomeActivity's Lemon shows on first launch and
 * MainActivity's privacyDialog shows from the menu, plus the permission request that consent leads
 * to. openWelcome serves the agreement from the stub server's files and waits for its text; the
 * tests then click the dialog's buttons and check the stored keys "ysxy" and "ysxyQX", the system
 * permission intent, or the app's own permission dialog on older Android. recordDelivered installs
 * a global subscribe hook, and tearDown undoes both that hook and any SDK level change, since both
 * are static.
 */
package com.tq.five;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.mediation.IdRes;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import reactive.core.Observer;
import reactive.core.disposables.Disposable;
import reactive.core.functions.BiFunction;
import reactive.core.plugins.Hooks;
import standin.web.StubWebServer;

/** The privacy agreement on first launch and the permission request after it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
	/**
	 * The five permissions the system request must carry, in this order.
	 */
	static final String[] ASKED = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE };
	/**
	 * Kept so that tearDown can restore it after a test lowers the SDK level.
	 */
	static final int SDK = Build.VERSION.SDK_INT;

	StubWebServer server;
	/**
	 * Events logged by Recorder, in the order they arrive.
	 */
	final List<Object> delivered = new ArrayList<>();

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
		ReflectionHelpers.setStaticField(Hooks.class, "onObservableSubscribe", null);
		if (server != null) {
			server.stop();
			server.clearProxy();
		}
	}

	@Test
	public void agreeKeepsConsentAndTheSystemsAnswerReachesTheSubscriber() throws Exception {
		recordDelivered();
		WelcomeActivity welcome = openWelcome();
		assertEquals(protocol(), welcome.Lemon.contentText.getText().toString());
		assertFalse(shadowOf(welcome.Lemon.dialog).isCancelable());
		assertShown(welcome.Lemon.agreeButton, welcome.Lemon.cancelButton);
		assertHidden(welcome.Lemon.confirmButton, welcome.Lemon.agreeLayout);

		welcome.Lemon.agreeButton.performClick();
		// Agreeing stores consent, closes the dialog and then starts the system request.
		assertTrue(prefs().getBoolean("ysxy", false));
		assertFalse(welcome.Lemon.dialog.isShowing());
		IntentForResult request = permissionRequest(welcome);

		// Builds the answer the way the system sends it, as names plus results; a new int array is
		// all 0, which equals PERMISSION_GRANTED.
		shadowOf(welcome.getApplication()).grantPermissions(ASKED);
		int[] granted = new int[ASKED.length];
		Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ASKED)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
		shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, answer);
		TestHost.settle(0);
		// The subscriber must get exactly one value, true, and then completion.
		assertEquals(List.of(true, "complete"), delivered);
	}

	@Test
	public void failedDownloadShowsErrorAndConfirmGoesOnToPermissions() throws Exception {
		server = TestHost.serve();
		// The proxy still points at the stopped server, so loading the agreement fails.
		server.stop();
		WelcomeActivity welcome = TestHost.welcome();
		await(() -> welcome.Lemon.confirmButton.getVisibility() == View.VISIBLE);
		assertEquals("网络连接异常，无法正常读取隐私政策和用户协议", welcome.Lemon.contentText.getText().toString());
		assertHidden(welcome.Lemon.agreeButton, welcome.Lemon.cancelButton, welcome.Lemon.agreeLayout);

		// With nothing downloaded there is nothing to agree to: confirm closes the dialog and
		// still leads to the same request.
		welcome.Lemon.confirmButton.performClick();
		assertFalse(welcome.Lemon.dialog.isShowing());
		permissionRequest(welcome);
	}

	@Test
	public void cancelQuits() throws Exception {
		WelcomeActivity welcome = openWelcome();
		welcome.Lemon.cancelButton.performClick();
		assertTrue(welcome.isFinishing());
		// Cancel finishes the activity, kills the process and stores no consent.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(prefs().getBoolean("ysxy", false));
	}

	@Test
	public void gameMenuShowsTheAgreementAgainOnceConsented() throws Exception {
		openWelcome().Lemon.agreeButton.performClick();
		MainActivity main = TestHost.launch(MainActivity.class);
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem item = null;
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals("隐私政策和用户协议")) item = menu.getItem(i);
		}
		main.onOptionsItemSelected(item);
		assertTrue(main.privacyDialog.dialog.isShowing());
		// From the menu the dialog only shows the agreement once it has loaded, with the agree
		// layout and none of the three buttons.
		await(() -> main.privacyDialog.agreeLayout.getVisibility() == View.VISIBLE);
		assertEquals(protocol(), main.privacyDialog.contentText.getText().toString());
		assertHidden(main.privacyDialog.agreeButton, main.privacyDialog.cancelButton, main.privacyDialog.confirmButton);
	}

	@Test
	public void withNoFirstDayStoredNeitherDialogTakesConsent() throws Exception {
		WelcomeActivity welcome = openWelcome();
		MainActivity main = TestHost.launch(MainActivity.class);
		// Deletes the three stored first-day keys after both screens are open; after that, showing
		// either dialog must not record consent.
		prefs().edit().remove("FirstYear").remove("FirstMonth").remove("FirstDay").commit();
		welcome.Lemon.showPrivacyDialog();
		assertFalse(prefs().getBoolean("ysxy", false));
		main.privacyDialog.showPrivacyDialogFromMain();
		assertFalse(prefs().getBoolean("ysxy", false));
	}

	@Test
	public void permissionDialogBeforeAndroid6ListsPermissionsAndKeepsTheChoice() throws Exception {
		WelcomeActivity welcome = openWelcome();
		// Set after the welcome screen opens but before agreeing, so the request after consent
		// takes the pre-6 path.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		welcome.Lemon.agreeButton.performClick();
		// No system request is started; instead the app's own dialog lists three entries, each
		// with an icon.
		assertNull(shadowOf(welcome).getNextStartedActivityForResult());
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		LinearLayout list = shown.findViewById(IdRes.layout_list);
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) list.getChildAt(i).findViewById(IdRes.item_img)).getDrawable());
		}
		shown.findViewById(IdRes.dialog_confirm_btn).performClick();
		assertFalse(shown.isShowing());
		assertTrue(prefs().getBoolean("ysxyQX", false));

		welcome.Lemon.handleStoragePermission(true); // confirmed: not asked again
		assertSame(shown, ShadowDialog.getLatestDialog());

		// With false the dialog is shown anew, and its other button closes it and stores false.
		welcome.Lemon.handleStoragePermission(false);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(shown, again);
		again.findViewById(IdRes.dialog_confirm_qu).performClick();
		assertFalse(again.isShowing());
		// The default here is true, so reading false proves false was stored.
		assertFalse(prefs().getBoolean("ysxyQX", true));
	}

	WelcomeActivity openWelcome() throws Exception {
		server = TestHost.serve();
		WelcomeActivity welcome = TestHost.welcome();
		// The dialog shows at once, but its text arrives only when the download reports back.
		assertTrue(welcome.Lemon.dialog.isShowing());
		await(() -> welcome.Lemon.contentText.length() > 0);
		return welcome;
	}

	static IntentForResult permissionRequest(Activity activity) {
		TestHost.settle(0);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Each request must use the system's permission action and ask for exactly ASKED.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
		assertArrayEquals(ASKED, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		return request;
	}

	/** Records, through the subscribe hook, what reaches the permission subscriber. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void recordDelivered() {
		// Wraps each observer at subscription unless it is already a Recorder, so an observer that
		// is subscribed again is not logged twice.
		BiFunction<Object, Observer, Observer> hook = (source, downstream) -> downstream instanceof Recorder ? downstream
				: new Recorder(downstream);
		ReflectionHelpers.setStaticField(Hooks.class, "onObservableSubscribe", hook);
	}

	/**
	 * An inner class, so it writes to this test's delivered list; each callback but onSubscribe
	 * logs its event, and every callback then passes the event on unchanged.
	 */
	final class Recorder<T> implements Observer<T> {
		final Observer<T> downstream;

		Recorder(Observer<T> downstream) {
			this.downstream = downstream;
		}

		public void onSubscribe(Disposable d) { downstream.onSubscribe(d); }
		public void onNext(T value) { delivered.add(value); downstream.onNext(value); }
		public void onError(Throwable error) { delivered.add(error); downstream.onError(error); }
		public void onComplete() { delivered.add("complete"); downstream.onComplete(); }
	}

	static String protocol() throws Exception {
		// The agreement text, read from the same tree the stub server serves.
		return Files.readString(Paths.get("stubs/server/update/UserProtocol.txt"), StandardCharsets.UTF_8);
	}

	static SharedPreferences prefs() {
		// The preferences file named by WelcomeActivity.StrPublishID, opened in private mode.
		return TestHost.app().getSharedPreferences(TestHost.PREFS, 0);
	}

	static void assertShown(View... views) {
		for (View view : views) assertEquals(View.VISIBLE, view.getVisibility());
	}

	static void assertHidden(View... views) {
		for (View view : views) assertEquals(View.GONE, view.getVisibility());
	}

	static void await(BooleanSupplier done) {
		// Polls up to 100 times, at least 50 ms each, then fails if the condition still does not
		// hold.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) TestHost.settle(50);
		assertTrue(done.getAsBoolean());
	}
}
