package com.uc108.mobile.gamecenter.json;

public class Screenshot {
    private String imageLink;

    public String getImageLink() {
        return imageLink;
    }
}
