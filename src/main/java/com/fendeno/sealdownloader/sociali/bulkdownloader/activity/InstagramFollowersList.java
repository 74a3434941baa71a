/*
 * Reads the account id from the stored cookie string, asks Instagram for that account's followers,
 * and shows them in a four-column grid. The adapter reads the public followers list directly.
 * Story saving goes through downloadStories, which requests the reels of all chosen users at once.
 * It then saves each item with DimensionUtils.downloadFile on a new thread and reports one toast
 * at the end. The loaded flag and the progress bar's visibility together keep onResume from
 * loading twice or while a load is running.
 */
package com.fendeno.sealdownloader.sociali.bulkdownloader.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.sealdownloader.R;
import com.fendeno.sealdownloader.sociali.InstaFbStatusFragment;
import com.fendeno.sealdownloader.sociali.instadlshortcode.LoginDialogClickListener;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstaItem;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelInstagramResponse;
import com.fendeno.sealdownloader.sociali.instastorysaver.models.storymodels.ModelUsrTray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapter.UserViewHolder;
import app.listeners.DialogButtonListener;
import app.media.ToastUtil;
import app.shim.DimensionUtils;
import common.NetworkRequest;
import dialog.AlertDialogBuilder;
import session.SessionReader;

/**
 * The Instagram bulk downloader: lists the followers of the logged-in account (the session's
 * ds_user_id); a tap on one saves all of that follower's current stories, "Download all stories"
 * saves every follower's. Files are named username_itemId. Without a session the login dialog.
 */
public class InstagramFollowersList extends AppCompatActivity {
    /**
     * Shared with the adapter, which reads it by position. It is only refilled in place (clear,
     * then addAll), followed by notifyDataSetChanged.
     */
    public final ArrayList<ModelUsrTray.ModelUser> followers = new ArrayList<>();
    private RecyclerView list;
    private ProgressBar progress;
    private TextView label;
    private Button downloadAll;
    /**
     * Set only after a successful load, so after a failure the next onResume tries again.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_followers);
        list = findViewById(R.id.followers_list);
        progress = findViewById(R.id.followers_progress);
        label = findViewById(R.id.followers_label);
        downloadAll = findViewById(R.id.followers_download_all);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter reads followers directly, so it can be set before any data exists, and the
        // grid starts empty.
        list.setAdapter(new FollowersAdapter());
        // Passes the live list. Before it loads the list is empty, and downloadStories returns
        // without sending anything.
        downloadAll.setOnClickListener(v -> downloadStories(followers));
    }

    /** Loads the list on the first start and back from the login screen. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loaded && progress.getVisibility() != View.VISIBLE) loadFollowers();
    }

    /** The logged-in account's id, from the stored session cookies. */
    private String loggedInUserId() {
        // The cookie string defaults to empty, which matches nothing and so yields a null id.
        String cookies = getSharedPreferences(SessionReader.PREFS, Context.MODE_PRIVATE).getString(SessionReader.KEY_COOKIES, "");
        for (String cookie : cookies.split(";")) {
            // Splits on the first "=" only, so values that contain "=" stay whole. For example, "
            // ds_user_id=123" trims and splits into ds_user_id and 123.
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("ds_user_id")) return pair[1];
        }
        return null;
    }

    private void loadFollowers() {
        String userId = loggedInUserId();
        // The request is built only when an id was found. A missing id and a missing session both
        // end in the login dialog.
        NetworkRequest request = userId == null ? null
                : InstaFbStatusFragment.instagramRequest(this, "api/v1/friendships/" + userId + "/followers/");
        if (request == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this, 0).setTitle(R.string.login);
            builder.params.message = getString(R.string.insta_login_required);
            // LoginDialogClickListener kind 0 handles the login, and loading resumes from onResume
            // once the user is back.
            builder.setPositiveButton(R.string.login, new LoginDialogClickListener(this, 0))
                    .setNegativeButton(R.string.cancel, new DialogButtonListener(2))
                    .show();
            return;
        }
        progress.setVisibility(View.VISIBLE);
        request.getAsObject(ModelInstagramResponse.class, response -> {
            progress.setVisibility(View.GONE);
            loaded = true;
            // The list is refilled in place so the adapter, which keeps no copy, sees the new
            // rows.
            followers.clear();
            if (response.getUsers() != null) followers.addAll(response.getUsers());
            label.setText(getString(R.string.followers_count, followers.size()));
            // Download all stays disabled while there are no followers.
            downloadAll.setEnabled(!followers.isEmpty());
            list.getAdapter().notifyDataSetChanged();
        }, error -> {
            error.printStackTrace();
            progress.setVisibility(View.GONE);
            // loaded stays false, so the next onResume retries the load.
            label.setText(R.string.followers_failed);
            ToastUtil.show(this, getString(R.string.followers_failed));
        });
    }

    /** Asks for the users' reels in one request, then saves every item on a worker thread. */
    private void downloadStories(List<ModelUsrTray.ModelUser> users) {
        StringBuilder query = new StringBuilder();
        for (ModelUsrTray.ModelUser user : users) {
            // Each user adds one reel_ids parameter, the first after "?" and the rest after "&".
            // For example, pks 1 and 2 give ?reel_ids=1&reel_ids=2.
            query.append(query.length() == 0 ? "?" : "&").append("reel_ids=").append(user.getPk());
        }
        NetworkRequest request = InstaFbStatusFragment.instagramRequest(this, "api/v1/feed/reels_media/" + query);
        // Without a session, or with no users, this returns silently and sends nothing.
        if (request == null || users.isEmpty()) return;
        progress.setVisibility(View.VISIBLE);
        // The saves run on a new thread, and views are changed only through runOnUiThread.
        request.getAsObject(ModelInstagramResponse.class, response -> new Thread(() -> {
            int saved = 0;
            boolean failed = false;
            if (response.getReels_media() != null) {
                for (ModelUsrTray reel : response.getReels_media()) {
                    if (reel.getItems() == null) continue;
                    // Files are named with the reel user's username, or with the reel id when the
                    // user is missing.
                    String owner = reel.getUser() != null ? reel.getUser().getUsername() : reel.getId();
                    for (ModelInstaItem item : reel.getItems()) {
                        // Media type 2 is treated as video and saved from its first video version
                        // as .mp4. Any other type is saved from its first image candidate as .png.
                        boolean video = item.getMedia_type() == 2;
                        // A failure on one item, including a missing version list, is caught so
                        // the remaining items are still saved.
                        try {
                            String url = video ? item.getVideo_versions().get(0).getUrl()
                                    : item.getImage_versions2().getCandidates().get(0).getUrl();
                            DimensionUtils.downloadFile(this, url, owner + "_" + item.getId(), video ? ".mp4" : ".png");
                            saved++;
                        } catch (Exception e) {
                            e.printStackTrace();
                            failed = true;
                        }
                    }
                }
            }
            // One failure outweighs any number of successes. With nothing saved and nothing
            // failed, the reels held no items. For example, 5 saved and 1 failed gives
            // download_failed.
            int message = failed ? R.string.download_failed : saved == 0 ? R.string.no_stories : R.string.download_complete;
            runOnUiThread(() -> {
                progress.setVisibility(View.GONE);
                ToastUtil.show(this, getString(message));
            });
        }).start(), error -> {
            // A failed reels request saves nothing. It only hides the progress bar and shows a
            // toast.
            error.printStackTrace();
            progress.setVisibility(View.GONE);
            ToastUtil.show(this, getString(R.string.download_failed));
        });
    }

    /** Follower rows (item_userlist_placeholder): picture, username, full name; a tap saves their stories. */
    private final class FollowersAdapter extends RecyclerView.Adapter<UserViewHolder> {
        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserViewHolder(LayoutInflater.from(InstagramFollowersList.this)
                    .inflate(R.layout.item_userlist_placeholder, parent, false));
        }

        @Override
        public void onBindViewHolder(UserViewHolder holder, int position) {
            // Rows bind to the live list by position, so the list must only change together with
            // notifyDataSetChanged.
            ModelUsrTray.ModelUser user = followers.get(position);
            holder.username.setText(user.getUsername());
            holder.fullName.setText(user.getFull_name());
            // A picture load is started only for followers that have a picture URL.
            if (user.getProfile_pic_url() != null) {
                ToastUtil.with(InstagramFollowersList.this).load(user.getProfile_pic_url()).applyOptions().applyTransform().into(holder.storyImage);
            }
            // A tap saves only this follower's stories, wrapped as a one-item list so it takes the
            // same downloadStories path.
            holder.itemLayout.setOnClickListener(v -> downloadStories(Collections.singletonList(user)));
        }

        @Override
        public int getItemCount() {
            return followers.size();
        }
    }
}
