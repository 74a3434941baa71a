/*
 * Handles clicks for LoginFragment. Action 0 hides the floating action button and asks the
 * fragment to reload. Any other action starts InstagramLoginActivity for a result with request
 * code 1007, which the fragment must match when it reads the result.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fendeno.sealdownloader.sociali.common.instalogin.InstagramLoginActivity;

public final class FabClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment owner;

    public FabClickListener(LoginFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LoginFragment owner = this.owner;
        switch (action) {
            case 0:
                ((FloatingActionButton) owner.binding.fab).setVisibility(View.GONE);
                owner.reload();
                return;
            default:
                int code = LoginFragment.MODE;
                owner.startActivityForResult(
                        (new Intent(owner.requireActivity(), InstagramLoginActivity.class)), 1007);
                return;
        }
    }
}
