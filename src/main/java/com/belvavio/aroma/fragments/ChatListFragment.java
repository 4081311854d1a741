/*
 * Runs a one-to-one chat screen: it loads a thread's history, polls the server every five seconds
 * for new messages, and sends text or picked-place messages through WebApiRequest, adding the
 * results to NewChatItemListAdapter. The host sets the receiver ids, the name and threadId through
 * the setters before the view is created, because onCreateView passes them to the adapter and uses
 * threadId to choose between loading history and leaving the poll to onStart. One Handler and the
 * mStatusChecker runnable carry the poll. Each send removes it, and the send callbacks restart it
 * through startRepeatingTask. Place picks come back from GooglePlaceHelper through
 * onActivityResultInterface and onPlaceActivityResult, which sends them as map messages.
 */
package com.belvavio.aroma.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvavio.aroma.R;
import com.belvavio.aroma.adapters.ChatItemListAdapter;
import com.belvavio.aroma.adapters.NewChatItemListAdapter;
import com.belvavio.aroma.custom.TitleBar;
import com.belvavio.aroma.doubledrawers.BaseFragment;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.helpers.CommonUtils;
import com.belvavio.aroma.helpers.GooglePlaceHelper;
import com.belvavio.aroma.helpers.JsonHelpers;
import com.belvavio.aroma.interfaces.GooglePlaceDataInterface;
import com.belvavio.aroma.interfaces.OnActivityResultInterface;
import com.belvavio.aroma.models.ChatItemWrapper;
import com.belvavio.aroma.models.MyChat;
import com.belvavio.aroma.models.NewChatItem;
import com.belvavio.aroma.models.NewChatItemWrapper;
import com.belvavio.aroma.webhelpers.WebApiRequest;
import com.belvavio.aroma.webhelpers.models.Api_Array_Response;
import com.belvavio.aroma.webhelpers.models.Api_Response;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends BaseFragment implements Validator.ValidationListener, OnActivityResultInterface, GooglePlaceDataInterface {
    @BindView(R.id.chatRecyclerView)
    RecyclerView chatRecyclerView;
    /**
     * With trim set, input made only of spaces fails validation, so the field is marked with an
     * error and nothing is sent.
     */
    @NotEmpty(trim = true)
    @BindView(R.id.edtChat)
    EditText edtChat;
    @BindView(R.id.imgSend)
    ImageView imgSend;
    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind nulls the bound view fields and
     * detaches the click listeners.
     */
    Unbinder unbinder;

    private ChatItemListAdapter chatItemListAdapter;
    private NewChatItemListAdapter newChatItemListAdapter;
    private ChatItemWrapper chatItemWrapperListObject = new ChatItemWrapper();
    Validator validator;
    LinearLayoutManager mLayoutManager;
    MyChat currentChatObject;
    @BindView(R.id.imgLocation)
    ImageView imgLocation;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    private int chatAs;
    private int ChatID;
    /**
     * Page size and start offset sent with the history and conversation requests; the scroll
     * listener in onStart raises offset by limit.
     */
    int limit=1000;
    int offset=1;
    /**
     * True while a getAllChatConversation request is out; every callback clears it, and the scroll
     * listener makes no request while it is set.
     */
    private boolean onCall=false;
    private String chatUserName;
    private int receiverId=0;
    private int receiverProviderId=0;
    /**
     * Created in onStart on the main thread, so polls and the list updates they trigger run there.
     */
    private  Handler mHandler;


    /**
     * Poll period in milliseconds between runs of mStatusChecker.
     */
    private int mInterval = 5000;

    private GooglePlaceHelper googlePlaceHelper;
    String title = "";
    /**
     * Zero until a send returns the server's thread id; onCreateView loads history only when it is
     * above zero, and each poll asks for this thread.
     */
    private int threadId=0;
    /**
     * Last picked place, set by onPlaceActivityResult and read by onClickMap; both stay 0.0 until
     * a place is picked, so the map opens at 0,0 before that.
     */
    double longitude;
    double latitude;
    public int getChatAs() {
        return chatAs;
    }

    public void setChatAs(int chatAs) {
        this.chatAs = chatAs;
    }

    public int getChatID() {
        return ChatID;
    }

    public void setChatID(int chatID) {
        ChatID = chatID;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public int getReceiverProviderId() {
        return receiverProviderId;
    }

    public void setReceiverProviderId(int receiverProviderId) {
        this.receiverProviderId = receiverProviderId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // ButterKnife fills the @BindView fields and wires the @OnClick methods through
        // ChatListFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        validator = new Validator(this);
        validator.setValidationListener(this);
        googlePlaceHelper=new GooglePlaceHelper(activityContext, 0,this, this);

        // The adapter is built before any request, so every callback has a list to add to.
        setNewAdapter();
        // An existing thread loads its history first, and that call's callbacks start polling; a
        // new chat with threadId 0 starts polling in onStart instead.
        if (threadId > 0 ) {

            getAllThreadConversation();

        }
        // Mirrors the send arrow for the "ar" locale.
        if (preferenceHelper.getLanguageStatus("key_locale").equals( "ar")) {
            imgSend.setRotation(180);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers with the activity so that its activity results reach
        // onActivityResultInterface.
        activityContext.setOnActivityResultInterfaceChat(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activityContext = (MainActivity) context;
    }

    @Override
    public void setTitlebar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        titleBar.resetViews();
        titleBar.showHomeToolbar(activityContext);
        // The title is read from chatUserName here, so the name must be set before the title bar
        // is built.
        titleBar.setTitle(chatUserName);
        titleBar.showBackButton(activityContext);

    }

    @Override
    public void onStart() {
        super.onStart();
        // One handler for the fragment's life, so onDestroyView removes every poll it holds.
        if (mHandler == null)
            mHandler = new Handler();
        if (threadId == 0)
            startRepeatingTask();
        // When the first fully visible row is position 0, each scroll-state change moves offset up
        // by limit, e.g. 1 → 1001 → 2001. A request is made only while onCall is false. The
        // listener of an earlier start is dropped, so only one reacts.
        chatRecyclerView.clearOnScrollListeners();
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    offset += limit;
                    if (!onCall) {
                        getAllChatConversation(false,true);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops any pending poll, so mStatusChecker stops posting itself once the view is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(mStatusChecker);
    }

    @OnClick(R.id.imgSend)
    public void onClick() {
        // Checks edtChat against its @NotEmpty rule; the result arrives in onValidationSucceeded
        // or onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        sendChatMessage();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors on an EditText show inline on that field; errors on any other view fall back to a
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activityContext);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /////new adapter
    private void setNewAdapter() {
        mLayoutManager = new LinearLayoutManager(activityContext);
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        mLayoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        // The logged-in user's id and the receiver fields are passed in as they stand when the
        // view is created.
        newChatItemListAdapter = new NewChatItemListAdapter(preferenceHelper.getUser().getId(),receiverId,receiverProviderId,chatUserName);
        // Each call adds another divider decoration, so setting up an adapter again on the same
        // RecyclerView stacks dividers.
        chatRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatRecyclerView.setAdapter(newChatItemListAdapter);
    }

    ////old adapter
    private void setAdapters() {
        // Same list setup as setNewAdapter, but with ChatItemListAdapter, which takes the context
        // and the whole user object.
        mLayoutManager = new LinearLayoutManager(activityContext);
        mLayoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(mLayoutManager);
        chatItemListAdapter = new ChatItemListAdapter(activityContext, preferenceHelper.getUser());
        chatRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatRecyclerView.setAdapter(chatItemListAdapter);
    }


    public void setCurrrentChatObject(MyChat chatObject) {
        this.currentChatObject = chatObject;
    }

    /**
     * Fetches messages, then posts itself again mInterval ms later; the finally keeps the loop
     * scheduled even when getUnreadMessage throws, though the exception still propagates.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                getUnreadMessage();
            } finally {
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };
    ////Send Message
    private void sendChatMessage() {
        // Polling pauses while the message is in flight. It restarts in each of the three
        // callbacks.
        mHandler.removeCallbacks(mStatusChecker);
        // The button stays disabled until a callback answers, so taps during the request send
        // nothing.
        imgSend.setEnabled(false);
        WebApiRequest.getInstance(activityContext, false).
                SendChatMessage(receiverId, receiverProviderId,edtChat.getText().toString().trim(),0, 0, "", new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {

                // The reply carries the thread id and the stored message; keeping the id gives a
                // new chat its thread, and later polls use that id.
                NewChatItemWrapper threadChatItemWrapper= JsonHelpers.convertToModelClass(response.getResult(), NewChatItemWrapper.class);
                threadId=threadChatItemWrapper.getResult().getThread_id();
                // Only the first returned message is added; an empty messages list makes get(0)
                // throw IndexOutOfBoundsException.
                newChatItemListAdapter.addMessage(threadChatItemWrapper.getResult().getMessages().get(0));
                // Targets getItemCount(), one past the last index: for example, 5 when rows 0–4
                // exist.
                chatRecyclerView.smoothScrollToPosition(newChatItemListAdapter.getItemCount());
                edtChat.setText("");
                imgSend.setEnabled(true);
                startRepeatingTask();

            }

            @Override
            public void onError() {
                CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                imgSend.setEnabled(true);
                startRepeatingTask();
            }

            @Override
            public void onNoNetwork() {
                // No network shows no toast; the callback only re-enables the button and resumes
                // polling.
                imgSend.setEnabled(true);
                startRepeatingTask();
            }
        });
    }


    /**
     * Sends a picked place with the address as its text, along with the coordinates and the
     * static-map URL; the loader covers the request, and each callback hides it.
     */
    private void sendMapMessage(double latitude, double longitude,String address,String googleUrl) {
        mHandler.removeCallbacks(mStatusChecker);
        imgSend.setEnabled(false);
        activityContext.showLoader("");
        WebApiRequest.getInstance(activityContext, false).
                SendChatMessage(receiverId, receiverProviderId,address,latitude, longitude,googleUrl, new WebApiRequest.APIRequestDataCallBack() {
                    @Override
                    public void onSuccess(Api_Response response) {

                        NewChatItemWrapper threadChatItemWrapper= JsonHelpers.convertToModelClass(response.getResult(), NewChatItemWrapper.class);
                        threadId=threadChatItemWrapper.getResult().getThread_id();
                        newChatItemListAdapter.addMessage(threadChatItemWrapper.getResult().getMessages().get(0));
                        chatRecyclerView.smoothScrollToPosition(newChatItemListAdapter.getItemCount());
                        // Clears the input even though the address, not the typed text, was sent.
                        edtChat.setText("");
                        imgSend.setEnabled(true);
                        startRepeatingTask();
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onError() {
                        CommonUtils.showToast(activityContext, activityContext.getResources().getString(R.string.something_went_wrong));
                        imgSend.setEnabled(true);
                        startRepeatingTask();
                        activityContext.hideLoader();
                    }

                    @Override
                    public void onNoNetwork() {
                        imgSend.setEnabled(true);
                        startRepeatingTask();
                        activityContext.hideLoader();
                    }
                });
    }

    /// Get All Thread Conversation
    private void getAllThreadConversation() {
        // Loads limit messages starting at offset for this thread, hands them to
        // addAllConversation and scrolls to the end.
        WebApiRequest.getInstance(activityContext, false).getAllThreadConversation(receiverId, receiverProviderId, threadId, limit, offset, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                ArrayList<NewChatItem>newChatItemArrayList= JsonHelpers.convertToArrayModelClass(response.getResult(),NewChatItem.class);
                newChatItemListAdapter.addAllConversation(newChatItemArrayList);
                chatRecyclerView.smoothScrollToPosition(newChatItemListAdapter.getItemCount());
                startRepeatingTask();
            }

            @Override
            public void onError() {
                startRepeatingTask();
            }

            // Polling is not restarted on this path.
            @Override
            public void onNoNetwork() {

            }
        });
    }

    /**
     * Requests the page at the current offset; onCall blocks repeat requests from the scroll
     * listener until a callback clears it.
     */
    private void getAllChatConversation(boolean showloader, final boolean showNew) {
        onCall=true;
        WebApiRequest.getInstance(activityContext, showloader).GetAllChatConversation(receiverId, receiverProviderId, threadId, limit, offset,new WebApiRequest.APIRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Response response) {
                onCall=false;
                startRepeatingTask();
            }

            @Override
            public void onError() {
                onCall=false;
                startRepeatingTask();
            }

            @Override
            public void onNoNetwork() {
                onCall=false;
            }
        });
    }
    /**
     * Fetches the message list returned for threadId and adds each item in order, scrolling after
     * each one.
     */
    private void getUnreadMessage() {
        WebApiRequest.getInstance(activityContext, false).getUnreadMessage(threadId, new WebApiRequest.APIArrayRequestDataCallBack() {
            @Override
            public void onSuccess(Api_Array_Response response) {
                ArrayList<NewChatItem>newChatItemArrayList= JsonHelpers.convertToArrayModelClass(response.getResult(),NewChatItem.class);
                for(int i=0;i<newChatItemArrayList.size();i++){
                    newChatItemListAdapter.addMessage(newChatItemArrayList.get(i));
                    chatRecyclerView.smoothScrollToPosition(newChatItemListAdapter.getItemCount());

                }
            }

            // Errors and lack of network are ignored here; the next run of mStatusChecker, five
            // seconds on, asks again.
            @Override
            public void onError() {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    /**
     * Runs the checker at once on the calling thread rather than posting it; that run schedules
     * the next poll itself. A poll still scheduled is removed first, so only one loop runs.
     */
    void startRepeatingTask() {
        // Needs mHandler, which onStart creates; a call before the first onStart throws
        // NullPointerException.
        mHandler.removeCallbacks(mStatusChecker);
        mStatusChecker.run();
    }

    @OnClick(R.id.imgLocation)
    public void onViewClicked() {
        if(googlePlaceHelper!=null){
            code=4;
        }
        // Opens place autocomplete with request 4; the pick comes back later through
        // onActivityResultInterface and then onPlaceActivityResult.
        googlePlaceHelper.openAutocompleteActivity(4);
        // Briefly disable the location button to prevent repeated taps
        new CountDownTimer(3000, 1000) {
            // onTick first runs as the timer starts, so the button is dimmed to 0.3 and disabled
            // from the moment of the tap; onFinish restores it after 3000 ms.
            @Override
            public void onTick(long millisUntilFinished) {
                imgLocation.setEnabled(false);
                imgLocation.setAlpha(0.3f);
            }

            @Override
            public void onFinish() {
                imgLocation.setEnabled(true);
                imgLocation.setAlpha(1.0f);

            }
        }.start();
    }

    @Override
    public void onPlaceActivityResult(double lng, double lat, String address) {
        // Longitude comes first in the arguments; both values are kept for onClickMap.
        latitude=lat;
        longitude=lng;
        // Builds a static-map image URL with a marker at "lat,lng" (for example, 24.7,46.6), at
        // zoom 10 and 512x512.
        String googleUrl = "http://maps.googleapis.com/maps/api/staticmap?zoom=10&size=512x512&markers=icon:http://chat-assets.example/api/web/images/location_favicon.ico|"+lat+","+lng+"&key=YOUR_GOOGLE_MAPS_API_KEY";
        sendMapMessage(lat,lng,address,googleUrl);


    }

    @Override
    public void onError(String message) {
        CommonUtils.showToast(activityContext, message);
    }

    @Override
    public void onActivityResultInterface(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result it receives; GooglePlaceHelper answers through
        // onPlaceActivityResult or onError.
        googlePlaceHelper.onActivityResult(requestCode, resultCode, data);
    }
    @OnClick(R.id.imgMap)
    public void onClickMap() {
        String label = "I'm Here!";
        String uriBegin = "geo:" + latitude + "," + longitude;
        String query = latitude + "," + longitude + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri uri = Uri.parse(uriString);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Any installed map app may handle ACTION_VIEW; if none can, startActivity throws
        // ActivityNotFoundException.
        startActivity(mapIntent);
    }
}
