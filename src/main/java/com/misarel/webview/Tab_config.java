/*
 * Stores one tab's settings for Sdk_config: three int values (noselect_bgm, selected_bgm,
 * tab_top_bgm) and a URL string. It is Serializable so a list of these can be serialized inside
 * Sdk_config, and its package-private fields are normally filled through the setters.
 */
package com.misarel.webview;

import java.io.Serializable;

public class Tab_config implements Serializable{

    int noselect_bgm;
    int selected_bgm;
    int tab_top_bgm;
    String tab_url;

    public int getNoselect_bgm() {
        return noselect_bgm;
    }

    public int getSelected_bgm() {
        return selected_bgm;
    }

    public int getTab_top_bgm() {
        return tab_top_bgm;
    }

    public String getTab_url() {
        return tab_url;
    }

    public void setNoselect_bgm(int noselect_bgm) {
        this.noselect_bgm = noselect_bgm;
    }

    public void setSelected_bgm(int selected_bgm) {
        this.selected_bgm = selected_bgm;
    }

    public void setTab_top_bgm(int tab_top_bgm) {
        this.tab_top_bgm = tab_top_bgm;
    }

    public void setTab_url(String tab_url) {
        this.tab_url = tab_url;
    }
}
