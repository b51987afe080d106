/*
 * Click handler that logs a debug message under the fragment's tag and finishes the activity
 * hosting the preview page.
 */
package com.valredor.market.mvp.view.business.activity;

import android.util.Log;
import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {

    final PreviewPageFragment fragment;

    PreviewCloseClickListener(PreviewPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.d(fragment.TAG, "退出预览");
        // getActivity() returns null once the fragment is detached from its activity.
        fragment.getActivity().finish();
    }

}
