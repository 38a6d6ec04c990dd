package com.uc108.mobile.gamecenter.json;

/** A game as the server describes it. */
public class App {
    private String gameName;
    private String gameAbbreviation;
    private String gamePackageName;
    private String gameVersion;
    private int gameVersionCode;
    private String gameSize;
    private String androidVersion;
    private String downloadLink;

    public String getGameName() {
        return gameName;
    }

    public String getGameAbbreviation() {
        return gameAbbreviation;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public String getGameSize() {
        return gameSize;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}
