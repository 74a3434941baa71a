/*
 * Drives one screen with two parts, chosen by a pair of switches that are kept opposite to each
 * other. Instagram requests carry the stored session's cookies and headers through
 * instagramRequest. Facebook GraphQL queries carry the cookies the WebView stored, and their
 * replies go to StoriesResponseHandler objects built on this fragment. Each part loads lazily
 * through updateStoriesList, which fetches only when that part's adapter is still null and its
 * progress bar is hidden. It is called from onResume and on every switch change. Network callbacks
 * check isAdded before touching views, because a reply can arrive after the fragment has gone. A
 * missing session shows that part's login dialog and the save button, which reopens the dialog.
 */
package com.fendeno.sealdownloader.sociali;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidnetworking.error.ANError;
import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.common.api.RetrofitClient;
import com.fendeno.sealdownloader.socialf.facebookstorysaver.FacebookPrivateWebview;
import com.fendeno.sealdownloader.sociali.common.instalogin.InstagramLoginActivity;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelHighlightsUsrTray;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstaItem;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstagramResponse;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;

import java.util.ArrayList;
import java.util.List;

import adapters.FbStoryAdapter;
import adapters.FbUserListAdapter;
import app.adapter.HighlightsAdapter;
import app.adapter.StoryAdapter;
import app.adapter.UserTrayAdapter;
import app.ads.AdsHelper;
import app.binding.SettingsBinding;
import app.listeners.DialogButtonListener;
import app.media.ToastUtil;
import app.shim.DimensionUtils;
import app.story.listeners.AdShowListener;
import app.story.listeners.HighlightClickListener;
import app.story.listeners.StoryTrayClickListener;
import common.NetworkRequest;
import dialog.AlertDialogBuilder;
import models.FbStoriesBucket;
import models.FbStory;
import models.FbUserStories;
import session.SessionReader;

/**
 * The stories screen. Instagram (first switch): the story tray of the stored session, searchable;
 * a tap lists that user's stories in the grid and their highlights; a highlight lists its stories;
 * a story opens in the viewer or player, its button saves it after the interstitial. Facebook
 * (second switch): the friends with stories, from the web session's cookies; a tap lists their
 * stories. Without a session the login dialog is shown.
 */
public class InstaFbStatusFragment extends Fragment implements AdShowListener, HighlightClickListener, StoryTrayClickListener {
    /** The Instagram web app's id, sent with its API requests. */
    static final String INSTAGRAM_APP_ID = "936619743392459";
    /**
     * Used as the User-Agent header for both the Instagram and the Facebook requests.
     */
    static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    /**
     * Built in onCreateView. Every other method reaches views through it, so none of them may run
     * before that.
     */
    public SettingsBinding binding;
    /**
     * Set in onViewCreated. The request builders, adapters and dialogs use it as their context.
     */
    public FragmentActivity myselectedActivity;
    /**
     * Null until the tray first loads. updateStoriesList reads null as "not loaded yet", and
     * doSearch skips filtering while it is null.
     */
    public UserTrayAdapter storyUsersListAdapter;
    /**
     * Plays the same role as storyUsersListAdapter for the Facebook friends list. It is assigned
     * in showFBSTORYData.
     */
    public FbUserListAdapter fbuserlistadapter;
    public FbStoryAdapter fbstory_adapter;
    /** Reel id of the tray user whose stories are shown. */
    public String userIDInsta = "";
    /**
     * Starts empty. setFbstorieslist stores the caller's list itself, so later changes to that
     * list show up here.
     */
    private List<FbStory> fbstorieslist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_insta_fb_status, container, false);
        // SettingsBinding receives the root and the views by position. The order of ids here must
        // match its constructor's parameters, or its fields point at the wrong views.
        binding = new SettingsBinding((RelativeLayout) root, root.findViewById(R.id.status_switches),
                root.findViewById(R.id.switch_instagram), root.findViewById(R.id.switch_facebook),
                root.findViewById(R.id.instagram_container), root.findViewById(R.id.facebook_container),
                root.findViewById(R.id.status_login), root.findViewById(R.id.status_panel),
                root.findViewById(R.id.instagram_progress), root.findViewById(R.id.facebook_progress),
                root.findViewById(R.id.status_toolbar), root.findViewById(R.id.instagram_tray),
                root.findViewById(R.id.facebook_stories), root.findViewById(R.id.instagram_highlights),
                root.findViewById(R.id.instagram_stories), root.findViewById(R.id.facebook_users),
                root.findViewById(R.id.facebook_extra), root.findViewById(R.id.instagram_search),
                root.findViewById(R.id.facebook_search), root.findViewById(R.id.instagram_label),
                root.findViewById(R.id.facebook_label));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireActivity throws when the fragment is detached, and onViewCreated runs only while
        // it is attached.
        myselectedActivity = requireActivity();
        // list1 holds the Instagram tray, list3 the highlights and list5 the Facebook friends,
        // each as a horizontal row. list4 shows stories in a three-column grid.
        binding.list1.setLayoutManager(new LinearLayoutManager(myselectedActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.list3.setLayoutManager(new LinearLayoutManager(myselectedActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.list4.setLayoutManager(new GridLayoutManager(myselectedActivity, 3));
        binding.list5.setLayoutManager(new LinearLayoutManager(myselectedActivity, LinearLayoutManager.HORIZONTAL, false));
        // Kind 1 serves the Instagram box and kind 0 the Facebook box. This matches doSearch,
        // which filters the tray by search and the friends by search1.
        binding.search.setOnQueryTextListener(new SearchQueryListener(this, 1));
        binding.search.setOnCloseListener(new SearchCloseListener(this, 1));
        binding.search1.setOnQueryTextListener(new SearchQueryListener(this, 0));
        binding.search1.setOnCloseListener(new SearchCloseListener(this, 0));
        // Each switch turns the other to its opposite, so exactly one is on. The inner setChecked
        // fires the other listener, whose own setChecked finds no change and so stops the chain.
        binding.switch1.setOnCheckedChangeListener((button, checked) -> {
            binding.switch2.setChecked(!checked);
            switchBtws(this);
        });
        binding.switch2.setOnCheckedChangeListener((button, checked) -> {
            binding.switch1.setChecked(!checked);
            switchBtws(this);
        });
        // The save button is shown only when a part found no session. It reopens the login dialog
        // of whichever part is visible.
        binding.saveButton.setOnClickListener(v -> {
            if (binding.switch2.isChecked()) showCookieLogin(this);
            else showLoginDialog();
        });
    }

    /** Loads what is not there yet: on the first start and back from a login. */
    @Override
    public void onResume() {
        super.onResume();
        updateStoriesList(this);
    }

    /** A request for Instagram's web API with the stored session; null without one. */
    public static NetworkRequest instagramRequest(Activity activity, String path) {
        SessionReader.Session session = new SessionReader(activity).readSession();
        // With no session id there is no request, and every caller reads null as "log in first".
        if (session.getSessionId() == null) return null;
        // The csrftoken cookie is added only when a token exists. For example, session id A with
        // token T gives "sessionid=A; csrftoken=T", and without a token the header is just
        // "sessionid=A".
        NetworkRequest request = new NetworkRequest(NetworkRequest.GET, RetrofitClient.INSTANCE.getBaseUrl() + path)
                .addHeader("Cookie", "sessionid=" + session.getSessionId()
                        + (session.getToken() == null ? "" : "; csrftoken=" + session.getToken()))
                .addHeader("X-IG-App-ID", INSTAGRAM_APP_ID)
                .addHeader("User-Agent", USER_AGENT);
        // The CSRF header repeats the token that was already sent as a cookie.
        if (session.getToken() != null) request.addHeader("X-CSRFToken", session.getToken());
        return request;
    }

    /** The story tray (error mode 3). */
    public void getallStories() {
        NetworkRequest request = instagramRequest(myselectedActivity, "api/v1/feed/reels_tray/");
        // The save button reappears so the user can reach the login dialog again after dismissing
        // this one.
        if (request == null) {
            binding.saveButton.setVisibility(View.VISIBLE);
            showLoginDialog();
            return;
        }
        binding.saveButton.setVisibility(View.GONE);
        // The visible progress bar also marks the load as running, which keeps updateStoriesList
        // from starting a second one.
        binding.progress1.setVisibility(View.VISIBLE);
        request.getAsObject(ModelInstagramResponse.class, response -> {
            // The reply may arrive after the fragment has left its activity. Touching views or
            // calling getString then would fail.
            if (!isAdded()) return;
            binding.progress1.setVisibility(View.GONE);
            // A missing tray counts as empty, and the label then reports that there are no
            // stories.
            ArrayList<ModelUsrTray> tray = response.getTray() == null ? new ArrayList<>() : response.getTray();
            // A fresh adapter is made on each load. Once it is assigned, updateStoriesList treats
            // the tray as loaded.
            storyUsersListAdapter = new UserTrayAdapter(myselectedActivity, tray, this);
            binding.list1.setAdapter(storyUsersListAdapter);
            binding.label1.setText(tray.isEmpty() ? getString(R.string.no_stories) : "");
            // The new adapter starts unfiltered, so the text already in the search box is applied
            // to it again.
            doSearch(this);
        }, error -> instagramError(3, error));
    }

    /** The stories of one reel (a user's reel id, or "highlight:ID"); error mode 1 or 2. */
    private void getReelItems(String reelId, int errorMode) {
        // reelId is appended to the query as it is, whether it is a user's reel id or a
        // "highlight:" id.
        NetworkRequest request = instagramRequest(myselectedActivity, "api/v1/feed/reels_media/?reel_ids=" + reelId);
        if (request == null) {
            showLoginDialog();
            return;
        }
        binding.progress1.setVisibility(View.VISIBLE);
        request.getAsObject(ModelInstagramResponse.class, response -> {
            if (!isAdded()) return;
            // The items of every returned reel are joined into one list, and reels without items
            // add nothing.
            ArrayList<ModelInstaItem> items = new ArrayList<>();
            if (response.getReels_media() != null) {
                for (ModelUsrTray reel : response.getReels_media()) {
                    if (reel.getItems() != null) items.addAll(reel.getItems());
                }
            }
            // The grid is replaced on each request, so it shows whichever reply arrived last.
            binding.list4.setAdapter(new StoryAdapter(myselectedActivity, items, this));
            binding.label1.setText(items.isEmpty() ? getString(R.string.no_stories) : "");
            showStoryList(this);
        }, error -> instagramError(errorMode, error));
    }

    public void getFullDetailsOfClickedFeed(String reelId) {
        // Mode 1 means a failure shows the stories_failed message to the user.
        getReelItems(reelId, 1);
    }

    public void getFullDetailsOfClickedHighlights(String highlightId) {
        // Mode 2 means a failure only hides the progress bar.
        getReelItems(highlightId, 2);
    }

    /** A user's highlights (error mode 0). */
    public void getAllHighlights(String userId) {
        NetworkRequest request = instagramRequest(myselectedActivity, "api/v1/highlights/" + userId + "/highlights_tray/");
        // Returns quietly when there is no session. The tray tap that calls this also calls
        // getFullDetailsOfClickedFeed, which shows the login dialog.
        if (request == null) return;
        request.getAsObject(ModelHighlightsUsrTray.Response.class, response -> {
            if (!isAdded()) return;
            ArrayList<ModelHighlightsUsrTray> tray = response.getTray() == null ? new ArrayList<>() : response.getTray();
            // Highlights have no progress bar or label of their own. On failure (mode 0) only
            // progress1 is hidden.
            binding.list3.setAdapter(new HighlightsAdapter(myselectedActivity, tray, this));
        }, error -> instagramError(0, error));
    }

    /** Modes as the requests number them: 0 highlights, 1 a user's stories, 2 a highlight, 3 the tray. */
    private void instagramError(int mode, ANError error) {
        // The error is logged before the isAdded check, so failures are recorded even after the
        // fragment has gone.
        error.printStackTrace();
        if (!isAdded()) return;
        binding.progress1.setVisibility(View.GONE);
        // Only the tray and a user's stories report failure to the user. Highlight lists (modes 0
        // and 2) fail silently.
        if (mode == 1 || mode == 3) dismissProgressInstagramAndShowMessage();
    }

    /**
     * Leaves the lists already shown in place. Only the label and a toast report the failure.
     */
    public void dismissProgressInstagramAndShowMessage() {
        binding.progress1.setVisibility(View.GONE);
        binding.label1.setText(R.string.stories_failed);
        ToastUtil.show(myselectedActivity, getString(R.string.stories_failed));
    }

    @Override
    public void onclickUserStoryListeItem(int position, ModelUsrTray modelUsrTray) {
        // A tray entry carries either a user or an owner, and the user wins when both are present.
        ModelUsrTray.ModelUser user = modelUsrTray.getUser() != null ? modelUsrTray.getUser() : modelUsrTray.getOwner();
        // The reel id comes from the tray entry and falls back to the user's pk. For example, an
        // entry with a null id and user pk 42 loads reel 42.
        userIDInsta = modelUsrTray.getId() != null ? modelUsrTray.getId() : user.getPk();
        getFullDetailsOfClickedFeed(userIDInsta);
        // Highlights need the user's pk and are skipped when it is missing.
        if (user != null && user.getPk() != null) getAllHighlights(user.getPk());
    }

    @Override
    public void onclickUserHighlightsListItem(int position, ModelHighlightsUsrTray modelHighlightsUsrTray) {
        getFullDetailsOfClickedHighlights(modelHighlightsUsrTray.getId());
    }

    /** The story's download button: the interstitial, then the file saved as key + extension. */
    @Override
    public void showAdsNow(String mediaUrl, String fileKey, String extension) {
        final Activity activity = myselectedActivity;
        // The download is started only from the ad helper's callback, with the activity captured
        // beforehand in a final local.
        AdsHelper.showAd(activity, () -> DimensionUtils.downloadInBackground(activity, mediaUrl, fileKey, extension));
    }

    private void showLoginDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(myselectedActivity, 0).setTitle(R.string.login);
        builder.params.message = getString(R.string.insta_login_required);
        // DialogButtonListener kind 3 handles Log in, and kind 2 handles Cancel, as it does in the
        // other dialogs here.
        builder.setPositiveButton(R.string.login, new DialogButtonListener(3))
                .setNegativeButton(R.string.cancel, new DialogButtonListener(2))
                .show();
    }

    /** The Instagram login dialog's "Log in": opens the login screen; the list loads on return. */
    public static void onLoginDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A dialog's context may be a ContextWrapper around the activity. Base contexts are
        // unwrapped until an Activity appears or no wrapper is left.
        Context context = ((android.app.Dialog) dialog).getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no activity is found, the click only closes the dialog.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, InstagramLoginActivity.class), 1007);
        }
    }

    /** A Facebook GraphQL query, named by its friendly name, with the web session's cookies. */
    private static NetworkRequest facebookRequest(String cookies, String queryName, String variables) {
        // The base URL comes from FacebookPrivateWebview, so the requests use the same site
        // setting as the login WebView. variables is JSON text, "{}" for the tray.
        return new NetworkRequest(NetworkRequest.POST, FacebookPrivateWebview.getBaseUrl() + "api/graphql/")
                .addHeader("Cookie", cookies)
                .addHeader("User-Agent", USER_AGENT)
                .addBodyParameter("fb_api_req_friendly_name", queryName)
                .addBodyParameter("variables", variables);
    }

    private static String facebookCookies() {
        // Reads the cookies the WebView stored for the site. A c_user cookie is taken as the sign
        // of a logged-in session, so cookies from a visit without logging in count as none.
        String cookies = CookieManager.getInstance().getCookie(FacebookPrivateWebview.getBaseUrl());
        return cookies != null && cookies.contains("c_user=") ? cookies : null;
    }

    /** The friends' story buckets (StoriesResponseHandler, any mode but 0). */
    public void getFbStories() {
        String cookies = facebookCookies();
        if (cookies == null) {
            binding.saveButton.setVisibility(View.VISIBLE);
            showCookieLogin(this);
            return;
        }
        binding.saveButton.setVisibility(View.GONE);
        binding.progress2.setVisibility(View.VISIBLE);
        // Mode 1 fetches the friends' tray. The same handler object serves as both the success and
        // the error callback.
        StoriesResponseHandler handler = new StoriesResponseHandler(this, 1);
        facebookRequest(cookies, "StoriesTrayQuery", "{}").getAsJSONObject(handler, handler);
    }

    /** One friend's stories into the grid (StoriesResponseHandler mode 0). */
    public void getFbBucketStories(FbStoriesBucket bucket) {
        String cookies = facebookCookies();
        if (cookies == null) {
            showCookieLogin(this);
            return;
        }
        binding.progress2.setVisibility(View.VISIBLE);
        StoriesResponseHandler handler = new StoriesResponseHandler(this, 0);
        // The bucket id is spliced into a JSON string. For example, id 55 gives {"bucketID":"55"}.
        facebookRequest(cookies, "StoriesBucketQuery", "{\"bucketID\":\"" + bucket.getId() + "\"}")
                .getAsJSONObject(handler, handler);
    }

    public void showFBSTORYData(FbUserStories stories) {
        // stories.getBuckets() must not be null, because it goes to the adapter and is checked for
        // emptiness. The fresh adapter marks the Facebook list as loaded for updateStoriesList.
        fbuserlistadapter = new FbUserListAdapter(this, stories.getBuckets());
        binding.list5.setAdapter(fbuserlistadapter);
        binding.label2.setText(stories.getBuckets().isEmpty() ? getString(R.string.no_stories) : "");
        // Reapplies the Facebook search text to the new, unfiltered adapter.
        doSearch(this);
    }

    public void setFbstorieslist(List<FbStory> fbstorieslist) {
        this.fbstorieslist = fbstorieslist;
    }

    public List<FbStory> getFbstorieslist() {
        return fbstorieslist;
    }

    /** Applies the shown mode's search text to its list again (after the list was replaced). */
    public static void doSearch(InstaFbStatusFragment fragment) {
        SettingsBinding binding = fragment.binding;
        // The switch that is on decides which list is filtered: search1 belongs to Facebook and
        // search to Instagram.
        if (binding.switch2.isChecked()) {
            if (fragment.fbuserlistadapter != null) fragment.fbuserlistadapter.getFilter().filter(binding.search1.getQuery());
        } else if (fragment.storyUsersListAdapter != null) {
            fragment.storyUsersListAdapter.getFilter().filter(binding.search.getQuery());
        }
    }

    /** Loads the shown mode's list unless it is there or on its way. */
    public static void updateStoriesList(InstaFbStatusFragment fragment) {
        SettingsBinding binding = fragment.binding;
        if (binding.switch2.isChecked()) {
            // A null adapter means the list was never loaded, and a visible progress bar means a
            // load is running. Once a list has loaded, it is not refreshed here.
            if (fragment.fbuserlistadapter == null && binding.progress2.getVisibility() != View.VISIBLE) fragment.getFbStories();
        } else if (fragment.storyUsersListAdapter == null && binding.progress1.getVisibility() != View.VISIBLE) {
            fragment.getallStories();
        }
    }

    public static void showStoryList(InstaFbStatusFragment fragment) {
        fragment.binding.progress1.setVisibility(View.GONE);
        fragment.binding.list4.setVisibility(View.VISIBLE);
        // Scrolls back to the top so a new reel does not open where the previous one was scrolled.
        fragment.binding.list4.scrollToPosition(0);
    }

    /** Facebook needs the web session: the dialog opens Facebook's site to log in. */
    public static void showCookieLogin(InstaFbStatusFragment fragment) {
        Activity activity = fragment.myselectedActivity;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0).setTitle(R.string.facebook);
        builder.params.message = activity.getString(R.string.fb_login_required);
        // Opens the WebView, whose cookies are kept by CookieManager. facebookCookies reads them
        // when onResume calls updateStoriesList on the way back.
        builder.setPositiveButton(R.string.login, (dialog, which) ->
                        activity.startActivity(new Intent(activity, FacebookPrivateWebview.class)))
                .setNegativeButton(R.string.cancel, new DialogButtonListener(2))
                .show();
    }

    /**
     * Hiding both progress bars also lets updateStoriesList start either load again.
     */
    public static void dismissProgressDailog(InstaFbStatusFragment fragment) {
        fragment.binding.progress1.setVisibility(View.GONE);
        fragment.binding.progress2.setVisibility(View.GONE);
    }

    /** Shows the Instagram or the Facebook part, as the switches say, and loads it if needed. */
    public static void switchBtws(InstaFbStatusFragment fragment) {
        boolean facebook = fragment.binding.switch2.isChecked();
        fragment.binding.container2.setVisibility(facebook ? View.GONE : View.VISIBLE);
        fragment.binding.container3.setVisibility(facebook ? View.VISIBLE : View.GONE);
        // The save button is hidden on every switch change. The newly shown part's load shows it
        // again if that load finds no session.
        fragment.binding.saveButton.setVisibility(View.GONE);
        // Before the fragment is resumed, onResume does the loading, so the load is skipped here.
        if (fragment.isResumed()) updateStoriesList(fragment);
    }
}
