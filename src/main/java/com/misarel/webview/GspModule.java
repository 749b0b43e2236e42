/*
 * Contract for pluggable modules: initialization, user id, info map.
 */
package com.misarel.webview;

import android.content.Context;

import java.util.Map;

public interface GspModule {
  public void init(Context context);

  public void setGameUserId(String gameUserId);

  public Map moduleInfo();
}
