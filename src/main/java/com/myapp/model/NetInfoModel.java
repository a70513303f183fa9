package com.myapp.model;

public class NetInfoModel {
    public boolean connected; // 是否联网
    public String type; // wifi / mobile / none
}
