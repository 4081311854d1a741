/*
 * Static helpers shared across screens: short toasts, coloured snackbars, and alert dialogs that
 * report button presses through SimpleDialogActionListener. It also covers hiding the keyboard,
 * Glide image loading with an optional progress bar, underlined text, spinner selection by label
 * and finding a provider's per-item or per-hour price. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.belvavio.aroma.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.interfaces.SimpleDialogActionListener;
import com.belvavio.aroma.models.ServiceProviderItemInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CommonUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * color is a colour value, not a resource id, and it replaces the snackbar's default
     * background.
     */
    public static void showSnackBar(Context context, View view, String message, int color) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    /**
     * A null negative text leaves the dialog without a negative button. The listener gets
     * "positive pressed" in both boolean arguments.
     */
    public static void showSimpleDialog(Context context, int icon, String title, String message, String positive, String negative,
                                        boolean isCancelable, boolean isCanceledOnTouchOutside, final SimpleDialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(isCancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogActionListener(dialog, which, true, true);
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogActionListener(dialog, which, false, false);
                }
            });
        }
        // show() returns the built dialog, and outside-touch cancelling is set on that dialog
        // because the builder itself only offers setCancelable.
        builder.show().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden here;
        // hideSoftKeyboards covers that case by using the decor view.
        if (view != null) {
            hideSoftKeyboardDialog(activity, view);
        }
    }

    public static void hideSoftKeyboards(Activity activity) {
        hideSoftKeyboardDialog(activity, activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboardDialog(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The loader, if any, stays visible until the image has loaded or failed.
     */
    public static void setImageWithGlide(Context context, ImageView imageView, final ProgressBar loader, String url) {
        if (loader != null) {
            loader.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
                // Returning false lets Glide continue with its default handling, so the image view
                // still gets the error or the loaded image; both callbacks only hide the loader.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    public static void setImageWithGlide(Context context, ImageView imageView, String url) {
        // No loader and no listener here; Glide ties the request to the given context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImageWithGlide(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static SpannableString underlineText(String text) {
        SpannableString content = new SpannableString(text);
        // The span runs from 0 to the text's length, so the whole text is underlined, with no span
        // flags.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return content;
    }

    /**
     * Treats 1 as true and every other value, such as 0, 2 or -1, as false.
     */
    public static boolean mapper(int value) {
        return value == 1;
    }

    public static void setTextSpinner(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items compare by toString with exact case, and the first matching position wins;
            // with no match the current selection stays as it was.
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Index of the last "PER ITEM" or "PER HOUR" price, as ServiceProviderItemsAdapter shows it;
     * 0 when there is none.
     */
    public static int getPositionPriceByType(ServiceProviderItemInfo info) {
        int position = 0;
        for (int i = 0; i < info.getPrice().size(); i++) {
            String type = info.getPrice().get(i).getType();
            // Example: if only positions 0 and 2 match, the result is 2. An empty list or no match
            // at all returns 0, the same as a match at position 0 only.
            if (type.equals(Constant.PriceType.PER_ITEM_TEXT) || type.equals(Constant.PriceType.PER_HOUR_TEXT)) {
                position = i;
            }
        }
        return position;
    }
}
