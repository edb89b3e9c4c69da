/*
 * Runs the start screen of a board game. Here the user picks a play mode, who moves first with
 * black, a computer level from 1 to 4 and sound, then opens MainActivity or SettingActivity.
 * onCreate loads saved choices through GameSettings, draws the matching images and attaches one
 * click listener to each image. Most listeners play animationpageto on the tapped view and install
 * a listener on that one shared animation, so a choice changes when the animation ends, not on the
 * tap. Choices live in per-image int flags and in the public static fields whofirst, skill,
 * viewType, playtype, computertype and isplay. skill is also passed to native code through
 * setSkill on the static uiinstance, while privacyHandler updates the PrivacyDialog's views by
 * message code.
 */
package com.tq.five;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lemon.publish.PrivacyDialog;

import net.uuapps.play.fivechess.R;

/**
 * 
 *      欢迎界面
 * 
 */
public class WelcomeActivity extends Activity {

	/**
	 * Image buttons of the screen. Their background drawable shows the current choice: a drawable
	 * ending in 2, or quitbright, marks the selected or active state, and the plain drawable marks
	 * the idle one.
	 */
	public ImageView danjiimage, liangrenduiyiimage, playimage, computerimage,
			shengyinimage, chujiimage,zhongjiimage,gaojiimage,chaojiimage,beginimage,quit,settingimage;

	//判断哪个按钮被点击
	public int
			danjistate=1,    //单机对弈状态   初始1
			liangrenstate=0, //两人对弈状态   初始0
			playstate=1,     //玩家先手状态   初始1
			computerstate=0,   //电脑先手状态   初始0
			shengyinstate=1,   //设置声音状态   初始1
			chujistate=0,	 //初级电脑   初始0
			zhongjistate=0,  //中级电脑   初始0
			gaojistate=0,    //高级电脑   初始0
			chaojistate=0,	 //超级电脑   初始0
			quitstate=0,     //关闭应用按钮状态  初始0
			setstate=0,       //设置按钮状态    初始0
			beginstate=0;    //开始按钮状态    初始0
	
	/**
	 * Assigned at the start of onCreate. Every setSkill call in this class goes through it, so
	 * nothing earlier in onCreate may call setSkill.
	 */
	public static WelcomeActivity uiinstance;
	/**
	 * Computer level as last chosen here. It starts at 1 from the static block, is replaced by
	 * GameSettings.skill in onCreate, and changes again when a level image's animation ends.
	 */
	public static int skill;
	private Animation animation;
	private Animation  animationpagein;
	/**
	 * Both animations are started on a tapped view, pagein first and pageto right after. Only
	 * pageto gets listeners, and each click replaces its single listener, so the image tapped last
	 * decides what runs when pageto ends.
	 */
	private Animation   animationpageto;
	
	//难度单选按钮
	private RadioGroup radioGroup1;
	/**
	 * Read by selectRadioBtn, which first overwrites this field with the group's checked button
	 * and then tests it.
	 */
	private RadioButton radioGroupButton0;
	private RadioButton radioGroupButton1;
	private RadioButton radioGroupButton2;
	private RadioButton radioGroupButton3;
	
	private RadioGroup modebegin;
	private RadioButton computer_begin;
	private RadioButton people_begin;
	
	private RadioGroup mode;
	private RadioButton modecomputer;
	private RadioButton modepeople;
	private CheckBox mu;		
	private Button begin;
	private Button buttonAbout;
	private Button buttonExit;
	private Button buttonOffline;
	private Button buttonOnline;
	
	
	/**
	 * Sound switch kept as a static. It is flipped by the sound image's listener and read by
	 * onResume to redraw that image.
	 */
	public static  boolean isplay;
	private BluetoothAdapter adapter;
	public AlertDialog m_dialog;
	private BluetoothDevice device;
	public Signature m_playid;
	public SoundManager sound;
	/**
	 * Used to persist choices: saveChoices runs when a game starts or SettingActivity returns, and
	 * saveSoundState runs when sound flips.
	 */
	GameSettings set;

	/**
	 * Request code passed to startActivityForResult for SettingActivity and matched again in
	 * onActivityResult.
	 */
	private static final int REQ_OPTIONS_SETTINGS = 0;
	public static int whofirst; //谁先走 0玩家 1为电脑
	
	/**
	 * Bound to the library loaded in the static block. Class initialization runs before any
	 * instance exists, so the library is loaded before any of these can be called.
	 */
	public native int GetChess();
	public native int setSkill(int sk);
	

	static {
		// Runs once when the class is initialized. If the load fails, UnsatisfiedLinkError is
		// thrown and the class cannot be used.
		System.loadLibrary("five");
		skill = 1;
	}
	
	
	public static int viewType = 1; // 1 单机对弈，0 两人对弈
	public  static ChessPiece playtype; // 玩家棋子颜色
	public  static ChessPiece computertype;// 电脑棋子颜色
	
	/**
	 * Maps the checked button of radioGroup1 to a level from 1 to 4 and gives it to both native
	 * setSkill and the static skill. The four tests run in order, so if more than one button
	 * reports checked the last one wins; if none passes, skill stays as it was.
	 */
	private void selectRadioBtn() {
		
		radioGroupButton0 = (RadioButton) findViewById(radioGroup1
				.getCheckedRadioButtonId());
		if (radioGroupButton0.isChecked()) {
			uiinstance.setSkill(1);
			skill = 1;
		}
		if (radioGroupButton1.isChecked()) {
			uiinstance.setSkill(2);
			skill = 2;
		}
		if (radioGroupButton2.isChecked()) {
			uiinstance.setSkill(3);
			skill = 3;
		}
		if (radioGroupButton3.isChecked()) {
			uiinstance.setSkill(4);
			skill = 4;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the settings request is handled. resultCode and data are ignored, so choices are
		// saved and the setting image reset whether SettingActivity ended normally or was
		// cancelled.
		if (requestCode == REQ_OPTIONS_SETTINGS) {
			set.saveChoices();
			setstate=0;
			beginstate=0;
			
			settingimage.setBackgroundResource(R.drawable.setting);
		}
	}
	
	
	/**
	 * Created in onCreate. privacyHandler reads its views, so messages must not arrive before that
	 * assignment.
	 */
	PrivacyDialog Lemon = null;

	/**
	 * Dispatches on msg.arg1 with four codes; any other value changes nothing. Returning false
	 * lets the Handler's own handleMessage run after this callback, as the Handler.Callback
	 * contract defines.
	 */
	public Handler privacyHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: // 协议文件读取失败
				System.out.println("读取协议文件异常");
				Toast.makeText(MainActivity.instance, "读取协议文件异常", Toast.LENGTH_LONG).show();
				break;
			case 2: // 网络连接失败，只显示确认按钮
				System.out.println("网络连接异常");
				Lemon.contentText.setText("网络连接异常，无法正常读取隐私政策和用户协议");
				Lemon.confirmButton.setVisibility(View.VISIBLE);
				Lemon.cancelButton.setVisibility(View.GONE);
				Lemon.agreeButton.setVisibility(View.GONE);
				Lemon.agreeLayout.setVisibility(View.GONE);
				break;
			case 3: // 显示协议内容，需选择同意或取消
				// Case 3 is the only one that makes the dialog non-cancelable. Back and outside
				// taps then do nothing, and the user has to use the visible cancel or agree
				// button.
				Lemon.dialog.setCancelable(false);
				Lemon.contentText.setText(Lemon.protocolText);
				Lemon.agreeLayout.setVisibility(View.GONE);
				Lemon.confirmButton.setVisibility(View.GONE);
				Lemon.cancelButton.setVisibility(View.VISIBLE);
				Lemon.agreeButton.setVisibility(View.VISIBLE);
				break;
			case 4: // 显示协议内容和同意区域
				Lemon.contentText.setText(Lemon.protocolText);
				Lemon.agreeLayout.setVisibility(View.VISIBLE);
				Lemon.confirmButton.setVisibility(View.GONE);
				Lemon.cancelButton.setVisibility(View.GONE);
				Lemon.agreeButton.setVisibility(View.GONE);
				break;
			}
			return false;
		}
	});
	
	public static String StrPublishID = "net.uuapps.play.filechess";
	
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: the setSkill calls below, and the ones in the listeners, reach native
		// code through uiinstance.
		WelcomeActivity.uiinstance=this;
		Lemon =new PrivacyDialog();
		Lemon.showSignatureError(1);
		Lemon.isDateChanged();
		Lemon.checkPrivacyAgreement();
		// requestWindowFeature has to be called before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_activity);
		
		set = new GameSettings(this);
		
		// 实例化动画对象
		animation = AnimationUtils.loadAnimation(this, R.anim.welcome_button);

		// Defaults before saved settings are read: player black, computer white, level 1. The
		// whofirst switch below may swap the colours, and the later setSkill call replaces this
		// level.
		playtype=ChessPiece.BLACK;
		computertype=ChessPiece.WHITE;
		uiinstance.setSkill(1);
		
		animationpagein = AnimationUtils.loadAnimation(this, R.anim.page_in);
		animationpageto = AnimationUtils.loadAnimation(this, R.anim.page_to);

		//设置游戏模式区控件
		danjiimage 					= (ImageView) findViewById(R.id.danjiduiyiimage);    //单机对战按钮
		liangrenduiyiimage 			= (ImageView) findViewById(R.id.liangrenduiyiimgage);//两人对战按钮
		
		//设置先手 控件
		playimage 					= (ImageView)findViewById(R.id.playimage);     //玩家先手按钮
		computerimage 				= (ImageView)findViewById(R.id.computermage);  //电脑先手按钮
		
		//声音 控件
		shengyinimage 				= (ImageView)findViewById(R.id.shengyinimage);//声音按钮
		
		//电脑难度设置 控件
		chujiimage 					= (ImageView) findViewById(R.id.chujiimage);//初级电脑
		zhongjiimage 				= (ImageView) findViewById(R.id.zhongjiimage);//中级电脑
		gaojiimage 					= (ImageView) findViewById(R.id.gaojiimage);//高级电脑
		chaojiimage 				= (ImageView) findViewById(R.id.chaojiimage);//超级电脑
		
		beginimage 					= (ImageView)findViewById(R.id.beginimage); //开始按钮
		settingimage 				= (ImageView)findViewById(R.id.setting);    //设置按钮
		quit 						= (ImageView)findViewById(R.id.quit);       //退出应用按钮
		
		

		//退出应用按钮图标设置
		quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The exit dialog opens on the tap. The listener below only replaces the shared
				// one on animationpageto; if that animation next ends before another click, it
				// toggles the quit image and opens the dialog once more.
				quitdialog();
			     animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						if(quitstate==0)
						{
							quitstate=1;
							quit.setBackgroundResource(R.drawable.quitbright);
						}else{
							quitstate=0;
							quit.setBackgroundResource(R.drawable.quit);
						}
						quitdialog();
					}
				});
			}
		});

		//设置按钮监听
		settingimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result comes back through onActivityResult with REQ_OPTIONS_SETTINGS, where
				// choices are saved and the setting image is reset.
				Intent startIntent = new Intent(WelcomeActivity.this,
						SettingActivity.class);
				startActivityForResult(startIntent, REQ_OPTIONS_SETTINGS);
                // Installs a listener with empty callbacks, which drops whatever listener the
                // previous click left on animationpageto.
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
					}
				}); 
			}
		});
		
		// Replaces the GameSettings made earlier in onCreate. The listeners and onActivityResult
		// read the field when they run, so they use this instance.
		set = new GameSettings(this);

		// Sets the sound image and flag from the stored switch without touching isplay. onResume
		// runs after onCreate and redraws the same image from isplay, so the image finally shown
		// follows isplay.
		if (set.loadSoundSwitch()) {
			shengyinimage.setBackgroundResource(R.drawable.shengyin2);
			shengyinstate = 1;
		} else {
			shengyinimage.setBackgroundResource(R.drawable.shengyin);
			shengyinstate = 0;
		}
		// Runs before whofirst and skill are copied from the static GameSettings fields below.
		set.load();

		//设置初始值
	    danjiimage.setBackgroundResource(R.drawable.danjiduiyi2);
		playimage.setBackgroundResource(R.drawable.playblack2);
		
		// whofirst 0 means the player moves first with black. 1 means the computer moves first
		// with black. Any other value skips the switch, leaving the defaults set above.
		whofirst=GameSettings.whoFirst;
		skill=GameSettings.skill;
		System.out.println("根据保存数据获得谁先手"+whofirst);
		
		
		switch(whofirst)
		{
		case 0:
			playimage.setBackgroundResource(R.drawable.playblack2);
			computerimage.setBackgroundResource(R.drawable.computerblack);
			
			playstate=1;computerstate=0;
			playtype = ChessPiece.BLACK;
			computertype = ChessPiece.WHITE;
			break;
		case 1:
			playimage.setBackgroundResource(R.drawable.playblack);
			computerimage.setBackgroundResource(R.drawable.computerblack2);
			
			playstate=0;computerstate=1;
			computertype = ChessPiece.BLACK;
			playtype = ChessPiece.WHITE;
			break;
		}
		
		// A stored level of 0 is treated as level 1. Other values outside 1 to 4 highlight no
		// level image below but are still passed to setSkill.
		if(skill==0)
		{
			skill=1;
		}
		
		// Only the image is highlighted here; chujistate and the other level flags stay 0.
		// Example: saved skill 3 highlights gaojiimage. The first tap on it takes its state-0
		// branch, which keeps level 3 and sets gaojistate to 1, and a second tap drops to level 1.
		switch(skill)
		{
		case 1:
			chujiimage.setBackgroundResource(R.drawable.chuji2);
			break;
		case 2:
			zhongjiimage.setBackgroundResource(R.drawable.zhongji2);
			break;
		case 3:
			gaojiimage.setBackgroundResource(R.drawable.gaoji2);
			break;
		case 4:
			chaojiimage.setBackgroundResource(R.drawable.chaoji2);
            break;
		}
		// Passes the normalized level to native code, replacing the setSkill(1) made earlier in
		// onCreate.
		uiinstance.setSkill(skill);

		
		//开始游戏按钮监听
		beginimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("声音"+isplay);
	    	    set.saveChoices();	
	    	    
                // MainActivity opens on the tap itself. The listener installed below runs only if
                // animationpageto next ends on some view before another click replaces it, and it
                // then saves choices and starts MainActivity again.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(intent);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						beginimage.setBackgroundResource(R.drawable.begin2);
				        
				        set.saveChoices();	
			    	    
		                Intent intent = new Intent();
		                intent.setClass(WelcomeActivity.this.getApplicationContext(), MainActivity.class);
		                startActivity(intent);
					}
				});
			}
		});
		
		
		chaojiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A view holds one current animation, so pageto takes the place of pagein on it.
				// The end callback comes on a later frame, after this method returns, so the
				// listener set below is already in place for it.
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					// Level images act as toggles when the animation ends. Example: with level 2
					// active, tapping this image clears the other three flags, highlights only
					// chaojiimage and sets level 4; tapping it again returns to level 1 with
					// chujiimage highlighted.
					if(chaojistate==0){
				    chujistate=0;zhongjistate=0;gaojistate=0;
			        chaojistate=1;
			        
			        chaojiimage.setBackgroundResource(R.drawable.chaoji2);
			        chujiimage.setBackgroundResource(R.drawable.chuji);
			        zhongjiimage.setBackgroundResource(R.drawable.zhongji); 
			        gaojiimage.setBackgroundResource(R.drawable.gaoji);	        
			        uiinstance.setSkill(4);
			        skill=4;
			        
					}
					else if(chaojistate==1){
					chujistate=1;zhongjistate=0;
					gaojistate=0;chaojistate=0;
					
			        chaojiimage.setBackgroundResource(R.drawable.chaoji);
			        chujiimage.setBackgroundResource(R.drawable.chuji2);
			        zhongjiimage.setBackgroundResource(R.drawable.zhongji); 
			        gaojiimage.setBackgroundResource(R.drawable.gaoji);
			        uiinstance.setSkill(1);
			        skill=1;
					}
						
					}
				});
			}
		});
		
		gaojiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					// Same toggle for level 3: state 0 selects it and clears the other flags, and
					// state 1 falls back to level 1 with chujistate set.
					if(gaojistate==0){
				    chujistate=0;zhongjistate=0;gaojistate=1;chaojistate=0;
			        
			        chaojiimage.setBackgroundResource(R.drawable.chaoji);
			        chujiimage.setBackgroundResource(R.drawable.chuji);
			        zhongjiimage.setBackgroundResource(R.drawable.zhongji); 
			        gaojiimage.setBackgroundResource(R.drawable.gaoji2);
			        
			        uiinstance.setSkill(3);
			        skill=3;
					}
					else if(gaojistate==1){
					chujistate=1;zhongjistate=0;gaojistate=0;chaojistate=0;
					
                    gaojiimage.setBackgroundResource(R.drawable.gaoji);
			        chaojiimage.setBackgroundResource(R.drawable.chaoji);
			        chujiimage.setBackgroundResource(R.drawable.chuji2);
			        zhongjiimage.setBackgroundResource(R.drawable.zhongji);
			        
			        uiinstance.setSkill(1);
			        skill=1;
					}						
					}
				});
			}
		});
		
		
		zhongjiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						 // Level 2 toggle. As in the other level listeners, the fallback branch
						 // sets chujistate to 1, so a later tap on chujiimage goes through its
						 // state-1 branch.
						 if(zhongjistate==0){
					      chujistate=0;zhongjistate=1;gaojistate=0;chaojistate=0;
					        
					        zhongjiimage.setBackgroundResource(R.drawable.zhongji2); 
					        chaojiimage.setBackgroundResource(R.drawable.chaoji);
					        chujiimage.setBackgroundResource(R.drawable.chuji);
					        gaojiimage.setBackgroundResource(R.drawable.gaoji);
					        
					        uiinstance.setSkill(2);
					        skill=2;
						 }
						 
						 else if(zhongjistate==1){
						chujistate=1;zhongjistate=0;
						gaojistate=0;chaojistate=0;
						
						zhongjiimage.setBackgroundResource(R.drawable.zhongji);
				        chaojiimage.setBackgroundResource(R.drawable.chaoji);
				        chujiimage.setBackgroundResource(R.drawable.chuji2);
				        gaojiimage.setBackgroundResource(R.drawable.gaoji);
				        
				        uiinstance.setSkill(1);
				        skill=1;
						 }
					}
				});
			}
		});
		
		chujiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						  // Both branches end in the same state, and the flag is only ever 0 or 1
						  // here. So tapping this image always leaves level 1 selected with
						  // chujistate 1, and it never switches level 1 off.
						  if(chujistate==0){
							  chujistate=1;zhongjistate=0;gaojistate=0;chaojistate=0;
						        
						        chujiimage.setBackgroundResource(R.drawable.chuji2); 
						        chaojiimage.setBackgroundResource(R.drawable.chaoji);
						        zhongjiimage.setBackgroundResource(R.drawable.zhongji);
						        gaojiimage.setBackgroundResource(R.drawable.gaoji);
						        
						        uiinstance.setSkill(1);
						        skill=1;
						  }		 
						  else if(chujistate==1){
							  chujistate=1;zhongjistate=0;
								gaojistate=0;chaojistate=0;
								
								chujiimage.setBackgroundResource(R.drawable.chuji2);
						        chaojiimage.setBackgroundResource(R.drawable.chaoji);
						        zhongjiimage.setBackgroundResource(R.drawable.zhongji);
						        gaojiimage.setBackgroundResource(R.drawable.gaoji);
						        
						        uiinstance.setSkill(1);
						        skill=1;
						  }
					}
				});
			}
		});

		
		shengyinimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Each toggle flips isplay and the image together, then calls set.saveSoundState().
						// onResume redraws the image from isplay, so the two must stay in step.
						if (shengyinstate == 0) {
							shengyinstate = 1;
							isplay=true;
							shengyinimage.setBackgroundResource(R.drawable.shengyin2);
							set.saveSoundState();
						} else if (shengyinstate == 1) {
							shengyinstate = 0;
							isplay=false;
							shengyinimage.setBackgroundResource(R.drawable.shengyin);
							set.saveSoundState();
						}
					}
				});
			}
		});

		
		playimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
				        // Toggles who moves first, and black always goes to the side that moves
				        // first. Example: with playstate 1, a tap sets playstate 0, computerstate
				        // 1, whofirst 1, the computer black and the player white.
				        if(playstate==0){
				        	playstate=1;computerstate=0;whofirst=0;
				        	playimage.setBackgroundResource(R.drawable.playblack2);
							computerimage.setBackgroundResource(R.drawable.computerblack);
							 playtype = ChessPiece.BLACK;
						     computertype = ChessPiece.WHITE;					       				
				        }
				        else if(playstate==1)
				        {
				        	playstate=0;computerstate=1;whofirst=1;
				        	playimage.setBackgroundResource(R.drawable.playblack);
							computerimage.setBackgroundResource(R.drawable.computerblack2);
							computertype = ChessPiece.BLACK;
							playtype = ChessPiece.WHITE;							
				        }
					}
				});
			}
		});
		

		computerimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
				        // Mirror of the playimage toggle, keyed on computerstate. Both listeners
				        // set playstate and computerstate together, so the two images always show
				        // opposite states.
				        if(computerstate==0){
				        	playstate=0;computerstate=1;whofirst=1;
							playimage.setBackgroundResource(R.drawable.playblack);
							computerimage.setBackgroundResource(R.drawable.computerblack2);
							computertype = ChessPiece.BLACK;
							playtype = ChessPiece.WHITE;
				        }
				        else if(computerstate==1)
				        {
				        	playstate=1;computerstate=0;whofirst=0;
				        	playimage.setBackgroundResource(R.drawable.playblack2);
							computerimage.setBackgroundResource(R.drawable.computerblack);
							playtype = ChessPiece.BLACK;
							computertype = ChessPiece.WHITE;
				        }
					}
				});
			}
		});
		
		
		
		danjiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						 // From state 1 this sets viewType 0, greys the first-move and level
						 // images and makes them unclickable, so taps on them no longer reach
						 // their listeners. whofirst, skill and the two colours keep their last
						 // values.
						 if(danjistate==1){
					        	uiinstance.viewType=0;
								danjistate=0;liangrenstate=1;
								danjiimage.setBackgroundResource(R.drawable.danjiduiyi);
								liangrenduiyiimage.setBackgroundResource(R.drawable.liangrenduiyi2);
								
								computerimage.setBackgroundResource(R.drawable.computerblack);
								playimage.setBackgroundResource(R.drawable.playblack);
								
								playimage.setClickable(false);
								computerimage.setClickable(false);
								
								playimage.setBackgroundResource(R.drawable.playblack);
								chaojiimage.setBackgroundResource(R.drawable.chaoji);   
						        chujiimage.setBackgroundResource(R.drawable.chuji);    
						        zhongjiimage.setBackgroundResource(R.drawable.zhongji);
						        gaojiimage.setBackgroundResource(R.drawable.gaoji);
						        
						        chujiimage.setClickable(false);
						        zhongjiimage.setClickable(false);
						        gaojiimage.setClickable(false);
						        chaojiimage.setClickable(false);
						      
					        }
					        else if(danjistate==0)
					        {   
					        	// Switching back to viewType 1 resets to player first with black
					        	// and reloads the level from GameSettings.skill, not from the last
					        	// level tapped. Example: saved level 2 after tapping level 4 ends
					        	// at level 2 with zhongjistate 1.
					        	uiinstance.viewType=1;
					        	whofirst=0;
					        	playtype = ChessPiece.BLACK;
					            computertype = ChessPiece.WHITE;
					        	
					        	danjistate=1;liangrenstate=0;playstate=1;computerstate=0;
								playimage.setBackgroundResource(R.drawable.playblack2);
								danjiimage.setBackgroundResource(R.drawable.danjiduiyi2);
								liangrenduiyiimage.setBackgroundResource(R.drawable.liangrenduiyi);
								playimage.setClickable(true);
								computerimage.setClickable(true);
								
								chujiimage.setClickable(true);
						        zhongjiimage.setClickable(true);
						        gaojiimage.setClickable(true);
						        chaojiimage.setClickable(true);
						        
						        skill=GameSettings.skill;
						        uiinstance.setSkill(skill);
						        chujistate=0;zhongjistate=0;gaojistate=0;chaojistate=0;
						        switch(skill)
						        {
						        // Level 0 highlights chujiimage but leaves chujistate at 0, and 0
						        // has already been passed to setSkill.
						        case 0:
								     chujiimage.setBackgroundResource(R.drawable.chuji2);
						        	break;
						        case 1:
						        	chujistate=1;
									chujiimage.setBackgroundResource(R.drawable.chuji2);
									break;
								case 2:
									zhongjistate=1;
									zhongjiimage.setBackgroundResource(R.drawable.zhongji2);
									break;
								case 3:
									gaojistate=1;
									gaojiimage.setBackgroundResource(R.drawable.gaoji2);
									break;
								case 4:
									chaojistate=1;
									chaojiimage.setBackgroundResource(R.drawable.chaoji2);
									break;
						        }
					      }
					}
				});
			}
		});
		
		
		liangrenduiyiimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(animationpagein);
				v.startAnimation(animationpageto);
                animationpageto.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
				        // Same two branches as the danji image, keyed on liangrenstate. Both
				        // listeners always set danjistate and liangrenstate as opposites, so
				        // either image can switch the mode back and forth.
				        if(liangrenstate==0){
				        	uiinstance.viewType=0;
							danjistate=0;liangrenstate=1;
							danjiimage.setBackgroundResource(R.drawable.danjiduiyi);
							liangrenduiyiimage.setBackgroundResource(R.drawable.liangrenduiyi2);
							
							computerimage.setBackgroundResource(R.drawable.computerblack);
							playimage.setBackgroundResource(R.drawable.playblack);
							
							chaojiimage.setBackgroundResource(R.drawable.chaoji);   
					        chujiimage.setBackgroundResource(R.drawable.chuji);    
					        zhongjiimage.setBackgroundResource(R.drawable.zhongji);
					        gaojiimage.setBackgroundResource(R.drawable.gaoji);
					        
					        playimage.setClickable(false);
							computerimage.setClickable(false);
							
							chujiimage.setClickable(false);
					        zhongjiimage.setClickable(false);
					        gaojiimage.setClickable(false);
					        chaojiimage.setClickable(false);

				        }
				        else if(liangrenstate==1)
				        {
				        	// Like the single-player image: the player moves first with black.
				        	uiinstance.viewType=1;
				        	whofirst=0;
				        	danjistate=1;liangrenstate=0;playstate=1;computerstate=0;
				        	playtype = ChessPiece.BLACK;
				            computertype = ChessPiece.WHITE;
							danjiimage.setBackgroundResource(R.drawable.danjiduiyi2);
							liangrenduiyiimage.setBackgroundResource(R.drawable.liangrenduiyi);
							
							playimage.setBackgroundResource(R.drawable.playblack2);
							// Clears chujiimage before the switch below, so that when the reloaded
							// level is 2 to 4 only that level's image is highlighted.
							chujiimage.setBackgroundResource(R.drawable.chuji);

							playimage.setClickable(true);
							computerimage.setClickable(true);
							
							chujiimage.setClickable(true);
					        zhongjiimage.setClickable(true);
					        gaojiimage.setClickable(true);
					        chaojiimage.setClickable(true);
					        
					        skill=GameSettings.skill;
					        uiinstance.setSkill(skill);
					        chujistate=0;zhongjistate=0;gaojistate=0;chaojistate=0;
					        switch(skill)
					        {
					        case 0:
							     chujiimage.setBackgroundResource(R.drawable.chuji2);
					        	break;
					        case 1:
					        	chujistate=1;
								chujiimage.setBackgroundResource(R.drawable.chuji2);
								break;
							case 2:
								zhongjistate=1;
								zhongjiimage.setBackgroundResource(R.drawable.zhongji2);
								break;
							case 3:
								gaojistate=1;
								gaojiimage.setBackgroundResource(R.drawable.gaoji2);
								break;
							case 4:
								chaojistate=1;
								chaojiimage.setBackgroundResource(R.drawable.chaoji2);
								break;
					        }
				        }
					}
				});
			}
		});
		
		
	}
	
	
	
	// 按下键盘上返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {         
    // Only the back key opens the exit dialog. The method returns false for every key and never
    // calls super, so Activity's own onKeyDown does not run for any key.
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
    	quitdialog();
    }
	return false;

    }
    
    
    @Override 
    protected void onResume() { 
    	super.onResume();
    	// Resets the begin image on every return to this screen, including coming back from
    	// MainActivity. isplay is static, so the sound flag and image pick up its current value
    	// whichever class last set it.
    	beginimage.setBackgroundResource(R.drawable.begin);
    	System.out.println("isplay="+isplay);
    	if(isplay){
    		shengyinstate=1;
    		shengyinimage.setBackgroundResource(R.drawable.shengyin2);
    	}
    	else{
    		shengyinstate=0;
    		shengyinimage.setBackgroundResource(R.drawable.shengyin);
    	}
    }
	
   
    /**
     * Builds and shows a new dialog on each call. OK finishes this activity and Cancel resets
     * quitstate and the quit image; closing the dialog any other way leaves both unchanged.
     */
    public void  quitdialog() {
    	new AlertDialog.Builder(this)   
        .setTitle("友情提示")   
        .setMessage("你确定要退出游戏吗?")   
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {            
                    @Override 
                    public void onClick(DialogInterface dialog, int which) {  
                    	
                    	WelcomeActivity.this.finish();                
                    }   
                })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override    
                    public void onClick(DialogInterface dialog, int whichButton) {    
						quitstate=0;
			    		quit.setBackgroundResource(R.drawable.quit);
                     }   
               })   
        .show();   
    }
	
    /**
     * Native entry points bound through the library loaded in the static block.
     */
    public native void GetPaiBytes(byte buff[],int lens);
    public native int Judge(int row,int col,int weights[][],char stone);
    public native int UrgentPoint(byte playcomputer,int point[]);
    public native int Undo(int row1,int col1,int row2,int col2);
    public native int setHint(int row,int col);
}
