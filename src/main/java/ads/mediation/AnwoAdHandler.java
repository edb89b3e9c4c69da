/*
 * Receives calls from a dynamic proxy and dispatches on the name of the called method. Two of the
 * calls post a numbered message through the messageHandler of the AdManager singleton. They also
 * overwrite that singleton's shared message field and anwoLoadState counter. The return is always
 * null, so the proxied interface's methods must return void or a reference type. A primitive
 * return type would make the proxy throw NullPointerException.
 */
package ads.mediation;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class AnwoAdHandler implements InvocationHandler {


	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		if (method.getName().equals("onReceiveAd")) {
			AdLog.log("AnwoCallBackHandler", "onReceiveAd");
			// The counter grows on every receive, but only the first receive, when it reaches 1,
			// posts arg1 3. Later receives only count, unless something else resets anwoLoadState.
			AdManager.getInstance().anwoLoadState++;
			if (AdManager.getInstance().anwoLoadState == 1) {
				Log.w("Adwo", "安沃广告第一次被渲染出来 ");
				AdManager.getInstance().message = AdManager.getInstance().messageHandler
						.obtainMessage();
				AdManager.getInstance().message.arg1 = 3;
				AdManager.getInstance().messageHandler
						.sendMessage(AdManager.getInstance().message);
			}
		}

		if (method.getName().equals("onFailedToReceiveAd")) {
			AdLog.log("AnwoCallBackHandler", "onFailedToReceiveAd");
			// Reads the error code by calling a no-argument method, looked up elsewhere, on the
			// second callback argument. The cast unboxes, so a null result would throw
			// NullPointerException.
			int err = (int) AdManager.getInstance().anwoErrorCodeMethod
					.invoke(args[1]);
			// Only negative codes post arg1 7. Zero and positive failures are logged and otherwise
			// ignored.
			if (err < 0) {
				AdLog.log("AnwoCallBackHandler", "No ad available.-31");
				AdManager.getInstance().message = AdManager.getInstance().messageHandler
						.obtainMessage();
				AdManager.getInstance().message.arg1 = 7;
				AdManager.getInstance().messageHandler
						.sendMessage(AdManager.getInstance().message);
			}
		}

		if (method.getName().equals("onPresentScreen")) {
			AdLog.log("AnwoCallBackHandler", "onPresentScreen");
		}
		
		if (method.getName().equals("onDismissScreen")) {
			AdLog.log("AnwoCallBackHandler", "onDismissScreen");
		}
		
		return null;
	}

}
