package com.misarel.webview;

import android.support.v4.app.Fragment;

/**
 * Backs each tab of EntryActivity's tab host. The page itself shows in the activity's shared
 * webViewContainer, so this fragment has no view of its own.
 */
public class Fragment_Web extends Fragment {
}
