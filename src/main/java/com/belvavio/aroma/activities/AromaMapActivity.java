package com.belvavio.aroma.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;

/**
 * Shows a location sent in a chat: the sender's name as title and the message as the location
 * label. The map area of the layout is a placeholder; latitude and longitude are kept for it.
 */
public class AromaMapActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.tvLocationName)
    TextView tvLocationName;
    @BindView(R.id.llLocationName)
    LinearLayout llLocationName;
    double latitude;
    double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aroma_map);
        ButterKnife.bind(this);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        titlebar.resetViews();
        titlebar.setTitle(getIntent().getStringExtra("chatUserName"));
        titlebar.showBackButton(this);
        tvLocationName.setText(getIntent().getStringExtra("label"));
    }
}
