// Shared part of the four ad networks' stand-ins (stubs/com/...): not any SDK's code; the plain
// labelled banner they show, and how they call their listeners: later, on the main thread.
package standin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInBanner {
    private StandInBanner() {
    }

    /** Gives the banner its size and colour and returns its label, for the banner to place. */
    public static TextView label(ViewGroup banner, String text, int background, int textColor) {
        Context context = banner.getContext();
        float d = context.getResources().getDisplayMetrics().density;
        banner.setMinimumWidth(Math.round(320 * d));
        banner.setMinimumHeight(Math.round(50 * d));
        banner.setBackgroundColor(background);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        label.setTextSize(16);
        return label;
    }

    /** Calls the listener on the main thread, as an SDK reports; nothing without a listener. */
    public static <L> void report(L listener, Consumer<L> call) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> call.accept(listener));
        }
    }
}
