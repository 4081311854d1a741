/*
 * Connects EditProfileFragment's sixteen bound fields to views found under a root view. Clicks on
 * eight of them go to onViewClicked. Each clickable view is stored in its own private field and
 * given a DebouncingOnClickListener, while the other views are only looked up and cast. unbind
 * nulls all sixteen fields, detaches the eight listeners and clears target, and it throws if
 * called again after the bindings are cleared.
 */
package com.belvavio.aroma.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.RoundImageView;

public class EditProfileFragment_ViewBinding<T extends EditProfileFragment> implements Unbinder {
    /**
     * Non-null between construction and unbind. A null value here marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * This field and the seven that follow keep the clickable views so unbind can remove their
     * listeners.
     */
    private View view2131296928;

    private View view2131296548;

    private View view2131296579;

    private View view2131296526;

    private View view2131296564;

    private View view2131296447;

    private View view2131296814;

    private View view2131296807;

    @UiThread
    public EditProfileFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Looked up once, then cast to RoundImageView. If the layout's view is not that type, the
        // library reports an error naming this field.
        view = Utils.findRequiredView(source, R.id.userImg, "field 'userImg' and method 'onViewClicked'");
        target.userImg = Utils.castView(view, R.id.userImg, "field 'userImg'", RoundImageView.class);
        view2131296928 = view;
        // Every clickable view shares one handler, onViewClicked, which must tell the views apart
        // by id. Debouncing drops repeat taps in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The loader is only bound, not clickable.
        target.userImgLoader = Utils.findRequiredViewAsType(source, R.id.userImgLoader, "field 'userImgLoader'", ProgressBar.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.mUserName, "field 'mUserName'", TextView.class);
        // The country view gets the same shared, debounced click handler as the other clickable
        // views.
        view = Utils.findRequiredView(source, R.id.mCountry, "field 'mCountry' and method 'onViewClicked'");
        target.mCountry = Utils.castView(view, R.id.mCountry, "field 'mCountry'", TextView.class);
        view2131296548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mNationality, "field 'mNationality' and method 'onViewClicked'");
        target.mNationality = Utils.castView(view, R.id.mNationality, "field 'mNationality'", TextView.class);
        view2131296579 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This fragment's txtMobileNumber is bound as an EditText, so the layout view must be one.
        target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mAddress, "field 'mAddress' and method 'onViewClicked'");
        target.mAddress = Utils.castView(view, R.id.mAddress, "field 'mAddress'", TextView.class);
        view2131296526 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The age field is only bound, while the age-changer text further down is the clickable
        // one.
        target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mGender, "field 'mGender' and method 'onViewClicked'");
        // Bound as an ImageView but still clickable, so it also needs a stored view field for
        // unbind.
        target.mGender = Utils.castView(view, R.id.mGender, "field 'mGender'", ImageView.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Both spinners are only bound here. Any selection listener has to be set by the fragment
        // itself.
        target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
        target.spinnerAge = Utils.findRequiredViewAsType(source, R.id.spinnerAge, "field 'spinnerAge'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onViewClicked'");
        target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
        view2131296447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as an ImageView with no click handler here, unlike imgProfile just above.
        target.mBirthday = Utils.findRequiredViewAsType(source, R.id.mBirthday, "field 'mBirthday'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvCountryCode, "field 'tvCountryCode' and method 'onViewClicked'");
        target.tvCountryCode = Utils.castView(view, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
        view2131296814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second phone number field is bound as an EditText alongside txtMobileNumber, so the
        // fragment holds two separate phone inputs.
        target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.etMobileNumber, "field 'etMobileNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvAgeChanger, "field 'tvAgeChanger' and method 'onViewClicked'");
        target.tvAgeChanger = Utils.castView(view, R.id.tvAgeChanger, "field 'tvAgeChanger'", TextView.class);
        view2131296807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second call, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All sixteen fields are nulled, including the ones that had no listener.
        target.userImg = null;
        target.userImgLoader = null;
        target.mUserName = null;
        target.mCountry = null;
        target.mNationality = null;
        target.txtMobileNumber = null;
        target.mAddress = null;
        target.etAge = null;
        target.mGender = null;
        target.spinnerGender = null;
        target.spinnerAge = null;
        target.imgProfile = null;
        target.mBirthday = null;
        target.tvCountryCode = null;
        target.etMobileNumber = null;
        target.tvAgeChanger = null;

        // Each of the eight stored views has its listener removed before its reference is dropped,
        // so the views stop pointing back to the fragment.
        view2131296928.setOnClickListener(null);
        view2131296928 = null;
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296579.setOnClickListener(null);
        view2131296579 = null;
        view2131296526.setOnClickListener(null);
        view2131296526 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296447.setOnClickListener(null);
        view2131296447 = null;
        view2131296814.setOnClickListener(null);
        view2131296814 = null;
        view2131296807.setOnClickListener(null);
        view2131296807 = null;

        // Clearing target last makes any later unbind call hit the guard above.
        this.target = null;
    }
}
