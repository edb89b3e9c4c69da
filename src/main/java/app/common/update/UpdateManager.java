/*
 * Runs a once-a-day version check against a server and installs a newer package if the user
 * accepts it. checkUpdate stores today's day, then a background thread parses the XML description
 * and compares its version with the installed versionCode of packageName. A newer version is
 * posted to the main thread as a dialog. Accepting it starts a second thread that downloads the
 * package and posts install, which streams it into a PackageInstaller session. Caught failures set
 * statusMessage instead of throwing.
 */
package app.common.update;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

import app.common.config.AppInfo;

/**
 * The daily update check: reads the update description (serverUrl + updateXmlName), and when it
 * names a newer version than the installed one offers it; accepting downloads serverUrl + apkName
 * and hands the file to the system's installer.
 */
public class UpdateManager {
	/**
	 * Static, so every instance shares it; it names the cache file, the path fetched from
	 * serverUrl and the entry written into the installer session.
	 */
	public static String apkName = "";
	public String packageName = "";
	public String updateXmlName = "";
	public String serverUrl = "";

	/**
	 * Both the receiver's filter and the session's status intent use this action; the two must
	 * match for the confirmation to appear.
	 */
	static final String INSTALL_STATUS = "app.common.update.INSTALL_STATUS";

	private final Context context;
	private final SharedPreferences prefs;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String statusMessage = "";

	public UpdateManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		statusMessage = "网络不可用，无法检查更新";
		return false;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void showMessage(String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public boolean hasCheckedToday() {
		return today().equals(prefs.getString("checkedDay", ""));
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public void checkUpdate() {
		// The day is stored before the thread starts, so an offline or failed check still counts
		// as today's and is not repeated until the date changes.
		prefs.edit().putString("checkedDay", today()).commit();
		new Thread() {
			public void run() {
				try {
					// Network reads run on this thread because Android rejects network I/O on the
					// main thread.
					final String[] update = readUpdate();
					int installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
					// Example: a served version of 12 against an installed 11 posts the offer; 11
					// or lower sets the up-to-date message. A non-numeric version throws and lands
					// in the catch.
					if (Integer.parseInt(update[0]) > installed) {
						mainHandler.post(new Runnable() {
							public void run() {
								offer(update[1], update[2]);
							}
						});
					} else {
						statusMessage = "已是最新版本";
					}
				} catch (Exception e) {
					statusMessage = "检查更新失败";
				}
			}
		}.start();
	}

	/** The version code, version name and description that the update description names. */
	String[] readUpdate() throws Exception {
		// These are the defaults for tags the description lacks; a missing version stays 0, which
		// never exceeds a positive installed code.
		String[] update = { "0", "", "" };
		try (InputStream in = new URL(serverUrl + updateXmlName).openStream()) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// Walks every start tag at any depth; if a tag repeats, the last one's text wins.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("version".equals(parser.getName())) {
						update[0] = parser.nextText().trim();
					} else if ("name".equals(parser.getName())) {
						update[1] = parser.nextText().trim();
					} else if ("description".equals(parser.getName())) {
						update[2] = parser.nextText().trim();
					}
				}
			}
		}
		return update;
	}

	void offer(String versionName, String description) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage(AppInfo.appName + " " + versionName + "\n" + description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	void download() {
		new Thread() {
			public void run() {
				final File file = new File(context.getCacheDir(), apkName);
				try (InputStream in = new URL(serverUrl + apkName).openStream();
						OutputStream out = new FileOutputStream(file)) {
					// install is posted from inside the try, so it is queued only after the whole
					// body copied without an IOException.
					copy(in, out);
					mainHandler.post(new Runnable() {
						public void run() {
							install(file);
						}
					});
				} catch (IOException e) {
					statusMessage = "下载更新失败";
				}
			}
		}.start();
	}

	/**
	 * Writes the file into an installer session and commits it; the system answers on
	 * INSTALL_STATUS, and its request for the user's confirmation is shown.
	 */
	void install(File file) {
		try {
			PackageInstaller installer = context.getPackageManager().getPackageInstaller();
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			PackageInstaller.Session session = installer.openSession(sessionId);
			try (InputStream in = new FileInputStream(file);
					OutputStream out = session.openWrite(apkName, 0, file.length())) {
				copy(in, out);
				session.fsync(out);
			}
			// Registered on the application context so it outlives the activity that showed the
			// dialog; being not exported, only the system and this app can deliver to it.
			context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					// Only the request for confirmation is acted on; every other status is ignored
					// here.
					if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
						Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
						confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						c.startActivity(confirm);
					}
				}
			}, new IntentFilter(INSTALL_STATUS), Context.RECEIVER_NOT_EXPORTED);
			Intent status = new Intent(INSTALL_STATUS).setPackage(context.getPackageName());
			// Using the session id as the request code keeps each session's PendingIntent
			// distinct; it is mutable so the installer can add its status extras.
			session.commit(PendingIntent.getBroadcast(context, sessionId, status,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (IOException e) {
			statusMessage = "安装更新失败";
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
