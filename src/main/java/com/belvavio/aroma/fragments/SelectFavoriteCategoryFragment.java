/*
 * Lists the four categories as a favourites filter. Each tap writes a category id into the single
 * FavoriteFragment held by this fragment and opens it through the main activity. The title bar
 * always shows the menu button; there is no back-button mode.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;

public class SelectFavoriteCategoryFragment extends BaseFragment {
    @BindView(R.id.tvHandCrafts)
    TextView tvHandCrafts;
    @BindView(R.id.tvBabySitting)
    TextView tvBabySitting;
    @BindView(R.id.activeItemsView)
    LinearLayout activeItemsView;
    @BindView(R.id.tvPetCare)
    TextView tvPetCare;
    @BindView(R.id.mAcceptedOrder)
    TextView mAcceptedOrder;
    @BindView(R.id.tvFoodItems)
    TextView tvFoodItems;
    /**
     * Created once with this fragment, so every tap hands the same FavoriteFragment instance to
     * openFragment, with only its category id changed.
     */
    FavoriteFragment fragment= new FavoriteFragment();
    Unbinder unbinder;

    public SelectFavoriteCategoryFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the select-service layout, so that layout must contain every id bound above,
        // including activeItemsView and mAcceptedOrder.
        View v = inflater.inflate(R.layout.fragment_select_service, container, false);
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void setTitlebar(TitleBar titlebar) {
        titlebar.setVisibility(View.VISIBLE);
        titlebar.resetViews();
        titlebar.showHomeToolbar(getMainActivity());
        titlebar.showMenuButton(getMainActivity());
        titlebar.setTitle(activityContext.getResources().getString(R.string.select_category));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity throws ClassCastException here.
        activityContext = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tvBabySitting, R.id.tvHandCrafts, R.id.tvPetCare, R.id.tvFoodItems})
    public void onViewClicked(View view) {
        // The ids match the other selection screens: food 1, baby sitting 2, handcrafts 3, pet
        // care 4.
        switch (view.getId()) {
            case R.id.tvBabySitting:
                fragment.setCategory_id(2);
                activityContext.openFragment(fragment,true);
                break;
            case R.id.tvHandCrafts:
                fragment.setCategory_id(3);
                activityContext.openFragment(fragment,true);
                break;
            case R.id.tvPetCare:
                fragment.setCategory_id(4);
                activityContext.openFragment(fragment,true);
                break;
            case R.id.tvFoodItems:
                fragment.setCategory_id(1);
                activityContext.openFragment(fragment,true);
                break;
        }
    }
}
