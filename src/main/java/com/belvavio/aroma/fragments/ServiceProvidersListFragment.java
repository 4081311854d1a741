/*
 * Shows the current user's service providers in a vertical list, configured by three integers the
 * caller sets before the fragment starts. onCreateView inflates the layout and keeps its
 * RecyclerView, and onAttach stores the host as MainActivity. onStart then builds a
 * ProvidersListAdapter from the stored user's providers, passing menuItem and myProvidersList to
 * it. setTitlebar uses comingFrom to choose between a back button and a menu button.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.ProvidersListAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;

public class ServiceProvidersListFragment extends BaseFragment
{
	public int getMenuItem()
	{
		return menuItem;
	}

	/**
	 * Read only in onStart. A value set after the fragment has started takes effect on its next
	 * start.
	 */
	public void setMenuItem(int menuItem)
	{
		this.menuItem=menuItem;
	}

	public int getComingFrom()
	{
		return comingFrom;
	}

	/**
	 * Only the value 1 gives a back button in setTitlebar. The default 0, and any other value,
	 * give the menu button.
	 */
	public void setComingFrom(int comingFrom)
	{
		this.comingFrom=comingFrom;
	}

	public int getMyProvidersList()
	{
		return myProvidersList;
	}

	public void setMyProvidersList(int myProvidersList)
	{
		this.myProvidersList = myProvidersList;
	}

	private int myProvidersList;
	private RecyclerView recyclerView;
	private LinearLayoutManager recyclerViewLayoutManager;
	private ProvidersListAdapter adapter;
	private Context context;
	private int menuItem, comingFrom;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_providers_list, container, false);

		recyclerView = rootView.findViewById(R.id.recyclerView);

		return rootView;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The cast throws ClassCastException when the host is not a MainActivity. activityContext
		// is inherited from BaseFragment.
		activityContext = (MainActivity)context;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A new adapter is built on every start, so returning to this fragment reloads the
		// provider list stored for the user. onCreateView has already set recyclerView by this
		// point.
		adapter = new ProvidersListAdapter(activityContext, preferenceHelper.getUser().getServiceProviders(), menuItem, myProvidersList);

		recyclerViewLayoutManager = new LinearLayoutManager(activityContext);
		recyclerView.setLayoutManager(recyclerViewLayoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void setTitlebar(TitleBar titleBar)
	{
		titleBar.setVisibility(View.VISIBLE);
		titleBar.resetViews();
		titleBar.showHomeToolbar(getMainActivity());
		if (comingFrom == 1)
			titleBar.showBackButton(getMainActivity());
		else
			titleBar.showMenuButton(getMainActivity());

		// The title is set after resetViews, so it is not cleared by the reset.
		titleBar.setTitle(activityContext.getResources().getString(R.string.select_service));

	}
}
