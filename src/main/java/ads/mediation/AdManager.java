/*
 * Rotates banner ads from four ad SDKs, each reached only through reflection, inside two view
 * groups supplied by the host. The host calls init, setCallback and then startLoading. The first
 * startLoading runs ConfigFetchTask, whose XML reply goes through parseConfig and saveConfig into
 * the static ids, weights and interval; initAd then builds each SDK's objects, and any SDK that
 * fails to load has its weight zeroed by adjustRates. The static rotateRunnable reposts itself on
 * adHandler every requestInterval milliseconds, drawing a platform with randomPlatform and passing
 * it to showAd. messageHandler reacts to codes in msg.arg1, and attachCloseRunnable lays the
 * shared close button over the shown banner, all through the one instance from getInstance.
 */
package ads.mediation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdManager {
    /**
     * Names the banner currently shown; init sets none, and only messageHandler's cases 1 to 4
     * switch it to a real platform, so showAd's "already shown" checks depend on those messages
     * having arrived.
     */
    public enum AdPlatform {
        baidu,
        gdt,
        anwo,
        inmobi,
        none
    }
    /**
     * Filled by init from the display metrics, e.g. 1080 by 1920 gives bannerWidth 1080 (the
     * shorter side) and bannerHeight 1080 * 3 / 20 = 162; loadInmobi later overwrites the banner
     * pair with 320 by 50 dp in pixels.
     */
    int screenWidth;
    int screenHeight;
    int bannerWidth;
    int bannerHeight;
    /**
     * Created on the first getInstance call and reused by every runnable and handler here, which
     * all reach their state through it.
     */
    public static AdManager instance;

    Message message = new Message();

    /**
     * Milliseconds between rotations, kept as text because it comes from the config and is parsed
     * with Long.parseLong on each repost; if it does not parse, rotateRunnable's catch swallows
     * the error and no further rotation is posted.
     */
    public static String requestInterval = "60000";

    /**
     * Ids filled by saveConfig, either from the fetched config or from SharedPreferences; channel
     * is appended to the config URL by ConfigFetchTask.
     */
    public static String baiduAppId = "";
    public static String baiduPlaceId = "";
    public static String gdtAppId = "";
    public static String gdtPlaceId = "";
    public static String anwoAppId = "";
    public static String inmobiAppId = "";
    public static String inmobiPlaceId = "";
    public static String channel = "";
    /**
     * Selection weights read by randomPlatform as consecutive slices of [0, 1]; the defaults of
     * 0.25 each add up to exactly 1, and adjustRates rescales the survivors when one SDK fails to
     * initialise.
     */
    public static double baiduRatio = 0.25;
    public static double gdtRatio = 0.25;
    public static double anwoRatio = 0.25;
    public static double inmobiRatio = 0.25;

    /**
     * showAd sets the matching field to 0 each time it shows that platform.
     */
    public int baiduLoadState = 0;
    public int gdtLoadState = 0;
    public int anwoLoadState = 0;
    public int inmobiLoadState = 0;

    /**
     * Delays attaching the close button by 1500 ms after a banner is swapped in, which gives the
     * new view time to be laid out before the button is aligned to it.
     */
    public final Handler mainHandler = new Handler();

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds AdManager,
     * so getInstance must first run on the main thread for these view changes to be legal. Codes 1
     * to 4 put one platform's banner into adContainer, 5 to 8 restart the rotation when the
     * matching platform (and for most codes also none) is current, 9 forwards a click and 10 a
     * close.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            AdLog.log("uihandler", "收到消息通知" + msg.arg1);
            try
            {
                switch (msg.arg1)
                {
                    case 1:

                        // Both containers are emptied so only one banner is ever visible;
                        // removeAllViews also drops the close button, which attachCloseRunnable
                        // adds back 1500 ms later.
                        parentContainer.removeAllViews();
                        adContainer.removeAllViews();
                        adContainer.addView(getBaiduView());

                        setPlatform(AdPlatform.baidu);

                        mainHandler.postDelayed(attachCloseRunnable, 1500);

                        // callback is dereferenced without a check, so setCallback must have run
                        // before the first message; otherwise the catch below only logs the
                        // NullPointerException.
                        callback.onAdShow();
                        break;
                    case 2:
                        // The close button is removed on its own first, although the
                        // removeAllViews calls just below would also detach it.
                        getInstance().adContainer.removeView(getInstance().closeButton);

                        parentContainer.removeAllViews();
                        adContainer.removeAllViews();
                        adContainer.addView(getGdtView());

                        setPlatform(AdPlatform.gdt);
                        mainHandler.postDelayed(attachCloseRunnable, 1500);

                        callback.onAdShow();
                        break;
                    case 3:
                        getInstance().adContainer.removeView(getInstance().closeButton);
                        parentContainer.removeAllViews();
                        adContainer.removeAllViews();
                        adContainer.addView(getAnwoView());

                        setPlatform(AdPlatform.anwo);
                        mainHandler.postDelayed(attachCloseRunnable, 1500);

                        callback.onAdShow();
                        break;
                    case 4:
                        getInstance().adContainer.removeView(getInstance().closeButton);
                        parentContainer.removeAllViews();
                        adContainer.removeAllViews();

                        adContainer.addView(getInmobiView());
                        setPlatform(AdPlatform.inmobi);

                        mainHandler.postDelayed(attachCloseRunnable, 1500);

                        callback.onAdShow();
                        break;
                    case 5:
                        // Acts only if the current banner is this platform or none is shown, so a
                        // stray message from an SDK whose banner is no longer displayed cannot
                        // tear down another platform's banner.
                        if (getInstance().getPlatform() == AdPlatform.baidu || getInstance().getPlatform() == AdPlatform.none)
                        {
                            getInstance().adContainer.removeView(getInstance().closeButton);
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            // Removing before posting keeps a single rotation chain; posting alone
                            // would start a second chain and double the rotation rate.
                            getInstance().adHandler.removeCallbacks(getInstance().rotateRunnable);
                            getInstance().adHandler.post(getInstance().rotateRunnable);
                        }
                        break;
                    case 6:
                        if (getInstance().getPlatform() == AdPlatform.gdt || getInstance().getPlatform() == AdPlatform.none)
                        {
                            getInstance().adContainer.removeView(getInstance().closeButton);
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            getInstance().adHandler.removeCallbacks(getInstance().rotateRunnable);
                            getInstance().adHandler.post(getInstance().rotateRunnable);
                        }
                        break;
                    case 7:
                        // Unlike the other restart codes, this one is ignored while no platform is
                        // current, and it leaves both containers in place, taking away only the
                        // close button.
                        if (getInstance().getPlatform() == AdPlatform.anwo)
                        {
                            getInstance().adContainer.removeView(getInstance().closeButton);
                            getInstance().adHandler.removeCallbacks(getInstance().rotateRunnable);
                            getInstance().adHandler.post(getInstance().rotateRunnable);
                        }
                        break;
                    case 8:
                        // This restart also keeps the containers' contents, so the inmobi banner
                        // stays until the next rotation replaces it.
                        if (getInstance().getPlatform() == AdPlatform.inmobi || getInstance().getPlatform() == AdPlatform.none)
                        {
                            getInstance().adContainer.removeView(getInstance().closeButton);
                            getInstance().adHandler.removeCallbacks(getInstance().rotateRunnable);
                            getInstance().adHandler.post(getInstance().rotateRunnable);
                        }
                        break;
                    case 9:
                        callback.onClick();
                        break;
                    case 10:
                        callback.onClose();
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AdLog.log("uihandler", "异常：" + e.getMessage());
            }
        }
    };

    /**
     * The first call fetches the config and ConfigFetchTask starts the rotation itself; later
     * calls restart it one second out, dropping any chain already queued.
     */
    public void startLoading()
    {
        if (!initialized)
        {
            new ConfigFetchTask().execute();
        }
        else
        {
            // One rotation chain: a chain already running is replaced, not joined.
            adHandler.removeCallbacks(rotateRunnable);
            adHandler.postDelayed(rotateRunnable, 1000);
        }
    }

    /**
     * Clears the show counters and discards every SDK view; baidu and gdt are destroyed through
     * the SDK, anwo and inmobi are only dropped, so the next showAd for any of them takes the null
     * path and builds a fresh view through its load method.
     */
    public void resetAll()
    {
        baiduShowCount = 0;
        gdtShowCount = 0;
        anwoShowCount = 0;
        inmobiShowCount = 0;
        destroyBaidu();
        destroyGdt();
        resetAnwo();
        resetInmobi();
    }

    /** True while no banner is in the ad container. */
    public boolean isClosed()
    {
        // Only adContainer is checked; showAd puts gdt, anwo and inmobi banners into
        // parentContainer, so those alone leave this returning true.
        return adContainer == null || adContainer.getChildCount() == 0;
    }

    /**
     * InMobiBanner's (Context, long) constructor, looked up once in initInmobi and used by
     * loadInmobi with the place id parsed as a long.
     */
    Constructor inmobiCtor;

    /**
     * Reflection handles for the baidu SDK, filled by initBaidu and loadBaidu; baiduAdView and
     * baiduView are the same object, the second merely typed as a RelativeLayout so it can be
     * added to a container.
     */
    Class baiduViewClass = null;
    Class baiduListenerClass = null;
    Object baiduAdView = null;
    Object[] baiduListenerArgs = null;
    Class[] baiduListenerTypes = null;
    Object baiduListenerProxy = null;
    BaiduAdHandler baiduHandler = null;
    Method baiduSetAppSidMethod = null;
    Method baiduSetListenerMethod = null;
    Constructor baiduCtor = null;
    RelativeLayout baiduView = null;
    Class baiduPermissionClass = null;

    /**
     * Reflection handles for the gdt SDK; initGdt fills the classes, constructor and listener
     * proxy, while the banner, its FrameLayout view and the refresh and load methods are created
     * lazily by loadGdt and addGdtView.
     */
    Class gdtBannerClass = null;
    Class[] gdtCtorParamTypes = null;
    Class<?> gdtListenerClass = null;
    Class gdtErrorClass = null;
    Method gdtErrorCodeMethod = null;
    Object gdtBannerView = null;
    GdtAdHandler gdtListener = null;
    Object gdtListenerProxy = null;
    Class[] gdtListenerTypes = null;
    Method gdtLoadMethod = null;
    Constructor gdtCtor = null;
    FrameLayout gdtView = null;
    Class[] gdtRefreshParamTypes = null;
    Method gdtSetRefreshMethod = null;

    /**
     * Reflection handles for the anwo SDK; anwoAdView and anwoView refer to the same banner object
     * once loadAnwo has run.
     */
    Class anwoErrorClass = null;
    Method anwoErrorCodeMethod = null;
    Class anwoViewClass = null;
    Class<?> anwoListenerClass = null;
    Object anwoAdView = null;
    AnwoAdHandler anwoListener = null;
    Class[] anwoListenerTypes = null;
    Object anwoListenerProxy = null;
    Object[] anwoListenerArgs = null;
    Method anwoSetListenerMethod = null;
    Constructor anwoCtor = null;
    RelativeLayout anwoView = null;

    /**
     * Reflection handles for the inmobi SDK; inmobiBanner and inmobiView are the same object, and
     * inmobiIntervalTypes holds the int parameter type for setRefreshInterval.
     */
    Class inmobiSdkClass = null;
    Class inmobiBannerClass = null;
    Class<?> inmobiListenerClass = null;
    Object inmobiBanner = null;
    InmobiAdHandler inmobiListener = null;
    Class[] inmobiListenerTypes = null;
    Class[] inmobiIntervalTypes = null;
    Object[] inmobiListenerArgs = null;
    Object inmobiListenerProxy = null;
    Method inmobiInitMethod = null;
    Method inmobiSetListenerMethod = null;
    Method inmobiSetIntervalMethod = null;
    Method inmobiLoadMethod = null;
    Class[] inmobiInitTypes = null;
    Object inmobiSdkInstance = null;
    RelativeLayout inmobiView = null;

    /**
     * Dropping the banner makes the next loadInmobi construct a new one; setListener is looked up
     * again on each load, so clearing its handle costs nothing.
     */
    public void resetInmobi()
    {
        inmobiBanner = null;
        inmobiSetListenerMethod = null;
    }

    /**
     * Same as resetInmobi: the next loadAnwo builds a new view and attaches the listener proxy
     * again.
     */
    public void resetAnwo()
    {
        anwoAdView = null;
        anwoSetListenerMethod = null;
    }

    /**
     * Calls the SDK's own destroy before forgetting the view, letting the SDK release what it
     * holds. If destroy throws, the catch skips the nulling and the old view stays in use.
     */
    public void destroyBaidu()
    {
        try
        {
            if (baiduAdView != null)
            {
                Method destroyMethod = baiduViewClass.getDeclaredMethod("destroy");

                destroyMethod.invoke(baiduAdView);
            }

            baiduAdView = null;
            baiduView = null;
            baiduSetListenerMethod = null;
        }
        catch (Exception e)
        {
            AdLog.log("baiduDestroy", e.getMessage());
        }
    }

    /**
     * Same pattern as destroyBaidu for the gdt banner; clearing gdtView matters because loadGdt
     * only assigns it while it is null.
     */
    public void destroyGdt()
    {
        try
        {
            if (gdtBannerView != null) {
                Method destroyMethod = gdtBannerClass.getDeclaredMethod("destroy");

                destroyMethod.invoke(gdtBannerView);
            }

            gdtBannerView = null;
            gdtView = null;
            gdtLoadMethod = null;
        }
        catch (Exception e)
        {
            AdLog.log("gdtDestroy", e.getMessage());
        }
    }

    /**
     * Each init method catches its own failures, so one missing SDK does not stop the others; the
     * order fixes which adjustRates calls run in sequence. initGdt does not build a banner, so
     * gdt's first view is made on its first showAd. Setting initialized makes later startLoading
     * calls skip the config fetch.
     */
    public void initAd()
    {
        AdLog.log("initAD", "配置：baiduAPPID=" + baiduAppId + ",baiduPLACEID=" + baiduPlaceId + ",baiduRATIO=" + baiduRatio + "\n");
        AdLog.log("initAD", "配置：gdtAPPID=" + gdtAppId + ",gdtPLACEID=" + gdtPlaceId + ",gdtRATIO=" + gdtRatio + "\n");
        AdLog.log("initAD", "配置：anwoAPPID=" + anwoAppId + ",anwoRATIO=" + anwoRatio + "\n");
        AdLog.log("initAD", "配置：inmobiAPPID=" + inmobiAppId + ",inmobiPLACEID=" + inmobiPlaceId + ",inmobiRATIO=" + inmobiRatio + "\n");
        initBaidu();
        initGdt();
        initAnwo();
        initInmobi();
        initialized = true;
    }

    public RelativeLayout getAnwoView()
    {
        return anwoView;
    }

    public RelativeLayout getBaiduView()
    {
        return baiduView;
    }

    public FrameLayout getGdtView()
    {
        return gdtView;
    }

    public RelativeLayout getInmobiView()
    {
        return inmobiView;
    }

    /**
     * Converts density-independent pixels to screen pixels, e.g. 320 dp at density 3.0 gives 960
     * px.
     */
    private int toPixels(int dp)
    {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Prepares the inmobi SDK by reflection and then loads its first banner. The listener proxy
     * implements the SDK's BannerAdListener interface and routes every call to InmobiAdHandler as
     * an InvocationHandler. Any failure before loadInmobi drops inmobi from the rotation via
     * adjustRates(3); loadInmobi catches its own errors, so a bad place id there leaves the weight
     * untouched.
     */
    public void initInmobi()
    {
        try
        {
            inmobiSdkClass = Class.forName("com.inmobi.sdk.InMobiSdk");
            inmobiSdkInstance = inmobiSdkClass.newInstance();

            inmobiBannerClass = Class.forName("com.inmobi.ads.InMobiBanner");
            inmobiListenerClass = Class.forName("com.inmobi.ads.InMobiBanner$BannerAdListener");
            inmobiInitTypes = new Class[] {
                Context.class, String.class
            };
            inmobiInitMethod = inmobiSdkClass.getDeclaredMethod("init", inmobiInitTypes);
            Class[] inmobiCtorParamTypes = {
                Context.class, Long.TYPE
            };
            inmobiCtor = inmobiBannerClass.getConstructor(inmobiCtorParamTypes);

            inmobiListener = new InmobiAdHandler();
            inmobiListenerTypes = new Class[] {
                inmobiListenerClass
            };
            inmobiListenerProxy = Proxy.newProxyInstance(inmobiBannerClass.getClassLoader(), inmobiListenerTypes, inmobiListener);
            inmobiListenerArgs = new Object[] {
                inmobiListenerProxy
            };
            inmobiLoadMethod = inmobiBannerClass.getDeclaredMethod("load");

            // The SDK must be initialised with the app id before a banner is built, which is why
            // this call precedes loadInmobi.
            inmobiInitMethod.invoke(inmobiSdkInstance, context, inmobiAppId);
            inmobiIntervalTypes = new Class[] {
                Integer.TYPE
            };

            loadInmobi();
        }
        catch (Exception e)
        {
            // Index 3 here means inmobi, whereas randomPlatform and showAd number inmobi 4.
            adjustRates(3);
            AdLog.log("initClassload_inmobi", "异常：" + e.getMessage());
        }
    }

    /**
     * Looks up the anwo view class, its four-argument constructor and its listener interface,
     * wraps AnwoAdHandler in a proxy for that interface, then builds the first view. A failure
     * anywhere before loadAnwo zeroes anwo's weight through adjustRates(2).
     */
    public void initAnwo()
    {
        try {
            anwoErrorClass = Class.forName("com.sixth.adwoad.ErrorCode");
            anwoErrorCodeMethod = anwoErrorClass.getDeclaredMethod("getErrorCode");
            anwoViewClass = Class.forName("com.sixth.adwoad.AdwoAdView");
            anwoListenerClass = Class.forName("com.sixth.adwoad.AdListener");


            Class[] anwoCtorParamTypes = {
                Context.class, String.class, Boolean.TYPE, Integer.TYPE
            };
            anwoCtor = anwoViewClass.getConstructor(anwoCtorParamTypes);

            anwoListener = new AnwoAdHandler();
            anwoListenerTypes = new Class[] {
                anwoListenerClass
            };
            anwoListenerProxy = Proxy.newProxyInstance(anwoViewClass.getClassLoader(), anwoListenerTypes, anwoListener);
            anwoListenerArgs = new Object[] {
                anwoListenerProxy
            };

            loadAnwo();
        }
        catch (Exception e)
        {
            adjustRates(2);
            AdLog.log("initClassload_anwo", "异常：" + e.getMessage());
        }
    }

    /**
     * Enables the two baidu SDK permission switches, registers the app id, prepares the view
     * constructor and listener proxy, then loads the first view; any exception removes baidu from
     * the weights via adjustRates(0).
     */
    public void initBaidu()
    {
        try
        {
            baiduViewClass = Class.forName("com.baidu.mobads.AdView");
            baiduListenerClass = Class.forName("com.baidu.mobads.AdViewListener");
            baiduPermissionClass = Class.forName("com.baidu.mobads.MobadsPermissionSettings");

            Method setPermissionStatus = baiduPermissionClass.getMethod("setPermissionReadDeviceID", Boolean.TYPE);
            Object statusObj = setPermissionStatus.invoke(null, true);
            AdLog.log("method_setPermissionReadDeviceID=", "" + statusObj);

            setPermissionStatus = baiduPermissionClass.getMethod("setPermissionAppList", Boolean.TYPE);
            statusObj = setPermissionStatus.invoke(null, true);
            AdLog.log("method_setPermissionAppList=", "" + statusObj);

            baiduSetAppSidMethod = baiduViewClass.getDeclaredMethod("setAppSid", new Class[] { Context.class, String.class });
            // setAppSid is invoked with the class as the receiver; for a static method reflection
            // ignores the receiver, so this call is static.
            baiduSetAppSidMethod.invoke(baiduViewClass, new Object[] { context, baiduAppId });
            Class[] baiduCtorParamTypes = {
                Context.class, String.class
            };
            baiduCtor = baiduViewClass.getConstructor(baiduCtorParamTypes);
            baiduHandler = new BaiduAdHandler();
            baiduListenerTypes = new Class[] {
                baiduListenerClass
            };
            baiduListenerProxy = Proxy.newProxyInstance(baiduViewClass.getClassLoader(), baiduListenerTypes, baiduHandler);
            baiduListenerArgs = new Object[] {
                baiduListenerProxy
            };

            loadBaidu();
        }
        catch (Exception e)
        {
            adjustRates(0);
            AdLog.log("initClassload_baidu", "异常：" + e.getMessage());
        }
    }

    /**
     * Only resolves the gdt classes, constructor and listener proxy; the banner itself is built in
     * loadGdt, which passes context, place id and listener proxy, so the constructor chosen here
     * must take those three arguments.
     */
    public void initGdt()
    {
        try
        {
            gdtBannerClass = Class.forName("com.qq.e.ads.banner2.UnifiedBannerView");
            gdtListenerClass = Class.forName("com.qq.e.ads.banner2.UnifiedBannerADListener");
            gdtErrorClass = Class.forName("com.qq.e.comm.util.AdError");
            gdtErrorCodeMethod = gdtErrorClass.getDeclaredMethod("getErrorCode");


            // only the first declared constructor is used
            gdtCtorParamTypes = gdtBannerClass.getDeclaredConstructors()[0].getParameterTypes();

            gdtCtor = gdtBannerClass.getConstructor(gdtCtorParamTypes);
            gdtListener = new GdtAdHandler();
            gdtListenerTypes = new Class[] { gdtListenerClass };
            gdtListenerProxy = Proxy.newProxyInstance(gdtBannerClass.getClassLoader(), gdtListenerTypes, gdtListener);

            // Parameter type for setRefresh, which loadGdt calls with 30.
            gdtRefreshParamTypes = new Class[] { Integer.TYPE };
        }
        catch (Exception e)
        {
            adjustRates(1);
            AdLog.log("initClassload_gdt", "异常：" + e.getMessage());
        }
    }

    /**
     * Builds the anwo view once and re-attaches the listener proxy on every call. The layout
     * parameters are rebuilt each time as wrap-content, horizontally centred. A view that is not a
     * RelativeLayout makes the cast throw, and the catch leaves anwoView null.
     */
    public void loadAnwo()
    {
        try
        {
            if (anwoAdView == null)
            {
                anwoAdView = anwoCtor.newInstance(context, anwoAppId, false, 20);
            }

            anwoSetListenerMethod = anwoViewClass.getDeclaredMethod("setListener", anwoListenerTypes);
            anwoSetListenerMethod.invoke(anwoAdView, anwoListenerArgs);

            anwoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            anwoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (anwoView == null)
            {
                anwoView = ((RelativeLayout)anwoAdView);
            }
        }
        catch (Exception e)
        {
            AdLog.log("loadAdAnwo", e.getMessage());
        }
    }

    /**
     * Builds the banner once, re-attaches the listener, sets the refresh interval to 30 and asks
     * the SDK to load. The banner size is 320 by 50 dp, e.g. 640 by 100 px at density 2, pinned to
     * the top centre. The layout parameters are built only on the first call, so a later density
     * change is not picked up.
     */
    public void loadInmobi()
    {
        try
        {
            if (inmobiBanner == null)
            {
                // Long.parseLong throws on an empty or non-numeric place id; the catch below logs
                // it and inmobiBanner stays null.
                inmobiBanner = inmobiCtor.newInstance(context, Long.parseLong(inmobiPlaceId));
            }

            inmobiSetListenerMethod = inmobiBannerClass.getDeclaredMethod("setListener", inmobiListenerTypes);
            inmobiSetListenerMethod.invoke(inmobiBanner, inmobiListenerArgs);

            inmobiSetIntervalMethod = inmobiBannerClass.getDeclaredMethod("setRefreshInterval", inmobiIntervalTypes);
            inmobiSetIntervalMethod.invoke(inmobiBanner, 30);


            bannerWidth = toPixels(320);
            bannerHeight = toPixels(50);

            if (inmobiLayoutParams == null)
            {
                inmobiLayoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                inmobiLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                inmobiLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            inmobiLoadMethod.invoke(inmobiBanner);

            if (inmobiView == null)
            {
                inmobiView = ((RelativeLayout)inmobiBanner);
            }
        }
        catch (Exception e)
        {
            AdLog.log("loadAdInmobi", e.getMessage());
        }
    }

    /**
     * Creates the baidu view once from the place id and re-attaches the listener proxy on every
     * call, so a view kept across rotations always reports to BaiduAdHandler.
     */
    public void loadBaidu()
    {
        try
        {
            if (baiduAdView == null)
            {
                baiduAdView = baiduCtor.newInstance(context, baiduPlaceId);
            }

            baiduSetListenerMethod = baiduViewClass.getDeclaredMethod("setListener", baiduListenerTypes);
            baiduSetListenerMethod.invoke(baiduAdView, baiduListenerArgs);

            if (baiduView == null)
            {
                baiduView = ((RelativeLayout)baiduAdView);
            }
        }
        catch (Exception e)
        {
            AdLog.log("loadAdBaidu", e.getMessage());
        }
    }

    /**
     * Constructs the banner with the listener proxy passed in directly, since the gdt constructor
     * takes it, and sets refresh to 30 only while the setRefresh handle is still unset. The layout
     * is 728 by 60 dp at the bottom centre, e.g. 1456 by 120 px at density 2. The actual ad
     * request is made later, by addGdtView.
     */
    public void loadGdt()
    {
        try
        {
            AdLog.log("loadAdGdt", "===========" + gdtBannerView);
            if (gdtBannerView == null)
            {
                gdtBannerView = gdtCtor.newInstance(context, gdtPlaceId, gdtListenerProxy);
            }
            AdLog.log("loadAdGdt", "" + gdtBannerView);

            if (gdtSetRefreshMethod == null)
            {
                gdtSetRefreshMethod = gdtBannerClass.getDeclaredMethod("setRefresh", gdtRefreshParamTypes);
                gdtSetRefreshMethod.invoke(gdtBannerView, 30);
            }

            if (gdtView == null)
            {
                gdtView = ((FrameLayout)gdtBannerView);
            }

            if (gdtLayoutParams == null)
            {
                int gdt_width = toPixels(728);
                int gdt_height = toPixels(60);

                gdtLayoutParams = new RelativeLayout.LayoutParams(gdt_width, gdt_height);
                gdtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                gdtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
        catch (Exception e)
        {
            AdLog.log("loadAdGdt", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static, so it is created when the class is first loaded and bound to that thread's looper;
     * rotateRunnable and the message codes 5 to 8 all post onto it.
     */
    public static final Handler adHandler = new Handler();

    /**
     * One rotation step: draw a platform, show it, count it and schedule the next step. The remap
     * below sends every anwo or inmobi draw to baidu, so with the defaults 0.25 each baidu is
     * picked about 75% of the time and gdt about 25%. An exception before the repost ends the
     * chain until something posts it again.
     */
    public static final Runnable rotateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try {

                int platformRandom = AdManager.getInstance().randomPlatform();

                AdLog.log("runnable", "根据概率随机==" + platformRandom);

                AdLog.log("runnable","百度=" + baiduShowCount + "次");
                AdLog.log("runnable","广点通=" + gdtShowCount + "次");
                AdLog.log("runnable","安沃=" + anwoShowCount + "次");
                AdLog.log("runnable", "inmobi=" + inmobiShowCount + "次");

                // randomPlatform returns only 1 to 4, so the 5 in this test never matches.
                if ((platformRandom == 3) || (platformRandom == 4) || (platformRandom == 5)) {
                    platformRandom = 1;
                    AdLog.log("runnable", "重新提交概率数字==" + platformRandom);
                }

                switch (platformRandom) {
                    case 1:
                        AdManager.getInstance().showAd(1);
                        baiduShowCount++;

                        break;
                    case 2:
                        AdManager.getInstance().showAd(2);
                        gdtShowCount++;

                        break;
                    case 3:
                        AdManager.getInstance().showAd(3);
                        anwoShowCount++;
                        break;
                    case 4:
                        AdManager.getInstance().showAd(4);
                        inmobiShowCount++;
                        break;
                }

                System.gc();

                //重复执行
                adHandler.postDelayed(this, Long.parseLong(requestInterval));

            } catch (Exception e) {
                AdLog.log("Runnable", "异常：" + e.getMessage());
            }
        }
    };
    /**
     * Counts of rotations per platform, incremented after showAd returns whether or not a banner
     * was added; they are only logged, and resetAll zeroes them.
     */
    public static int baiduShowCount = 0;
    public static int gdtShowCount = 0;
    public static int anwoShowCount = 0;
    public static int inmobiShowCount = 0;

    /**
     * Layout rules per platform: baidu's are built in init, gdt's and inmobi's once in their load
     * methods, anwo's on every loadAnwo.
     */
    RelativeLayout.LayoutParams baiduLayoutParams;
    RelativeLayout.LayoutParams gdtLayoutParams;
    RelativeLayout.LayoutParams anwoLayoutParams;
    RelativeLayout.LayoutParams inmobiLayoutParams;

    /**
     * Set by init; adContainer receives baidu banners from showAd and every banner from
     * messageHandler, while parentContainer receives gdt, anwo and inmobi banners from showAd.
     */
    public Context context;
    public ViewGroup adContainer;
    public ViewGroup parentContainer;
    AdCallback callback;
    public AdPlatform platform;

    /**
     * A single ImageView reused for every platform; because a view may have only one parent, each
     * place that adds it first removes it from adContainer.
     */
    ImageView closeButton;
    RelativeLayout.LayoutParams closeLayoutParams;

    /**
     * Gives the shown banner a fixed id so the shared closeLayoutParams can align the button's
     * right and top edges to it. addRule overwrites earlier anchors of the same verb, so reusing
     * the params for another platform's id is enough. gdt gets no close button here.
     */
    @SuppressLint("ResourceType")
    public static final Runnable attachCloseRunnable = new Runnable() {
        public void run() {
            try {
                // Without this removal addView would throw IllegalStateException whenever the
                // button is still attached from an earlier banner.
                getInstance().adContainer.removeView(getInstance().closeButton);

                if (getInstance().getPlatform() == AdPlatform.baidu)
                {
                    getInstance().getBaiduView().setId(1001);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 1001);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 1001);
                    getInstance().adContainer.addView(getInstance().closeButton, getInstance().closeLayoutParams);
                }
                if (getInstance().getPlatform() == AdPlatform.anwo)
                {
                    getInstance().getAnwoView().setId(1003);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 1003);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 1003);
                    getInstance().adContainer.addView(getInstance().closeButton, getInstance().closeLayoutParams);
                }
                if (getInstance().getPlatform() == AdPlatform.inmobi)
                {
                    getInstance().getInmobiView().setId(1004);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 1004);
                    getInstance().closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 1004);
                    getInstance().adContainer.addView(getInstance().closeButton, getInstance().closeLayoutParams);
                }
            }
            catch (Exception e)
            {
                AdLog.log("runadd", "异常：" + e.getMessage());
            }

        }
    };
    /**
     * False until initAd has run; startLoading and ConfigFetchTask use it to decide between
     * fetching the config and only restarting the rotation.
     */
    public boolean initialized;

    public AdManager()
    {
        new AdStats();
        initialized = false;
    }

    /**
     * Lazily creates the shared instance; every runnable and handler reaches fields through here,
     * so all of them see the same containers, context and SDK objects.
     */
    public static AdManager getInstance()
    {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /**
     * Must run before startLoading, because the config fetch, the SDK constructors and the
     * handlers all use context and the two containers. bannerWidth is the shorter screen side so
     * the banner fits in either orientation.
     */
    public void init(Context context, ViewGroup adContainer, ViewGroup parentContainer)
    {
        this.context = context;
        this.adContainer = adContainer;
        this.parentContainer = parentContainer;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        bannerWidth = Math.min(screenWidth, screenHeight);
        bannerHeight = (bannerWidth * 3) / 20;

        baiduLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        baiduLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baiduLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        setPlatform(AdPlatform.none);
        closeButton = new ImageView(context);
        closeButton.setImageResource(AdDrawables.close);
        closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Clicking the close button only reports to the callback; removing the banner is left to
        // the host.
        closeButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
                callback.onClose();
            }
        });
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // parentContainer starts hidden and full width with content height.
        this.parentContainer.setVisibility(View.INVISIBLE);
        this.parentContainer.setLayoutParams(flp);
    }

    /**
     * Fetches and parses the config off the main thread, then applies it and starts the rotation
     * on the main thread in onPostExecute. doInBackground reports failure as "error" and success
     * as null.
     */
    class ConfigFetchTask extends AsyncTask<String, Integer, String> {
        protected String doInBackground(String[] params) {
            try {

                // The request path is configUrl, the package name and then the channel, separated
                // by a slash.
                URL url = new URL(configUrl + readPackageName(context) + "/" + channel);
                HttpURLConnection uc = (HttpURLConnection)url.openConnection();
                uc.setDoInput(true);
                uc.setDoOutput(false);
                uc.setRequestMethod("GET");
                uc.connect();
                InputStream in = uc.getInputStream();
                adConfigs = parseConfig(in);
                in.close();
                uc.disconnect();
            } catch (Exception e) {
                AdLog.log("checkAD", "异常：" + e.getMessage());
                return "error";
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // After a failed fetch updateTime is normally still "", so in saveConfig
            // "".compareTo(savedTime) is not positive and the stored values are loaded; with
            // nothing saved yet, no SDK is initialised and the rotation does not start.
            if ("error".equals(result))
            {
                AdLog.log("checkAD", "读取配置数据发生异常");

                String pkgName = context.getPackageName();
                SharedPreferences sp = context.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
                if (sp.getBoolean("configsave", false))
                {
                    saveConfig(adConfigs);
                    if (!initialized) initAd();
                    adHandler.postDelayed(rotateRunnable, 1000);
                }
            }
            else
            {
                // With a successful fetch saveConfig either adopts the new values or falls back to
                // the saved ones, depending on the update time.
                saveConfig(adConfigs);
                if (initialized == false) initAd();
                adHandler.postDelayed(rotateRunnable, 1000);
            }
        }
    }

    public String packageName = "";
    List<AdConfig> adConfigs;
    /**
     * Base of the config request path; ConfigFetchTask appends the package name and channel.
     */
    public String configUrl = "http://www.adconfig.example/update/";
    /**
     * Top-level values written by parseConfig and read by saveConfig: updateTime decides whether
     * the fetched config replaces the stored one, configInterval becomes requestInterval.
     */
    public String updateTime = "";
    public String configInterval = "";
    public String adState = "";
    /**
     * Returns the package name and also caches it in packageName; if the call throws it returns
     * null instead.
     */
    private String readPackageName(Context context)
    {
        String pkName = null;
        try
        {
            pkName = context.getPackageName();

            packageName = pkName;
        }
        catch (Exception e)
        {
            Log.e("", "异常：" + e.getMessage());
            return null;
        }
        return packageName;
    }

    /**
     * Reads a GBK-encoded document of top-level updatetime, adstate and interval elements plus
     * repeated ad elements with ADNAME, APPID, PLACEID, RATIO and OPEN children. Each opening ad
     * tag starts a new AdConfig, the child tags fill it, and the closing ad tag appends it. Tag
     * names are matched case-sensitively.
     */
    public List<AdConfig> parseConfig(InputStream in) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "gbk");
        List<AdConfig> adConfigs = null;
        int eventType = parser.getEventType();

        AdConfig adConfig = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The parser reports START_DOCUMENT before anything else, so the list exists
                    // before the first ad element is added.
                    adConfigs = new ArrayList<>();
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("updatetime".equals(parser.getName()))
                    {
                        updateTime = parser.nextText();
                    }
                    else if ("adstate".equals(parser.getName()))
                    {
                        adState = parser.nextText();
                    }
                    else if ("interval".equals(parser.getName()))
                    {
                        configInterval = parser.nextText();
                    }
                    else if ("ad".equals(parser.getName()))
                    {
                        adConfig = new AdConfig();
                    }
                    else if ("ADNAME".equals(parser.getName()))
                    {
                        // A child tag met before any ad tag finds adConfig still null; the
                        // NullPointerException escapes this method and doInBackground returns
                        // "error".
                        adConfig.setAdName(parser.nextText());
                    }
                    else if ("APPID".equals(parser.getName()))
                    {
                        adConfig.setAppId(parser.nextText());
                    }
                    else if ("PLACEID".equals(parser.getName()))
                    {
                        adConfig.setPlaceId(parser.nextText());
                    }
                    else if ("RATIO".equals(parser.getName()))
                    {
                        adConfig.setRatio(parser.nextText());
                    }
                    else if ("OPEN".equals(parser.getName()))
                    {
                        adConfig.setOpen(parser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("ad".equals(parser.getName())) {
                        adConfigs.add(adConfig);
                    }
                    break;
            }

            // nextText has already moved the parser to the matching end tag, so next() here
            // continues after that element.
            eventType = parser.next();
        }

        return adConfigs;
    }

    /**
     * With a saved config, fetched values replace it only when updateTime is greater as a string,
     * e.g. "0200" beats "0150"; otherwise every field is reloaded from preferences, defaulting
     * weights to "0.25" and the interval to "60000". Without one, the fetched values are written
     * and applied as they are. Any exception, such as a non-numeric RATIO, is swallowed: values
     * already assigned stay, and nothing is committed.
     */
    public void saveConfig(List<AdConfig> configs)
    {
        try
        {
            String pkgName = context.getPackageName();
            SharedPreferences sp = context.getSharedPreferences(pkgName, Context.MODE_PRIVATE);

            if (sp.getBoolean("configsave", false))
            {
                AdLog.log("localconfig", "对比配置");
                String oldtime = sp.getString("configtime", "");
                AdLog.log("localconfig", "本地更新时间" + oldtime);
                AdLog.log("localconfig", "网络更新时间" + updateTime);
                if (updateTime.compareTo(oldtime) > 0)
                {
                    AdLog.log("localconfig", "网络配置更新，选用网络配置");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("configtime", updateTime);
                    editor.putString("adstate", adState);
                    editor.putString("interval", configInterval);
                    requestInterval = configInterval;

                    AdLog.log("localconfig", "网络配置使用并更新到本地");
                    AdLog.log("localconfig", "网络配置更新时间" + updateTime + "\n");
                    AdLog.log("localconfig", "申请间隔时间" + requestInterval + "\n");

                    for (int i = 0; i < configs.size(); i++)
                    {
                        AdConfig adConfig = configs.get(i);
                        if ("baidu".equals(adConfig.getAdName()))
                        {
                            editor.putString("baiduAPPID", adConfig.getAppId());
                            editor.putString("baiduPLACEID", adConfig.getPlaceId());
                            editor.putString("baiduOpen", adConfig.getOpen());
                            baiduAppId = adConfig.getAppId();
                            baiduPlaceId = adConfig.getPlaceId();
                            baiduRatio = Double.parseDouble(adConfig.getRatio());
                        }
                        if ("gdt".equals(adConfig.getAdName()))
                        {
                            editor.putString("gdtAPPID", adConfig.getAppId());
                            editor.putString("gdtPLACEID", adConfig.getPlaceId());
                            editor.putString("gdtOpen", adConfig.getOpen());
                            gdtAppId = adConfig.getAppId();
                            gdtPlaceId = adConfig.getPlaceId();
                            gdtRatio = Double.parseDouble(adConfig.getRatio());
                        }
                        if ("anwo".equals(adConfig.getAdName()))
                        {
                            editor.putString("anwoAPPID", adConfig.getAppId());
                            editor.putString("anwoOpen", adConfig.getOpen());
                            anwoAppId = adConfig.getAppId();
                            anwoRatio = Double.parseDouble(adConfig.getRatio());
                        }
                        if ("inmobi".equals(adConfig.getAdName()))
                        {
                            editor.putString("inmobiAPPID", adConfig.getAppId());
                            editor.putString("inmobiPLACEID", adConfig.getPlaceId());
                            editor.putString("inmobiOpen", adConfig.getOpen());
                            inmobiAppId = adConfig.getAppId();
                            inmobiPlaceId = adConfig.getPlaceId();
                            inmobiRatio = Double.parseDouble(adConfig.getRatio());
                        }
                    }
                    // Weights are written from the static fields after the loop, so a platform
                    // absent from the fetched list keeps and stores its previous weight.
                    editor.putString("baiduRATIO", String.valueOf(baiduRatio));
                    editor.putString("gdtRATIO", String.valueOf(gdtRatio));
                    editor.putString("anwoRATIO", String.valueOf(anwoRatio));
                    editor.putString("inmobiRATIO", String.valueOf(inmobiRatio));
                    editor.putBoolean("configsave", true);
                    editor.commit();
                }
                else
                {
                    AdLog.log("localconfig", "网络配置不是最新的，选用本地保存的配置");

                    requestInterval = sp.getString("interval", "60000");
                    baiduAppId = sp.getString("baiduAPPID", "");
                    baiduPlaceId = sp.getString("baiduPLACEID", "");
                    baiduRatio = Double.parseDouble(sp.getString("baiduRATIO", "0.25"));
                    gdtAppId = sp.getString("gdtAPPID", "");
                    gdtPlaceId = sp.getString("gdtPLACEID", "");
                    gdtRatio = Double.parseDouble(sp.getString("gdtRATIO", "0.25"));
                    anwoAppId = sp.getString("anwoAPPID", "");
                    anwoRatio = Double.parseDouble(sp.getString("anwoRATIO", "0.25"));
                    inmobiAppId = sp.getString("inmobiAPPID", "");
                    inmobiPlaceId = sp.getString("inmobiPLACEID", "");
                    inmobiRatio = Double.parseDouble(sp.getString("inmobiRATIO", "0.25"));

                    AdLog.log("localconfig", "本地配置使用");
                    AdLog.log("localconfig", "本地配置" + sp.getString("configtime", "2017-12-12") + "\n");
                    AdLog.log("localconfig", "本地配置申请间隔时间" + sp.getString("interval", "60000") + "\n");
                    AdLog.log("localconfig", "本地配置：baiduAPPID=" + baiduAppId + ",baiduPLACEID=" + baiduPlaceId + ",baiduRATIO=" + baiduRatio + "\n");
                    AdLog.log("localconfig", "本地配置：gdtAPPID=" + gdtAppId + ",gdtPLACEID=" + gdtPlaceId + ",gdtRATIO=" + gdtRatio + "\n");
                    AdLog.log("localconfig", "本地配置：anwoAPPID=" + anwoAppId + ",anwoRATIO=" + anwoRatio + "\n");
                    AdLog.log("localconfig", "本地配置：inmobiAPPID=" + inmobiAppId + ",inmobiPLACEID=" + inmobiPlaceId + ",inmobiRATIO=" + inmobiRatio + "\n");
                }
            }
            else
            {
                AdLog.log("localconfig", "创建一条默认配置" + updateTime);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("configtime", updateTime);
                editor.putString("interval", configInterval);
                requestInterval = configInterval;

                for (int i = 0; i < configs.size(); i++)
                {
                    AdConfig adConfig = configs.get(i);
                    if ("baidu".equals(adConfig.getAdName()))
                    {
                        editor.putString("baiduAPPID", adConfig.getAppId());
                        editor.putString("baiduPLACEID", adConfig.getPlaceId());
                        editor.putString("baiduOpen", adConfig.getOpen());
                        // In this first-save branch a weight is stored only for platforms present
                        // in the config, so absent ones later fall back to "0.25" when loaded.
                        editor.putString("baiduRATIO", adConfig.getRatio());
                        baiduAppId = adConfig.getAppId();
                        baiduPlaceId = adConfig.getPlaceId();
                        baiduRatio = Double.parseDouble(adConfig.getRatio());
                    }
                    if ("gdt".equals(adConfig.getAdName()))
                    {
                        editor.putString("gdtAPPID", adConfig.getAppId());
                        editor.putString("gdtPLACEID", adConfig.getPlaceId());
                        editor.putString("gdtOpen", adConfig.getOpen());
                        editor.putString("gdtRATIO", adConfig.getRatio());
                        gdtAppId = adConfig.getAppId();
                        gdtPlaceId = adConfig.getPlaceId();
                        gdtRatio = Double.parseDouble(adConfig.getRatio());
                    }
                    if ("anwo".equals(adConfig.getAdName()))
                    {
                        editor.putString("anwoAPPID", adConfig.getAppId());
                        editor.putString("anwoOpen", adConfig.getOpen());
                        editor.putString("anwoRATIO", adConfig.getRatio());
                        anwoAppId = adConfig.getAppId();
                        anwoRatio = Double.parseDouble(adConfig.getRatio());
                    }
                    if ("inmobi".equals(adConfig.getAdName()))
                    {
                        editor.putString("inmobiAPPID", adConfig.getAppId());
                        editor.putString("inmobiPLACEID", adConfig.getPlaceId());
                        editor.putString("inmobiOpen", adConfig.getOpen());
                        editor.putString("inmobiRATIO", adConfig.getRatio());
                        inmobiAppId = adConfig.getAppId();
                        inmobiPlaceId = adConfig.getPlaceId();
                        inmobiRatio = Double.parseDouble(adConfig.getRatio());
                    }
                }
                editor.putBoolean("configsave", true);
                editor.commit();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Zeroes the weight of the platform that failed (0 baidu, 1 gdt, 2 anwo, 3 inmobi) and
     * rescales the others to add up to about 1, rounded half-up to two places. From four weights
     * of 0.25, removing gdt gives 0.25 / 0.75 = 0.33 for each survivor, summing 0.99; a second
     * removal of inmobi then gives 0.33 / 0.66 = 0.5 each. Zero weights are skipped, so no
     * division happens when all are zero.
     */
    public void adjustRates(int id)
    {
        if (id == 0) { baiduRatio = 0.00D; }
        if (id == 1) { gdtRatio = 0.00D; }
        if (id == 2) { anwoRatio = 0.00D; }
        if (id == 3) { inmobiRatio = 0.00D; }

        double total = baiduRatio + gdtRatio + anwoRatio + inmobiRatio;

        if (baiduRatio != 0)
        {
            baiduRatio = baiduRatio / total;
            baiduRatio = new BigDecimal(baiduRatio).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        if (gdtRatio != 0)
        {
            gdtRatio = gdtRatio / total;
            gdtRatio = new BigDecimal(gdtRatio).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        if (anwoRatio != 0)
        {
            anwoRatio = anwoRatio / total;
            anwoRatio = new BigDecimal(anwoRatio).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        if (inmobiRatio != 0)
        {
            inmobiRatio = inmobiRatio / total;
            inmobiRatio = new BigDecimal(inmobiRatio).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
        AdLog.log("分配率总和未能达到100%，弥补不足的分配率", "rate0=" + baiduRatio);
        AdLog.log("分配率总和未能达到100%，弥补不足的分配率", "rate1=" + gdtRatio);
        AdLog.log("分配率总和未能达到100%，弥补不足的分配率", "rate2=" + anwoRatio);
        AdLog.log("分配率总和未能达到100%，弥补不足的分配率", "rate3=" + inmobiRatio);
    }

    /**
     * Walks cumulative weights with inclusive bounds, first match winning, and returns 1 for
     * baidu, 2 for gdt, 3 for anwo, 4 for inmobi. With weights 0.5, 0.3, 0.2, 0, a draw of 0.65
     * exceeds 0.5 but is at most 0.8, giving 2. A draw above the total, possible when rounded
     * weights sum to 0.99, falls through to 1.
     */
    public int randomPlatform()
    {
        double rand = Math.random();

        if ((rand >= 0.0D) && (rand <= baiduRatio))
            return 1;
        if ((rand >= baiduRatio) && (rand <= baiduRatio + gdtRatio))
            return 2;
        if ((rand >= baiduRatio + gdtRatio) && (rand <= baiduRatio + gdtRatio + anwoRatio))
            return 3;
        if ((rand >= baiduRatio + gdtRatio + anwoRatio) && (rand <= baiduRatio + gdtRatio + anwoRatio + inmobiRatio))
        {
            return 4;
        }

        return 1;
    }

    /**
     * Shows platform id (1 to 4, as from randomPlatform), first running its load method when no
     * SDK object exists yet, and changes the containers only when that platform is not already
     * current. platform is not set here, so it changes only once messageHandler receives a code
     * for the new banner. baidu and gdt empty both containers; anwo and inmobi empty only
     * parentContainer.
     */
    public void showAd(int id)
    {
        AdLog.log("InitAD", "根据随机数加载广告到界面=" + id);
        AdLog.log("InitAD", "已经展示的广告类型=" + getInstance().getPlatform());
        try {
            switch (id)
            {
                case 1:
                    AdLog.log("InitAD", "loadview_baidu=" + baiduAdView);
                    this.baiduLoadState = 0;
                    if (baiduAdView != null)
                    {
                        if (getInstance().getPlatform() != AdPlatform.baidu)
                        {
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            addBaiduView();
                        }
                    }
                    else
                    {
                        // If loading fails baiduView stays null, addView then throws, and the
                        // catch at the end of this method logs it.
                        loadBaidu();

                        if (getInstance().getPlatform() != AdPlatform.baidu)
                        {
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            addBaiduView();
                        }
                    }
                    break;
                case 2:
                    AdLog.log("InitAD", "loadview_gdt=" + gdtBannerView);
                    this.gdtLoadState = 0;
                    if (gdtBannerView != null)
                    {
                        if (getInstance().getPlatform() != AdPlatform.gdt)
                        {
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            addGdtView();
                        }
                    }
                    else
                    {
                        loadGdt();

                        if (getInstance().getPlatform() != AdPlatform.gdt)
                        {
                            getInstance().parentContainer.removeAllViews();
                            getInstance().adContainer.removeAllViews();
                            addGdtView();
                        }
                    }
                    break;
                case 3:
                    AdLog.log("InitAD", "loadview_anwo=" + anwoAdView);
                    this.anwoLoadState = 0;
                    if (anwoAdView != null)
                    {
                        if (getInstance().getPlatform() != AdPlatform.anwo)
                        {
                            parentContainer.removeAllViews();
                            addAnwoView();
                        }
                    }
                    else
                    {
                        loadAnwo();

                        if (getInstance().getPlatform() != AdPlatform.anwo)
                        {
                            parentContainer.removeAllViews();
                            addAnwoView();
                        }
                    }
                    break;
                case 4:
                    AdLog.log("InitAD", "loadview_inmobi=" + inmobiBanner);
                    this.inmobiLoadState = 0;
                    if (inmobiBanner != null)
                    {
                        if (getInstance().getPlatform() != AdPlatform.inmobi)
                        {
                            parentContainer.removeAllViews();

                            addInmobiView();
                        }
                    }
                    else
                    {
                        loadInmobi();

                        if (getInstance().getPlatform() != AdPlatform.inmobi)
                        {
                            parentContainer.removeAllViews();

                            addInmobiView();
                        }
                    }

                    break;
            }
        }
        catch (Exception e)
        {
            AdLog.log("Exception", "异常：" + e.getMessage());
        }
    }

    /**
     * baidu banners go into adContainer, top and centred, using the parameters built in init.
     */
    public void addBaiduView()
    {
        adContainer.addView(baiduView, baiduLayoutParams);
    }

    /**
     * Adds the banner to parentContainer and then requests an ad, so the request is made each time
     * gdt is shown rather than once at load time.
     */
    public void addGdtView()
    {
        try
        {
            parentContainer.addView(gdtView, gdtLayoutParams);
            gdtLoadMethod = gdtBannerClass.getDeclaredMethod("loadAD");
            gdtLoadMethod.invoke(gdtBannerView);
        }
        catch (Exception e)
        {
            AdLog.log("loadAdGdt", e.getMessage());
        }
    }

    /**
     * Requests a fresh ad every time the view is added, in addition to the load already made by
     * loadInmobi.
     */
    public void addInmobiView()
    {
        try
        {
            parentContainer.addView(inmobiView, inmobiLayoutParams);
            inmobiLoadMethod.invoke(inmobiBanner);
        }
        catch (Exception e)
        {
            AdLog.log("addAD_inmobiView", "异常：" + e.getMessage());
        }
    }

    /**
     * Uses the wrap-content, horizontally centred parameters that loadAnwo rebuilds on every call.
     */
    public void addAnwoView()
    {
        parentContainer.addView(anwoView, anwoLayoutParams);
    }

    /**
     * Needed before any banner message, close click or code 9 or 10 reaches messageHandler, since
     * those call the callback without a null check.
     */
    public void setCallback(AdCallback callback)
    {
        this.callback = callback;
    }

    public AdPlatform getPlatform()
    {
        return this.platform;
    }

    public void setPlatform(AdPlatform platform)
    {
        this.platform = platform;
    }

    /**
     * One ad element from the config, every value kept as the text parsed; saveConfig turns ratio
     * into a double and stores open in preferences without reading it here.
     */
    class AdConfig
    {
        String adName;
        String appId;
        String placeId;
        String ratio;
        String open;

        public String getAdName()
        {
            return adName;
        }

        public String getAppId()
        {
            return appId;
        }

        public String getPlaceId()
        {
            return placeId;
        }

        public String getRatio()
        {
            return ratio;
        }

        public String getOpen()
        {
            return open;
        }

        public void setAdName(String adName)
        {
            this.adName = adName;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        public void setPlaceId(String placeId)
        {
            this.placeId = placeId;
        }

        public void setRatio(String ratio)
        {
            this.ratio = ratio;
        }

        public void setOpen(String open)
        {
            this.open = open;
        }
    }
}
