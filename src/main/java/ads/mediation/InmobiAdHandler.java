/*
 * Dynamic-proxy handler that reacts by method name and posts numbered messages through the
 * AdManager singleton's messageHandler. The first successful load posts 4, each failed load posts
 * 8 and each interaction posts 9. It writes the singleton's shared message field and
 * inmobiLoadState counter. The return is null for every method, so the proxied interface must not
 * return primitives.
 */
package ads.mediation;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InmobiAdHandler implements InvocationHandler {



	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		
		if (method.getName().equals("onAdLoadSucceeded")) {
			AdLog.log("InmobiCallBackHandler", "onAdLoadSucceeded");
			// Successes are counted. The post happens only when the count first reaches 1, so a
			// second success moves it to 2 and sends nothing.
			AdManager.getInstance().inmobiLoadState++;
            if (AdManager.getInstance().inmobiLoadState == 1) {
            	Log.w("Inmobi", "inmobi广告第一次被渲染出来 ");
    			AdManager.getInstance().message = AdManager.getInstance().messageHandler
    					.obtainMessage();
    			AdManager.getInstance().message.arg1 = 4;
    			AdManager.getInstance().messageHandler
    					.sendMessage(AdManager.getInstance().message);
            }
        }
		
		if (method.getName().equals("onAdLoadFailed")) {
            // Every failure posts arg1 8 and is not logged through AdLog, unlike the other events
            // here.
            AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 8;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
        }
		
		if (method.getName().equals("onAdInteraction")) {
			AdLog.log("InmobiCallBackHandler", "onAdLoadFailed");
            AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 9;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
        }
		
		return null;
	}

}
