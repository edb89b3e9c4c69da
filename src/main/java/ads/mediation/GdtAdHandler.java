/*
 * Proxy invocation handler that maps callbacks, by method name, to messages on the AdManager
 * singleton's messageHandler. It posts 6 on no ad, 2 on the first receive, 9 on click and 10 on
 * close. The click code 9 is the same one the other handlers post for their clicks. Each post
 * overwrites the singleton's shared message field before sending it. It always returns null, so
 * proxied methods must not return primitives.
 */
package ads.mediation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GdtAdHandler implements InvocationHandler {

	@Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {

		if (method.getName().equals("onNoAD")) {
			AdLog.log("GdtCallBackHandler", "onNoAD");
			// The error code comes from a method, found elsewhere, called on the first callback
			// argument. The code is only logged, and every no-ad call posts 6 whatever its value.
			Integer err=(Integer)AdManager.getInstance().gdtErrorCodeMethod.invoke(args[0]);
			AdLog.log("GdtCallBackHandler","err=="+err);
			AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 6;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
		}

		if (method.getName().equals("onADReceive")) {
			AdLog.log("GdtCallBackHandler", "onADReceiv");
			// gdtLoadState counts receives. Only the call that brings it to 1 posts arg1 2, so
			// repeat receives post nothing until the counter is reset elsewhere.
			AdManager.getInstance().gdtLoadState++;
            if (AdManager.getInstance().gdtLoadState == 1) {
            	AdLog.log("gdt", "广点通广告第一次被渲染出来 ");
    			AdManager.getInstance().message = AdManager.getInstance().messageHandler
    					.obtainMessage();
    			AdManager.getInstance().message.arg1 = 2;
    			AdManager.getInstance().messageHandler
    					.sendMessage(AdManager.getInstance().message);
            }
        }

		if (method.getName().equals("onADClicked")) {
			AdLog.log("GdtCallBackHandler", "onADClicked");
			AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 9;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
		}

		if (method.getName().equals("onADClosed")) {
			AdLog.log("GdtCallBackHandler", "onADClosed");
			AdManager.getInstance().message = AdManager.getInstance().messageHandler
					.obtainMessage();
			AdManager.getInstance().message.arg1 = 10;
			AdManager.getInstance().messageHandler
					.sendMessage(AdManager.getInstance().message);
		}

        return null;
    }
}
