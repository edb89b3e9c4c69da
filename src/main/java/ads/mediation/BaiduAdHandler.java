/*
 * Reflective proxy handler that turns ad callbacks, picked by method name, into numbered messages
 * on the AdManager singleton's messageHandler. It posts 1 on the first show, 5 on each failure and
 * 9 on each click. It shares AdManager's message field and baiduLoadState counter with the other
 * handlers. Switch and ready events are only logged. Every call returns null.
 */
package ads.mediation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BaiduAdHandler implements InvocationHandler {

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		if (method.getName().equals("onAdSwitch")) {
			AdLog.log("BaiduCallBackHandler", "onAdSwitch");
		}

		if (method.getName().equals("onAdShow")) {
			AdLog.log("BaiduCallBackHandler", "onAdShow");
			// Only the transition of baiduLoadState to 1 posts a message. Each later show just
			// increments, so a second show leaves it at 2 and posts nothing.
			AdManager.getInstance().baiduLoadState++;
			if (AdManager.getInstance().baiduLoadState == 1) {
				AdLog.log("baidu", "百度广告第一次被渲染出来 ");
				AdManager.getInstance().message = AdManager.getInstance().messageHandler
						.obtainMessage();
				AdManager.getInstance().message.arg1 = 1;
				AdManager.getInstance().messageHandler
						.sendMessage(AdManager.getInstance().message);
			}
		}

		if (method.getName().equals("onAdReady")) {
			AdLog.log("BaiduCallBackHandler", "onAdReady");
		}

		if (method.getName().equals("onAdFailed")) {
			AdLog.log("BaiduCallBackHandler", "onAdFailed");
			// Unlike a show, every failure posts arg1 5, with no counter guarding repeats.
			AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 5;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
		}

		if (method.getName().equals("onAdClick")) {
			AdLog.log("BaiduCallBackHandler", "onAdClick");
			AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 9;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
		}

		return null;
	}

}
