/*
 * Shows a dialog the user cannot cancel, listing permissions built from three parallel resource
 * arrays (icon, title, info), tinting each icon, sizing the window to the screen, and reporting
 * the user's choice through PermissionDialogListener. onCreate inflates the layout, looks up the
 * views, fills the list and then wires the two buttons. Either button notifies the listener, if
 * one is set, and then dismisses the dialog.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.mediation.ArrayRes;
import ads.mediation.ColorRes;
import ads.mediation.IdRes;
import ads.mediation.LayoutRes;
import ads.mediation.StyleRes;

public class PermissionDialog extends AlertDialog
{
    private Button confirmButton;
    private LinearLayout listLayout;
    private PermissionDialogListener listener;
    private Button quitButton;
    private Context context;

    public PermissionDialog(Context context)
    {
        super(context, StyleRes.style_permission_dialog);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Used for resource lookups and, in populateList, cast to Activity, so callers must pass
        // an Activity.
        this.context = context;
    }

    private void bindListeners()
    {
        this.confirmButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (PermissionDialog.this.listener != null)
                    PermissionDialog.this.listener.onConfirm();

                // Dismissal happens whether or not a listener was set.
                PermissionDialog.this.dismiss();
            }
        });

        this.quitButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (PermissionDialog.this.listener != null)
                    PermissionDialog.this.listener.onQuit();

                PermissionDialog.this.dismiss();
            }
        });
    }

    private void findViews()
    {
        this.listLayout = (LinearLayout)findViewById(IdRes.layout_list);
        this.confirmButton = (Button)findViewById(IdRes.dialog_confirm_btn);
        this.quitButton = (Button)findViewById(IdRes.dialog_confirm_qu);
    }

    public void dismiss()
    {
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view must exist before findViews runs, and populateList and bindListeners
        // rely on the fields findViews assigns.
        setContentView(LayoutRes.permission_dialog_layout);
        findViews();
        populateList();
        bindListeners();
    }

    private void populateList()
    {
        int color = ContextCompat.getColor(context, ColorRes.permission_dialog_img_color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        // The fifth column adds the tint color's red, green and blue to each pixel's channels, and
        // the results are clamped to 0-255. For example, a tint red of 200 turns a pixel red of
        // 100 into 255.
        float[] colorTransform = {1.0f, 0.0f, 0.0f, 0.0f, Color.red(color), 0.0f, 1.0f, 0.0f, 0.0f, green, 0.0f, 0.0f, 1.0f, 0.0f, blue, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f};
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
        int[] iconArr = context.getResources().getIntArray(ArrayRes.permission_icon);
        String[] titleArr = context.getResources().getStringArray(ArrayRes.permission_title);
        String[] infoArr = context.getResources().getStringArray(ArrayRes.permission_info);

        TypedArray icons = context.getResources().obtainTypedArray(ArrayRes.permission_icon);

        // The icon array's length drives the loop, so the title and info arrays need at least as
        // many entries or indexing throws.
        for (int index = 0; index < iconArr.length; index++)
        {
            String title = titleArr[index];
            String info = infoArr[index];
            View view = View.inflate(context, LayoutRes.permission_list_item, null);
            ((ImageView) view.findViewById(IdRes.item_img)).setImageResource(icons.getResourceId(index, 0));
            ((ImageView) view.findViewById(IdRes.item_img)).setColorFilter(colorFilter);
            ((TextView) view.findViewById(IdRes.item_title)).setText(title);
            ((TextView) view.findViewById(IdRes.item_info)).setText(info);
            this.listLayout.addView(view);
        }
        // Released only after every row has read its icon id.
        icons.recycle();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The window takes 85% of screen width and 60% of screen height, so on 1080x1920 it is 918
        // by 1152 pixels.
        layoutParams.width = (int)(screenWidth * 0.85D);
        layoutParams.height = (int)(screenHeight * 0.6D);
        this.getWindow().setAttributes(layoutParams);
    }

    public void setListener(PermissionDialogListener listener)
    {
        // Null is accepted; the buttons then only dismiss.
        this.listener = listener;
    }


    public interface PermissionDialogListener
    {
        void onQuit();

        void onConfirm();
    }
}
