/*
 * Lets the user choose between chats as a customer and chats as a service provider. The first
 * choice opens the chat list in user mode. The second opens the provider list in its chats mode,
 * but only when the stored user is marked as a provider; otherwise it just shows a toast.
 */
package com.belvavio.aroma.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.data.Constant;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.helpers.CommonUtils;

public class MyChatChoiceFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.tvServiceProvider)
    TextView tvServiceProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chat_choice, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(getMainActivity());
        titleBar.setTitle(activityContext.getResources().getString(R.string.my_chats));
        titleBar.showMenuButton(getMainActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tvUser, R.id.tvServiceProvider})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvUser:
                MyChatsFragment myChatsFragment = new MyChatsFragment();
                // The mode must be set before the fragment is opened, because MyChatsFragment
                // passes it to its adapter when its view is created.
                myChatsFragment.setChatAs(MyChatsFragment.CHAT_AS_USER);
                activityContext.openFragment(myChatsFragment, true);
                break;
            case R.id.tvServiceProvider:
                // Compares the stored user's flag with Constant.IS_PROVIDER; any other value leads
                // to the toast branch, and nothing is opened.
                if (preferenceHelper.getUser().getIsServiceProvider() == Constant.IS_PROVIDER) {
                    ServiceProvidersListFragment serviceProvidersListFragment = new ServiceProvidersListFragment();
                    // The list is given the chats menu item and a comingFrom value of 1 before it
                    // is opened.
                    serviceProvidersListFragment.setMenuItem(Constant.ServiceProvidersMenuItems.MY_CHATS);
                    serviceProvidersListFragment.setComingFrom(1);
                    activityContext.openFragment(serviceProvidersListFragment, true);
                } else {
                    CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.you_are_not_service_provider));
                }
                break;
            default:
                break;
        }
    }
}
