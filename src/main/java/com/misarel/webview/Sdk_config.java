/*
 * Holds a serializable set of options for the web view: bar visibility flags, int ids for buttons,
 * backgrounds and a divider, a bind URL, request flags, a language and the list of per-tab
 * settings. For the back button, close button and divider, an id of 0 means the element is absent,
 * and the matching is…show getters derive visibility from that. Call checkSelf after the tab list
 * is set, since it validates the list and may also turn off the tab bar.
 */
package com.misarel.webview;

import com.misarel.webview.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class Sdk_config implements Serializable{
    private String bind_url = null;

    private boolean tab_bar_show = true;
    private boolean top_bar_show = true;
    private boolean is_post = false;
    private boolean top_textimg_show = true;
    private boolean use_https = false;

    private int top_bar_bg = 0;
    private int back_btn_id = 0;
    private int close_btn_id = 0;
    private int tab_bar_bg = 0;

    private int divide_line_id = 0;
    /**
     * For this object to serialize, the list must hold Serializable elements, and Tab_config is
     * Serializable.
     */
    private ArrayList<Tab_config> tab_configs;

    private String lang = null;



    /**
     * Returns false only when no tab list was set. With exactly one tab it also sets tab_bar_show
     * to false, overriding an earlier setTab_bar_show(true). An empty list returns true and leaves
     * the bar setting alone.
     */
    public boolean checkSelf(){
        if (tab_configs == null)
            return false;
        if (tab_configs.size() == 1){
            tab_bar_show = false;
        }
        return true;
    }

    public int getBack_btn_id() {
        return back_btn_id;
    }

    public String getBind_url() {
        return bind_url;
    }

    public int getClose_btn_id() {
        return close_btn_id;
    }

    public int getDivide_line_id() {
        return divide_line_id;
    }

    public String getLang() {
        return lang;
    }

    public int getTab_bar_bg() {
        return tab_bar_bg;
    }

    public ArrayList<Tab_config> getTab_configs() {
        return tab_configs;
    }

    public int getTop_bar_bg() {
        return top_bar_bg;
    }

    /**
     * True when Tools.isNullOrEmpty rejects bind_url, so the initial null counts as unbound.
     */
    public boolean is_bind(){
        return !Tools.isNullOrEmpty(bind_url);
    }

    /**
     * There is no separate visibility setter: passing 0 to setBack_btn_id hides the button.
     */
    public boolean isBack_btn_show() {
        return back_btn_id != 0;
    }
    public boolean isClose_btn_show() {
        return close_btn_id != 0;
    }

    public boolean isShow_divide_line() {
        return divide_line_id != 0;
    }

    public boolean isTab_bar_show() {
        return tab_bar_show;
    }

    public boolean isTop_bar_show() {
        return top_bar_show;
    }

    public boolean isTop_textimg_show() {
        return top_textimg_show;
    }

    public boolean isUse_https() {
        return use_https;
    }

    public boolean is_post() {
        return is_post;
    }

    public void setBack_btn_id(int back_btn_id) {
        this.back_btn_id = back_btn_id;
    }

    public void setBind_url(String bind_url) {
        this.bind_url = bind_url;
    }

    public void setClose_btn_id(int close_btn_id) {
        this.close_btn_id = close_btn_id;
    }

    public void setDivide_line_id(int divide_line_id) {
        this.divide_line_id = divide_line_id;
    }

    public void setIs_post(boolean is_post) {
        this.is_post = is_post;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTab_bar_bg(int tab_bar_bg) {
        this.tab_bar_bg = tab_bar_bg;
    }

    public void setTab_bar_show(boolean tab_bar_show) {
        this.tab_bar_show = tab_bar_show;
    }

    public void setTab_configs(ArrayList<Tab_config> tab_configs) {
        this.tab_configs = tab_configs;
    }

    public void setTop_bar_bg(int top_bar_bg) {
        this.top_bar_bg = top_bar_bg;
    }

    public void setTop_bar_show(boolean top_bar_show) {
        this.top_bar_show = top_bar_show;
    }

    public void setTop_textimg_show(boolean top_textimg_show) {
        this.top_textimg_show = top_textimg_show;
    }

    public void setUse_https(boolean use_https) {
        this.use_https = use_https;
    }
}
