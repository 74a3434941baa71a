/*
 * Adapts MainActivity's static handlers to two callback interfaces. Navigation selections always
 * go to onNavigationItem whatever the kind. Results are routed by kind: kind 1 casts the result to
 * a Map of permission outcomes, and any other kind casts it to a single Boolean.
 */
package app.listeners;

import android.view.MenuItem;

import com.fendeno.sealdownloader.MainActivity;

import java.util.Map;

import app.results.ResultCallback;
import com.google.android.material.navigation.NavigationBarView;

public final class MainActivityCallbacks implements NavigationBarView.OnItemSelectedListener, ResultCallback {

    public final int kind;

    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity activity, final int kind){
        super();
        this.kind = kind;this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item){
        return MainActivity.onNavigationItem(this.activity, item);
    }

    @Override
    public final void onResult(Object result){
       int kind = this.kind;
       MainActivity activity = this.activity;
       switch (kind) {
         case 1:
               MainActivity.onPermissionsResult(activity, (Map) result);
               return;
            default:
               // A result that is not a Boolean, including a Map sent to a non-1 kind, throws
               // ClassCastException here.
               MainActivity.onPermissionResult(activity, (Boolean) result);
        }
    }
}
