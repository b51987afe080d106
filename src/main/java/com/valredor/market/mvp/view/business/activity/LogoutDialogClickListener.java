package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.user.UserSession;
import com.valredor.market.util.ShareUtils;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;
    final Context context;

    LogoutDialogClickListener(HomeActivity homeActivity, Context context) {
        this.homeActivity = homeActivity;
        this.context = context;
    }

    /**
     * Any button other than index 0 also marks the activity for refresh and clears share data;
     * every button clears the user.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != 0) {
            homeActivity.needsRefresh = true;
            ShareUtils.clearShareData(context);
        }
        final UserSession userSession = InstanceRegistry.getInstance(UserSession.class);
        userSession.clearUser(context);
        // Facebook login state is cleared after the local session; the header then shows the
        // sign-in block, and the dialog is dismissed last.
        com.facebook.login.LoginManager.getInstance().logOut();
        homeActivity.showSignIn();
        dialog.dismiss();
    }

}
