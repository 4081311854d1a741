/*
 * Shows a frameless dialog holding a rating bar, a review text box, a cancel icon and a submit
 * button. Both clicks go to the single View.OnClickListener passed to newInstance, which can read
 * the input through getEdtReview and getRatingBar. An InputFilter limits how digits and separators
 * can be typed into the review box. A label under the rating bar shows a word for the rounded
 * rating.
 */
package com.belvavio.aroma.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;

public class ReviewPopupDialog extends DialogFragment {
    private View.OnClickListener onClickListener;
    /**
     * Static, so each onCreateView overwrites it, and it refers to the root of whichever instance
     * was inflated last.
     */
    public static View view;
    @BindView(R.id.iconCancel)
    ImageView iconCancel;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.edtReview)
    EditText edtReview;
    @BindView(R.id.txtRatingBarStatus)
    TextView txtRatingBarStatus;

    /**
     * The listener is kept in a field only; the Bundle is empty.
     */
    public static ReviewPopupDialog newInstance(View.OnClickListener onClickListener) {
        ReviewPopupDialog frag = new ReviewPopupDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);
        frag.onClickListener = onClickListener;
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.review_popup, container);
        // Binding must come first: the filter below and onViewCreated both use the bound fields.
        ButterKnife.bind(this, view);

        // Rejects a third consecutive digit and repeated separators
        InputFilter filter=new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // Looks at the last two characters of the current text, wherever the insertion
                    // happens. For example, with text "12", typing "3" is rejected because both
                    // previous characters and the new one are digits. With text "a.", typing ","
                    // is rejected because it would repeat a separator.
                    String tmp=edtReview.getText().toString().substring(edtReview.getText().toString().length()-2,edtReview.getText().toString().length());
                    if((Character.isDigit(tmp.charAt(0)))&&
                            (Character.isDigit(tmp.charAt(1)))&&Character.isDigit(source.toString().charAt(0)))
                        return "";

                    else if((".,".contains(""+tmp.charAt(1)))&&(".,".contains(""+source)))
                        return "";

                }catch (Exception e)
                {
                    // Reached when the text has fewer than two characters, where substring throws.
                    // With text "." a typed "," is rejected because the first character is already
                    // a separator.
                    if ((edtReview.getText().toString().length()>=1)&&
                            (".,".contains(""+edtReview.getText().toString().charAt(0)))&&(".,".contains(source)))
                        return "";
                }
                // Returning null accepts the source unchanged, as the InputFilter contract
                // defines.
                return null;
            }
        };

        // setFilters replaces every filter already on the field, including any the layout
        // declared.
        edtReview.setFilters(new InputFilter[]{filter});

        return view;
    }

    public EditText getEdtReview() {
        return edtReview;
    }

    public void setEdtReview(EditText edtReview) {
        this.edtReview = edtReview;
    }

    public AppCompatRatingBar getRatingBar() {
        return ratingBar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();
        edtReview.clearFocus();

        // The initial label is "good" no matter what the bar shows before the user touches it.
        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.good));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Math.round rounds halves up, so 2.5 shows "good" and 0.4 shows "poor". A rounded
                // value outside 0 to 5 leaves the label unchanged.
                switch (Math.round(rating)) {
                    case 0:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.poor));
                        break;
                    case 1:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.fair));
                        break;
                    case 2:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.avg));
                        break;
                    case 3:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.good));
                        break;
                    case 4:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.excellent));
                        break;
                    case 5:
                        txtRatingBarStatus.setText(getActivity().getResources().getString(R.string.superb));
                        break;
                }
            }
        });


    }

    /**
     * The icon and the button share one listener, so the caller must tell them apart by view id.
     */
    private void setListeners() {
        iconCancel.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
