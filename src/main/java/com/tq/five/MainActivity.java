/*
 * Runs the game screen for a board game with black and white pieces: it loads settings, picks one
 * of two layouts, sets up the GameView, and on one branch of onCreate also builds ad containers,
 * registers a connectivity receiver and opens the privacy dialog. Board images load on a worker
 * thread while a loading dialog is shown, and loadingHandler later redraws the board and closes
 * that dialog on the main thread. An update check is posted to updateHandler, which compares
 * today's yyyyMMdd string with the one saved through PrivacyDialog. The menu and the Back key open
 * confirmation dialogs built by the helper methods, and the hero-board dialogs reopen one another.
 * Static fields such as instance, backgroundIndex, boardStyle and connectedCount hold state across
 * instances.
 */
package com.tq.five;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ads.mediation.AdCallback;
import ads.mediation.AdLog;
import ads.mediation.AdManager;
import app.common.config.AppInfo;
import app.common.update.UpdateManager;
import com.lemon.publish.PrivacyDialog;
import net.uuapps.play.fivechess.R;

public class MainActivity extends Activity {
	/**
	 * Replaced on each loadBackground call by the chosen asset scaled to screenWidth by
	 * screenHeight.
	 */
	static Bitmap backgroundBitmap;
	public static MainActivity instance;
	/**
	 * Both statics take the GameSettings values when the class loads and are copied again in
	 * onCreate after game.load().
	 */
	public static int backgroundIndex = GameSettings.backgroundIndex;
	public static int boardStyle = GameSettings.boardStyle;
	int screenWidth;
	public int screenHeight;
	//菜单按钮
	public ImageView menuButton;
	//游戏视图
	private GameView gameView = null;
	//创建电源管理器
	PowerManager powerManager = null;
	//屏幕常亮的电源锁
	PowerManager.WakeLock wakeLock = null;
	SoundManager musicPlayer;
	//游戏设置
	GameSettings game;
	PrivacyDialog privacyDialog;
	ConnectivityReceiver networkReceiver;
	/**
	 * Counts CONNECTED broadcasts since the last disconnection; it is reset to 0 by a disconnect
	 * broadcast and by onDestroy, so ad loading restarts only when it moves from 0 to 1.
	 */
	public static int connectedCount = 0;
	//绑定的音乐服务
	private MusicService boundService;
	//广告图片布局
	RelativeLayout adLayout = null;
	public static String packageName = "net.uuapps.play.fivechess";
	/**
	 * Reacts only to CONNECTIVITY_ACTION; the two Wi-Fi actions registered alongside it reach
	 * onReceive and fall through without effect.
	 */
	public class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				NetworkInfo activeNetwork = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				boolean isConnected = activeNetwork.getState() == NetworkInfo.State.CONNECTED;
				if (isConnected) {
					AdLog.log("pzf", "有网络连接" + connectedCount);
					connectedCount++;
					// Only the first CONNECTED broadcast after a reset starts loading; for
					// example, broadcasts CONNECTED, CONNECTED give counts 1 then 2, so
					// startLoading runs once.
					if (connectedCount == 1) {
						// adLayout is non-null only when onCreate took the branch that builds the
						// ad container.
						if (adLayout != null) {
							// Any queued rotateRunnable is removed before loading starts again.
							AdManager.adHandler.removeCallbacks(AdManager.rotateRunnable);
							adLoader.startLoading();
						}
					}
				}else{
					AdLog.log("pzf", "无网络连接");
					// Resetting here lets the next connection count as the first one again, and
					// the pending rotation is dropped while offline.
					connectedCount=0;
					AdManager.adHandler.removeCallbacks(AdManager.rotateRunnable);
				}
			}

		}
	}

	/**
	 * Called only from the ad branch of onCreate; the matching unregister happens either in
	 * closeAd or in onDestroy.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new ConnectivityReceiver();
		registerReceiver(networkReceiver, filter);
	}

	//更新隐私政策和用户协议对话框状态的handler
	public Handler privacyHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// arg1 selects the dialog state: 1 shows a toast, 2 shows a network error with only
			// the confirm button, 3 makes the dialog non-cancelable and shows the protocol text
			// with cancel and agree buttons, 4 shows the text with only the agree layout. Any
			// other value changes nothing, and returning false lets the Handler fall through to
			// its own handleMessage.
			switch (msg.arg1) {
			case 1:
				System.out.println("读取协议文件异常");

				Toast.makeText(MainActivity.instance, "读取协议文件异常", Toast.LENGTH_LONG).show();
				break;
			case 2:
				System.out.println("网络连接异常");
				privacyDialog.contentText.setText(
						"网络连接异常，无法正常读取隐私政策和用户协议");
				privacyDialog.confirmButton.setVisibility(View.VISIBLE);
				privacyDialog.cancelButton.setVisibility(View.GONE);
				privacyDialog.agreeButton.setVisibility(View.GONE);

				privacyDialog.agreeLayout.setVisibility(View.GONE);
				break;
			case 3:
				privacyDialog.dialog.setCancelable(false);
				privacyDialog.contentText.setText(privacyDialog.protocolText);
				privacyDialog.agreeLayout.setVisibility(View.GONE);
				privacyDialog.confirmButton.setVisibility(View.GONE);
				privacyDialog.cancelButton.setVisibility(View.VISIBLE);
				privacyDialog.agreeButton.setVisibility(View.VISIBLE);

				break;
			case 4:
				privacyDialog.contentText.setText(privacyDialog.protocolText);
				privacyDialog.agreeLayout.setVisibility(View.VISIBLE);
				privacyDialog.confirmButton.setVisibility(View.GONE);
				privacyDialog.cancelButton.setVisibility(View.GONE);
				privacyDialog.agreeButton.setVisibility(View.GONE);
				break;
			}
			return false;
		}
	});

	// 服务连接的监听器
	{
		// On connect the binder is cast to MusicService.MusicBinder and its service kept in
		// boundService; on disconnect the field is cleared.
		new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// 实例化Binder
				MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
				// 得到MusicService实例
				boundService = musicBinder.getService();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				boundService= null;
			}
		};
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread
	 * even though onCreate posts to it from a worker thread.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				UpdateManager updateManager;
				updateManager = new UpdateManager(MainActivity.this);
				UpdateManager.apkName = "chaojiwuziqi.apk";
				updateManager.packageName = MainActivity.packageName;
				updateManager.updateXmlName = "up_chaojiwuziqi.xml";
				updateManager.serverUrl = "https://updates.example/update/";
				AppInfo.appName = "chaojiwuziqi";
				// Without a network the check is skipped and the manager's status message is shown
				// instead.
				boolean rtn = updateManager.isNetworkAvailable();
				if (rtn) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyyMMdd");
					//判断是否已经检查过更新
					Date curDate = new Date();
					String strCur = format.format(curDate);
					String strSaved = privacyDialog.getSavedUpdateInfo();
					// When the saved string equals today's, the check runs only if
					// hasCheckedToday() is false; on any other day it always runs and today's
					// string is saved, so the next launch on the same day takes the first branch.
					if (strSaved == strCur || strCur.equals(strSaved)) {
						if (!updateManager.hasCheckedToday()) {
							updateManager.checkUpdate();
							privacyDialog.saveUpdateInfo(strCur);
						}
					} else {
						updateManager.checkUpdate();
						privacyDialog.saveUpdateInfo(strCur);
					}
				} else {
					updateManager.showMessage(updateManager.getStatusMessage(), false);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	};
	Handler loadingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what == 1 is sent only by the image-loading thread in onCreate once loadGameImages
			// has returned.
			if (msg.what == 1) {
				gameView.postInvalidate();
				dismissLoadingDialog();
			}
			super.handleMessage(msg);
		}
	};
	LoadingDialog loadingDialog;
	/**
	 * Builds the dialog lazily; because dismissLoadingDialog nulls the field, a later call creates
	 * a fresh dialog.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(this);
			loadingDialog.setMessage("载入中");
			loadingDialog.setCancelable(true);
		}
		loadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes a second dismiss call a no-op.
			loadingDialog = null;
		}
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the settings screen opened from the menu; resultCode is not checked,
		// so the settings, background, skin and music state are reloaded however that screen ends.
		if (requestCode == 0) {
			game.load();
			loadBackground();
			GameView.skinIndex = boardStyle;
			if (!game.isMusicOn()) {
				musicPlayer.pause();
			} else {
				musicPlayer.play();
			}
			gameView.invalidate();
		}

	}
	/**
	 * Order matters here: display metrics and instance are set first, settings are loaded before
	 * the layout choice, and the screen size is read before gameView.setup and loadBackground,
	 * which scales the background to it.
	 */
	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDisplayMetrics();
		// Set early so code that reads MainActivity.instance, such as privacyHandler's toast, has
		// a context.
		instance = this;
		//创建电源管理器
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//创建保持屏幕常亮的电源锁
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "myapp:My Lock");
		musicPlayer = SoundManager.getInstance(this);
		game = new GameSettings(this);
		//初始化游戏设置
		game.load();
		// Copied after load so loadBackground and loadGameImages see the saved choices.
		backgroundIndex = GameSettings.backgroundIndex;
		boardStyle = GameSettings.boardStyle;
		privacyDialog = new PrivacyDialog();
		boolean isdatachanged = privacyDialog.isDateChanged();
		// A true result selects the layout with ads and runs the ad setup further down; false uses
		// activity_start_nogg, leaves adLayout null and never registers the receiver.
		if (isdatachanged) {
			setContentView(R.layout.activity_start);
		} else {
			setContentView(R.layout.activity_start_nogg);

		}

		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		//初始化游戏视图
		gameView = (GameView) findViewById(R.id.GameView);

		System.out.println("初始化获取宽" + screenWidth);
		System.out.println("初始化获取高" + screenHeight);
		gameView.setup(this, screenWidth, screenHeight);
		// The player and computer colours are taken from the static choices made in
		// WelcomeActivity.
		gameView.playerColor = WelcomeActivity.playtype;
		gameView.currentColor = WelcomeActivity.computertype;
		gameView.postInvalidate();
		// rootLayout is added over the content view and later holds the ad strip aligned to the
		// bottom.
		rootLayout = new RelativeLayout(this);
		//为布局设置参数
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		//水平居中
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addContentView(rootLayout, layoutParams);
		if (isdatachanged) {
			//检查权限		
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPhonePermissions();
			//广告容器横向铺满并位于底部
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);	
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			adLayout = new RelativeLayout(this);
			// The ad strip and the popup container are both drawn with software layers.
			adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			rootLayout.addView(adLayout, params);
			//创建弹出广告的容器
			FrameLayout popupLayout = new FrameLayout(this);
			FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The popup container starts invisible and is handed to AdManager through init.
			popupLayout.setVisibility(View.INVISIBLE);
			popupLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			addContentView(popupLayout, lparam);
			//创建广告控制器
			adLoader = AdManager.getInstance();
			AdManager.channel = "chaojiwuziqi3.xml";
			//加载广告
			adLoader.init(this, adLayout, popupLayout);
			// Each shown ad raises adImpressions and a click sets adClicked; onClose asks closeAd,
			// which tears ads down only after more than 8 impressions or a click.
			adLoader.setCallback(new AdCallback() {
				@Override
				public void onAdShow() {
					adImpressions++;
				}

				@Override
				public void onClick() {
					adClicked = true;
				}

				@Override
				public void onClose() {
					closeAd();
				}
			});
			//监听网络变化
			registerNetworkReceiver();
			// adShown marks that the receiver was registered, which onDestroy checks before
			// unregistering.
			adShown = true;
			privacyDialog.showPrivacyDialogFromMain();
		}
		//加载游戏背景
		loadBackground();
		showLoadingDialog();
		// Loads the piece images off the main thread, waits at least one more second, then posts
		// what = 1 so loadingHandler redraws and closes the loading dialog.
		new Thread() {
			public void run() {
				loadGameImages(boardStyle);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				loadingHandler.sendMessage(msg);
			};
		}.start();
		menuButton = (ImageView) findViewById(R.id.MenuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
        // The thread only posts a message, so the update work itself runs on updateHandler's main
        // thread.
        new Thread() {
			public void run() {
				updateHandler.sendEmptyMessage(0);
			};
		}.start();
	}

	@TargetApi(Build.VERSION_CODES.M ) 
	public void requestPhonePermissions(){
        // Collects only the permissions not yet granted; when all three are held, no request is
        // made.
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if(permissions.size()!=0){
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            // 1024 is the request code passed with the collected permissions.
            requestPermissions(permissionArray, 1024);
        }
    }
	//弹出广告
	private static RelativeLayout rootLayout;
	AdManager adLoader;//广告加载类
	private boolean adClicked = false;
	/**
	 * Checked by closeAd: more than 8 shown ads permits closing.
	 */
	private int adImpressions = 0;
	public boolean adShown = false;
	/**
	 * Set by closeAd after it unregisters the receiver, so onDestroy does not unregister it a
	 * second time.
	 */
	public boolean adClosed = false;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected dispatches on these exact titles, so changing the text here needs
		// the same change there; the hint item is added only when viewType is 1.
		menu.add("重新开始");
		int viewType = WelcomeActivity.viewType;
		menu.add("悔棋");
		if (viewType == 1) {
			menu.add("提示");
		}
		menu.add("设置");
		menu.add("隐私政策和用户协议");
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ads are reset and the rotation task removed even when no ad branch ran in onCreate.
		AdLog.log("onDestroy", "onDestroy" + AdManager.getInstance().isClosed());
		AdManager.getInstance().resetAll();
		//移除轮播任务
		AdManager.adHandler.removeCallbacks(AdManager.rotateRunnable);
		//如果广告没有关闭则取消注册网络监听
		if (adShown && !adClosed) {
			unregisterNetworkReceiver();
		}
		connectedCount=0;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the same confirmation dialog as the menu; the activity finishes only through
		// that dialog's OK button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialogExit = createExitDialog(MainActivity.this,
					R.style.MyDialog, 0, "你确定要返回主界面吗？");
			dialogExit.setCanceledOnTouchOutside(true);
			dialogExit.show();
		}
		return false;
	}

	//菜单处理事件
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by their title string rather than by an item id.
		if (item.getTitle().equals("重新开始")) {
			Dialog dialogExit = createRestartDialog(MainActivity.this,
					R.style.MyDialog, 0, "你确定要重新开始吗？");
			dialogExit.setCanceledOnTouchOutside(true);
			dialogExit.show();
		} else if (item.getTitle().equals("返回")) {
			Dialog dialogExit = createExitDialog(MainActivity.this,
					R.style.MyDialog, 0, "你确定要返回主界面吗？");
			dialogExit.setCanceledOnTouchOutside(true);
			dialogExit.show();
		} else if (item.getTitle().equals("玩家执黑先下")) {

		} else if (item.getTitle().equals("电脑执黑先下")) {

		} else if (item.getTitle().equals("悔棋")) {
			gameView.undo();
		} else if (item.getTitle().equals("提示")) {
			gameView.hint();
		} else if (item.getTitle().equals("设置")) {
			Intent intent = new Intent(MainActivity.this,
					SettingActivity.class);
			// Request code 0 is the value onActivityResult reacts to.
			startActivityForResult(intent, 0);
		} else if (item.getTitle().equals("英雄榜")) {
			Dialog dialogExit = createSkillInfoDialog(MainActivity.this,
					R.style.MyDialog, 5);
			dialogExit.show();
		} else if (item.getTitle().equals("隐私政策和用户协议")) {
			privacyDialog.showPrivacyDialogFromMain();
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Music and the wake lock are paired with onResume: paused and released here, resumed and
		// acquired there.
		musicPlayer.pause();
		//释放锁
		wakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		musicPlayer.play();
		//获取锁
		wakeLock.acquire();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**************获取屏幕的宽高**********************************/
	private void initDisplayMetrics() {
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Passes the display width and height to the ScreenSize constructor; the created object
		// itself is not stored.
		new ScreenSize(screenWidth, screenHeight);
	}

	//创建重新开始提示对话框
	Dialog createRestartDialog(Context context, int styleId,
			int type, final String message) {
		final Dialog dialog;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog, null);

		ImageButton dialogOkButton = (ImageButton) view.findViewById(R.id.dialog_button_ok);
		ImageButton dialogCancleButton = (ImageButton) view.findViewById(R.id.dialog_button_cancle);
		TextView dialogMessageText = (TextView) view.findViewById(R.id.dialog_message);

		dialogMessageText.setText(message);
		dialog = new Dialog(context, styleId);

		dialog.setContentView(view);
		dialog.setCancelable(true);
		View.OnClickListener ddListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_button_ok:
					// OK restarts the game in gameView before the dialog closes; cancel only
					// closes it.
					gameView.restartGame();
					dialog.dismiss();
					break;
				case R.id.dialog_button_cancle:
					dialog.dismiss();
					break;
				}

			}
		};
		dialogOkButton.setOnClickListener(ddListener);
		dialogCancleButton.setOnClickListener(ddListener);
		return dialog;

	}
	//加载游戏内的图片资源
	public void loadGameImages(int boardStyle) {

		// Runs on the worker thread from onCreate and loads eight images: two sets (0 and 1), each
		// filling the four slots named by GameView's constants.
		GameView.skinIndex = MainActivity.boardStyle;
		gameView.loadChessImage(GameView.spareCount, "black_point.dmt", 0);
		gameView.loadChessImage(GameView.modeHuman, "white_point.dmt", 0);
		gameView.loadChessImage(GameView.modeComputer, "white_point_new.dmt", 0);
		gameView.loadChessImage(GameView.modeNetwork, "black_point_new.dmt", 0);
		gameView.loadChessImage(GameView.spareCount, "hei.dmt", 1);
		gameView.loadChessImage(GameView.modeHuman, "bai.dmt", 1);
		gameView.loadChessImage(GameView.modeComputer, "bai2.dmt", 1);
		gameView.loadChessImage(GameView.modeNetwork, "hei2.dmt", 1);

	}
	//加载游戏背景
	public void loadBackground() {
		if (backgroundBitmap != null) {
			backgroundBitmap = null;
		}
		System.out.println("iBgIndex==" + backgroundIndex);
		// Indexes 1 to 6 pick the matching asset; any other value, including 0, falls back to the
		// first background.
		switch (backgroundIndex) {
		case 1:
			backgroundBitmap = loadBitmapFromAssets("beijing1.dmt");
			break;
		case 2:
			backgroundBitmap = loadBitmapFromAssets("beijing2.dmt");
			break;
		case 3:
			backgroundBitmap = loadBitmapFromAssets("beijing3.dmt");
			break;
		case 4:
			backgroundBitmap = loadBitmapFromAssets("beijing4.dmt");
			break;
		case 5:
			backgroundBitmap = loadBitmapFromAssets("beijing5.dmt");
			break;
		case 6:
			backgroundBitmap = loadBitmapFromAssets("beijing6.dmt");
			break;
		default:
			backgroundBitmap = loadBitmapFromAssets("beijing1.dmt");
			break;
		}
		//缩放到屏幕大小
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
				screenWidth, screenHeight, true);//true是启用双线性过滤

	}
	public boolean closeAd() {
		// Example: after 8 impressions without a click nothing is removed and the current adClosed
		// is returned; the 9th impression or any click makes the next onClose remove the views,
		// reset ads, stop rotation and unregister the receiver.
		if (adImpressions > 8 || adClicked) {
			//点击过广告或者广告展示次数达到一定次数才关闭广告
			adLayout.removeAllViews();
			AdManager.getInstance().resetAll();
			//移除轮播任务
			AdManager.adHandler.removeCallbacks(AdManager.rotateRunnable);
			unregisterNetworkReceiver();
			adClosed=true;
			// After a teardown the method returns false even though adClosed is now true.
			return false;
		}
		return adClosed;
	}
	Bitmap loadBitmapFromAssets(String path) {
		// Reads the whole asset into a buffer sized by available(), hands the buffer and read
		// count to WelcomeActivity.uiinstance.GetPaiBytes, then decodes the buffer; an IOException
		// leaves the result null.
		AssetManager am = WelcomeActivity.uiinstance.getAssets();
		InputStream is = null;
		Bitmap bi = null;
		try {
			is = am.open(path);
			int size = is.available();
			byte[] buffer = new byte[size];
			int rtn = is.read(buffer, 0, size);
			is.close();
			WelcomeActivity.uiinstance.GetPaiBytes(buffer, rtn);
			bi = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bi;
	}
	//创建主菜单返回提示对话框
	Dialog createExitDialog(Context context, int styleId,
			int type, String message) {
		final Dialog dialog;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog, null);

		ImageButton dialogOkButton = (ImageButton) view
				.findViewById(R.id.dialog_button_ok);
		ImageButton dialogCancleButton = (ImageButton) view
				.findViewById(R.id.dialog_button_cancle);
		TextView dialogMessageText = (TextView) view
				.findViewById(R.id.dialog_message);

		dialogMessageText.setText(message);
		dialog = new Dialog(context, styleId);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		View.OnClickListener ddListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// OK closes the dialog and finishes this activity; cancel only closes the dialog.
				case R.id.dialog_button_ok:
					dialog.dismiss();
					MainActivity.this.finish();
					break;
				case R.id.dialog_button_cancle:
					dialog.dismiss();
					break;
				}

			}
		};

		dialogOkButton.setOnClickListener(ddListener);
		dialogCancleButton.setOnClickListener(ddListener);
		return dialog;
	}
	//创建重置英雄榜确认对话框
	Dialog createHeroDialog(Context context, int styleId,
			int type, String message, final int layout) {
		final Dialog dialog;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layout, null);

		ImageButton dialogOkButton = (ImageButton) view
				.findViewById(R.id.dialog_button_ok);
		ImageButton dialogCancleButton = (ImageButton) view
				.findViewById(R.id.dialog_button_cancle);
		TextView dialogMessageText = (TextView) view
				.findViewById(R.id.dialog_message);

		dialogMessageText.setText(message);
		dialog = new Dialog(context, styleId);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		View.OnClickListener ddListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_button_ok:
					View layoutView = inflater.inflate(R.layout.dialoghero, null);
					game.resetSkills();
					//获得控件
					TextView skill1name = (TextView) layoutView
							.findViewById(R.id.skill1name);
					TextView skill1steps = (TextView) layoutView
							.findViewById(R.id.skill1num);
					skill1name.setText(game.getSkillName(1));
					skill1steps.setText(game.getSkillSteps(1) + "步");
					TextView skill2name = (TextView) layoutView
							.findViewById(R.id.skill2name);
					TextView skill2steps = (TextView) layoutView
							.findViewById(R.id.skill2num);
					skill2name.setText(game.getSkillName(2));
					skill2steps.setText(game.getSkillSteps(2) + "步");
					TextView skill3name = (TextView) layoutView
							.findViewById(R.id.skill3name);
					TextView skill3steps = (TextView) layoutView
							.findViewById(R.id.skill3num);
					skill3name.setText(game.getSkillName(3));
					skill3steps.setText(game.getSkillSteps(3) + "步");
					TextView skill4name = (TextView) layoutView
							.findViewById(R.id.skill4name);
					TextView skill4steps = (TextView) layoutView
							.findViewById(R.id.skill4num);
					skill4name.setText(game.getSkillName(4));
					skill4steps.setText(game.getSkillSteps(4) + "步");
					dialog.dismiss();
					// A freshly built board reads the values again, so after the reset it shows
					// the new names and step counts.
					createSkillInfoDialog(MainActivity.this, R.style.MyDialog, 5)
					.show();
					break;
				case R.id.dialog_button_cancle:
					createSkillInfoDialog(MainActivity.this, R.style.MyDialog, 5)
					.show();
					dialog.dismiss();
					break;
				}

			}
		};

		dialogOkButton.setOnClickListener(ddListener);
		dialogCancleButton.setOnClickListener(ddListener);
		return dialog;
	}
	//创建英雄榜对话框
	Dialog createSkillInfoDialog(Context context, int styleId,
			int type) {
		final Dialog dialog;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layoutView = inflater.inflate(R.layout.dialoghero, null);
		ImageButton dialogOkButton = (ImageButton) layoutView
				.findViewById(R.id.dialog_button_ok);
		ImageButton dialogCancleButton = (ImageButton) layoutView
				.findViewById(R.id.dialog_button_cancle);

		//获得控件
		TextView skill1name = (TextView) layoutView
				.findViewById(R.id.skill1name);
		TextView skill1steps = (TextView) layoutView
				.findViewById(R.id.skill1num);
		skill1name.setText(game.getSkillName(1));
		skill1steps.setText(game.getSkillSteps(1) + "步");
		TextView skill2name = (TextView) layoutView
				.findViewById(R.id.skill2name);
		TextView skill2steps = (TextView) layoutView
				.findViewById(R.id.skill2num);
		skill2name.setText(game.getSkillName(2));
		skill2steps.setText(game.getSkillSteps(2) + "步");
		TextView skill3name = (TextView) layoutView
				.findViewById(R.id.skill3name);
		TextView skill3steps = (TextView) layoutView
				.findViewById(R.id.skill3num);
		skill3name.setText(game.getSkillName(3));
		skill3steps.setText(game.getSkillSteps(3) + "步");
		TextView skill4name = (TextView) layoutView
				.findViewById(R.id.skill4name);
		TextView skill4steps = (TextView) layoutView
				.findViewById(R.id.skill4num);
		skill4name.setText(game.getSkillName(4));
		skill4steps.setText(game.getSkillSteps(4) + "步");

		dialog = new Dialog(context, styleId);
		Window dialogWindow = dialog.getWindow();
		//设置进入动画
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		//这里更改弹出框的位置
		lp.x = 0; // 新位置X坐标      
		lp.y = 50; // 新位置Y坐标    
		// Applies the edited attributes to the dialog window before the content is set.
		dialog.onWindowAttributesChanged(lp);
		dialog.setContentView(layoutView);
		dialog.setCancelable(true);
		View.OnClickListener ddListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_button_ok:
					dialog.dismiss();
					break;
				// The cancel button opens the reset confirmation, whose buttons both lead back to
				// a new copy of this dialog.
				case R.id.dialog_button_cancle:
					dialog.dismiss();
					createHeroDialog(
							MainActivity.this,
							R.style.MyDialog, 0,
							"你确定要重置\n英雄榜数据吗?",
							R.layout.dialog).show();
					break;
				}
			}
		};

		dialogOkButton.setOnClickListener(ddListener);
		dialogCancleButton.setOnClickListener(ddListener);
		return dialog;
	}
}
