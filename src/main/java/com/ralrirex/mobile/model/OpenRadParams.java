/*
 * Holds a set of role, level, red-bag, money and game values, plus url, pre and show, as plain
 * fields with paired getters and setters and no logic. Every value is a String except json, an
 * int.
 */
package com.ralrirex.mobile.model;

public class OpenRadParams {

    private String role_name;
    private String sname;

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * An int, so an unset value reads 0 rather than null. Callers cannot tell an unset value from
     * an explicit 0.
     */
    public int getJson() {
        return json;
    }

    public void setJson(int json) {
        this.json = json;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    /**
     * These fields come after the accessors above that use them. Java resolves fields across the
     * whole class body, so the order has no effect.
     */
    private String url;
    private int json;
    private String pre;
    private String show;
    private String level;
    private String zhuanshengLv;
    private String red_bag_lv;
    private String money;
    private String role_id;
    private String red_bag_name;
    private String game_id;

    public String getShow(){
        return this.show;
    }
    public void setShow(String show){
        this.show = show;
    }
    public String getLevel(){
        return this.level;
    }
    public void setLevel(String level){
        this.level = level;
    }
    public String getZhuanshengLv(){
        return this.zhuanshengLv;
    }
    public void setZhuanshengLv(String zhuanshengLv){
        this.zhuanshengLv = zhuanshengLv;
    }
    public String getRed_bag_lv(){
        return this.red_bag_lv;
    }
    public void setRed_bag_lv(String red_bag_lv){
        this.red_bag_lv = red_bag_lv;
    }
    public String getMoney(){
        return this.money;
    }
    public void setMoney(String money){
        this.money = money;
    }
    public String getRole_id(){
        return this.role_id;
    }
    public void setRole_id(String role_id){
        this.role_id = role_id;
    }
    public String getGame_id(){
        return this.game_id;
    }
    public void setGame_id(String game_id){
        this.game_id = game_id;
    }
    public String getRed_bag_name(){
        return this.red_bag_name;
    }
    public void setRed_bag_name(String red_bag_name){
        this.red_bag_name = red_bag_name;
    }
}
