/*
 * Builds a custom app title bar by inflating the titlebar layout into this RelativeLayout and
 * caching its child views in fields, so screens can turn parts of the bar on or off. The usual
 * order is resetViews first, to hide everything and drop the old click handlers, then the show*
 * methods for the items the current screen wants. The show* methods that take a MainActivity wire
 * clicks back to that activity, for example openMenu, openFragment or openFilter. The cart and
 * notification badges show counts read from the activity's getUserItemsCount. Counts can also be
 * pushed in later through updateCartCounter.
 */
package com.belvavio.aroma.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.activities.AromaMapActivity;
import com.belvavio.aroma.doubledrawers.MainActivity;
import com.belvavio.aroma.fragments.AllCartFragment;
import com.belvavio.aroma.fragments.NotificationsFragment;
import com.belvavio.aroma.fragments.ProfileFragment;
import com.belvavio.aroma.helpers.CommonUtils;

@SuppressWarnings("ALL")
public class TitleBar extends RelativeLayout {
    @BindView(R.id.mMenuIcon)
    ImageView mMenuIcon;
    @BindView(R.id.mProfileIcon)
    ImageView mProfileIcon;
    @BindView(R.id.mTitleText)
    TextView mTitleText;
    @BindView(R.id.mSearchIcon)
    ImageView mSearchIcon;
    @BindView(R.id.mNotificationIcon)
    ImageView mNotificationIcon;
    @BindView(R.id.mCartIcon)
    ImageView mCartIcon;
    @BindView(R.id.mBackIcon)
    ImageView mBackIcon;
    @BindView(R.id.mHomeToolbarContainer)
    LinearLayout mHomeToolbarContainer;
    @BindView(R.id.mSearchContainer)
    LinearLayout mSearchContainer;
    @BindView(R.id.mEditIcon)
    ImageView mEditIcon;
    @BindView(R.id.mFilterIcon)
    ImageView mFilterIcon;
    @BindView(R.id.mTickIcon)
    ImageView mTickIcon;
    @BindView(R.id.mCrossIcon)
    ImageView mCrossIcon;
    @BindView(R.id.mSearchFilterView)
    RelativeLayout mSearchFilterView;
    @BindView(R.id.txtCartCount)
    TextView txtCartCount;
    @BindView(R.id.mSearchEditText)
    EditText mSearchEditText;
    @BindView(R.id.rlCartMenuItem)
    RelativeLayout rlCartMenuItem;
    @BindView(R.id.txtNotificationCount)
    TextView txtNotificationCount;
    @BindView(R.id.tvClearAll)
    TextView tvClearAll;
    @BindView(R.id.ivFavorites)
    ImageView ivFavorites;

    /**
     * All three constructors call initLayout after super, so the child views exist whether the bar
     * is created in code or inflated from XML with attributes.
     */
    public TitleBar(Context context) {
        super(context);
        initLayout(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Only swaps the drawable. Visibility and the click handler still come from showBackButton.
     */
    public void setBackIcon(int resourceId) {
        mBackIcon.setImageResource(resourceId);
    }

    /**
     * The inflater comes from the system service of the given context, so the bar takes on that
     * context's theme.
     */
    private void initLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly under the TitleBar. The
        // findViewById calls that follow search only those children.
        layoutInflater.inflate(R.layout.titlebar, this);
        // This must run after inflate: before that, findViewById finds nothing and every field
        // would be null.
        bindViews();
    }

    /**
     * Resolves views by id from the inflated children. Fields not assigned here keep whatever
     * value they already had, so code that uses them depends on TitleBar_ViewBinding having set
     * them.
     */
    private void bindViews() {
        mTitleText = (TextView) findViewById(R.id.mTitleText);
        txtCartCount = (TextView) findViewById(R.id.txtCartCount);
        mMenuIcon = (ImageView) findViewById(R.id.mMenuIcon);
        mFilterIcon = (ImageView) findViewById(R.id.mFilterIcon);
        mSearchIcon = (ImageView) findViewById(R.id.mSearchIcon);
        mBackIcon = (ImageView) findViewById(R.id.mBackIcon);
        mSearchIcon = (ImageView) findViewById(R.id.mSearchIcon);
        mNotificationIcon = (ImageView) findViewById(R.id.mNotificationIcon);
        mCartIcon = (ImageView) findViewById(R.id.mCartIcon);
        mProfileIcon = (ImageView) findViewById(R.id.mProfileIcon);
        mEditIcon = (ImageView) findViewById(R.id.mEditIcon);
        mTickIcon = (ImageView) findViewById(R.id.mTickIcon);
        txtNotificationCount = (TextView) findViewById(R.id.txtNotificationCount);
        tvClearAll = (TextView) findViewById(R.id.tvClearAll);
        mHomeToolbarContainer = (LinearLayout) findViewById(R.id.mHomeToolbarContainer);
        mSearchContainer = (LinearLayout) findViewById(R.id.mSearchContainer);
        rlCartMenuItem = (RelativeLayout) findViewById(R.id.rlCartMenuItem);
        ivFavorites = (ImageView) findViewById(R.id.ivFavorites);
    }

    /**
     * Hides the icons, containers and badges. mTitleText and rlCartMenuItem keep their visibility,
     * so a title or cart slot set earlier stays visible until changed.
     */
    public void resetViews() {
        mMenuIcon.setVisibility(GONE);
        mEditIcon.setVisibility(GONE);
        mSearchContainer.setVisibility(GONE);
        mHomeToolbarContainer.setVisibility(GONE);
        mBackIcon.setVisibility(GONE);
        mSearchIcon.setVisibility(GONE);
        mNotificationIcon.setVisibility(GONE);
        mCartIcon.setVisibility(GONE);
        mProfileIcon.setVisibility(GONE);
        mFilterIcon.setVisibility(GONE);
        mTickIcon.setVisibility(GONE);
        txtCartCount.setVisibility(GONE);
        txtNotificationCount.setVisibility(GONE);
        tvClearAll.setVisibility(GONE);
        ivFavorites.setVisibility(GONE);

        // Clears the click handlers of the seven icons so a hidden icon cannot still fire a
        // previous screen's action. The listeners on mEditIcon, tvClearAll and ivFavorites are not
        // cleared here.
        mMenuIcon.setOnClickListener(null);
        mBackIcon.setOnClickListener(null);
        mSearchIcon.setOnClickListener(null);
        mNotificationIcon.setOnClickListener(null);
        mCartIcon.setOnClickListener(null);
        mProfileIcon.setOnClickListener(null);
        mFilterIcon.setOnClickListener(null);
    }

    /**
     * Forces the title visible each time, since nothing else in this class shows it.
     */
    public void setTitle(String title) {
        mTitleText.setVisibility(VISIBLE);
        mTitleText.setText(title);
    }

    /**
     * The activity argument is not used. This behaves the same as the no-argument overload.
     */
    public void showHomeToolbar(MainActivity mActivity) {
        mHomeToolbarContainer.setVisibility(VISIBLE);
    }

    public void showHomeToolbar() {
        mHomeToolbarContainer.setVisibility(VISIBLE);
    }

    /**
     * Each click forwards to the activity's own back handling, so the back stack logic stays in
     * the activity.
     */
    public void showBackButton(final AromaMapActivity activity) {
        mBackIcon.setVisibility(VISIBLE);
        mBackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    public void showBackButton(final MainActivity mainActivity) {
        // Calls unlockMenu before showing the icon, the same step showMenuButton takes.
        mainActivity.unlockMenu();
        mBackIcon.setVisibility(VISIBLE);
        mBackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });
    }

    public void showMenuButton(final MainActivity mainActivity) {
        mainActivity.unlockMenu();
        mMenuIcon.setVisibility(VISIBLE);
        mMenuIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before opening the menu, so the keyboard does not stay
                // over the drawer.
                CommonUtils.hideSoftKeyboards(mainActivity);
                mainActivity.openMenu();
            }
        });
    }

    public void showProfileButton(final MainActivity mainActivity) {
        mProfileIcon.setVisibility(View.VISIBLE);
        mProfileIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh ProfileFragment and hands it to the activity.
                mainActivity.openFragment(new ProfileFragment(), true);
            }
        });
    }

    public void showCartButton(final MainActivity mainActivity) {
        rlCartMenuItem.setVisibility(VISIBLE);
        mCartIcon.setVisibility(VISIBLE);
        // The count is turned into text by concatenation, so a count of 5 shows "5". A count of 0
        // still sets "0", but the branch below hides the badge.
        txtCartCount.setText("" + mainActivity.getUserItemsCount().getCartCount());
        if (mainActivity.getUserItemsCount().getCartCount() > 0)
            txtCartCount.setVisibility(VISIBLE);
        else
            txtCartCount.setVisibility(GONE);
        mCartIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openFragment(new AllCartFragment(), true, true);
            }
        });
    }

    /**
     * Clicking only shows a toast with the implemented_in_next string and opens no search screen.
     */
    public void showSearchButton(final MainActivity mainActivity) {
        mSearchIcon.setVisibility(VISIBLE);
        mSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showToast(mainActivity, getResources().getString(R.string.implemented_in_next));
            }
        });
    }

    public void showNotificationButton(final MainActivity mainActivity) {
        mNotificationIcon.setVisibility(VISIBLE);
        // Follows the same rule as the cart badge: the number is always written, and the badge is
        // visible only when the count is above zero.
        txtNotificationCount.setText("" + mainActivity.getUserItemsCount().getNotificationCount());
        if (mainActivity.getUserItemsCount().getNotificationCount() > 0)
            txtNotificationCount.setVisibility(VISIBLE);
        else
            txtNotificationCount.setVisibility(GONE);
        mNotificationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openFragment(new NotificationsFragment(), true, true);
            }
        });
    }

    public void showEditButton(final MainActivity mainActivity) {
        mEditIcon.setVisibility(VISIBLE);
        mEditIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Only makes the icon visible. No click handler is attached and the activity is not used.
     */
    public void showTickButton(final MainActivity mainActivity) {
        mTickIcon.setVisibility(VISIBLE);
    }

    /**
     * Filtering itself is left to the activity's openFilter.
     */
    public void showFilterIcon(final MainActivity mainActivity) {
        mFilterIcon.setVisibility(VISIBLE);
        mFilterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openFilter();
            }
        });
    }

    /**
     * For a positive counter, this shows the cart slot and writes the number but does not make the
     * badge visible, so showCartCounter may be needed. For example, 3 sets the text "3". A counter
     * of 0 hides the badge and leaves the old text. A negative counter changes nothing.
     */
    public void updateCartCounter(int counter) {
        if (counter > 0) {
            rlCartMenuItem.setVisibility(VISIBLE);
            txtCartCount.setText("" + counter);
        } else if (counter == 0) {
            txtCartCount.setVisibility(GONE);
        }
    }

    /**
     * Pairs with hideCartCounter. Neither changes the badge text.
     */
    public void showCartCounter() {
        txtCartCount.setVisibility(VISIBLE);
    }

    public void hideCartCounter() {
        txtCartCount.setVisibility(GONE);
    }

    /**
     * Hides the whole cart slot, icon and badge together. resetViews does not do this.
     */
    public void hideCartMenuItem() {
        rlCartMenuItem.setVisibility(GONE);
    }

    /**
     * Returns the view so the caller can attach its own click handler. resetViews later hides it
     * but leaves that handler set.
     */
    public TextView showClearAll() {
        tvClearAll.setVisibility(VISIBLE);
        return tvClearAll;
    }

    /**
     * Returns the icon so the caller can wire its click. Like tvClearAll, its listener survives
     * resetViews.
     */
    public ImageView showFavoritesIcon() {
        ivFavorites.setVisibility(VISIBLE);
        return ivFavorites;
    }
}
