/*
 * Holds one public on/off switch per messaging or call source. Every switch is false until it is
 * set, and the class itself does nothing with them.
 */
package com.jaltania.bluetooth.zhjbluetoothsdk.bean;

/**
 * Which apps the watch shows notifications for, one switch each.
 */
public class AppNotice {
    public boolean twitter;
    public boolean facebook;
    public boolean sms;
    public boolean incoming;
    public boolean whatsApp;
    public boolean line;
    public boolean skype;
    public boolean qq;
    public boolean wechat;
    public boolean instagram;
    public boolean linked;
    public boolean messager;
    public boolean vk;
    public boolean viber;
    public boolean dingtalk;
    public boolean telegram;
    public boolean sina;
    public boolean kakaotalk;
}
