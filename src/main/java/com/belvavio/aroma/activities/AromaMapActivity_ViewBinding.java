/*
 * Fills an AromaMapActivity's title bar, location-name text and location-name container fields
 * from views found under a source view, and clears them again on unbind. unbind must follow
 * construction; it nulls the stored target, so a second call throws IllegalStateException.
 */
package com.belvavio.aroma.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;

public class AromaMapActivity_ViewBinding<T extends AromaMapActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AromaMapActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field description if the id is not found under source
        // or the view is not of the given type.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tvLocationName, "field 'tvLocationName'", TextView.class);
        target.llLocationName = Utils.findRequiredViewAsType(source, R.id.llLocationName, "field 'llLocationName'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebar = null;
        target.tvLocationName = null;
        target.llLocationName = null;

        this.target = null;
    }
}
